/*
 * Stand-in for the ad service's banner size: only its height, in dp, since the stand-in banner
 * always fills the width of its container.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int height;

    public AdSize(int height) {
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density);
    }
}
