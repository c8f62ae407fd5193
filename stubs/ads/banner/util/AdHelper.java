/*
 * Stand-in for the ad helper library, which no registry here serves: it puts a stand-in AdView
 * into the container and loads a request that fetches nothing.
 */
package ads.banner.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdHelper {
    public static AdView createBanner(Activity activity, int containerId, int adUnitId, AdSize size) {
        AdView adView = new AdView(activity);
        ViewGroup container = activity.findViewById(containerId);
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                size.getHeightInPixels(activity)));
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /** A banner 50 dp high, as wide as its container. */
    public static AdSize getBannerSize(Activity activity) {
        return new AdSize(50);
    }
}
