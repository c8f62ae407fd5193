/*
 * Holds the cx given to the constructor and passes each name and Bundle pair on to this.a.m().a;
 * the static a(Context) returns whatever cx.a(context).n() yields.
 */
package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.support.annotation.Size;

import com.google.android.gms.internal.cx;

public final class a
{
    private final cx a;
    
    public a(final cx delegate) {
        com.google.android.gms.common.internal.c.a(delegate);
        this.a = delegate;
    }
    
    @RequiresPermission(allOf = { "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK" })
    public static a a(final Context context) {
        return cx.a(context).n();
    }
    
    /**
     * The name must be 1 to 40 characters long, as the Size annotation declares; the bundle is
     * passed on as given.
     */
    public void a(@NonNull @Size(max = 40L, min = 1L) final String s, final Bundle bundle) {
        this.a.m().a(s, bundle);
    }
    
    public static class c
    {
    }
    
    public static class b
    {
    }
    
    public static class a_2
    {
    }
}
