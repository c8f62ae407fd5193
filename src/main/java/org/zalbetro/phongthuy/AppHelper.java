/*
 * Static helpers that an activity calls directly: build a share intent carrying the app's store
 * link, decrypt a text asset with the RC4 cipher keyed from Settings.key, drive a WebView found by
 * its view id, launch activities with extras, and show an info dialog. None of them keep state
 * between calls.
 */
package org.zalbetro.phongthuy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;

public class AppHelper {
    public static Intent createShareIntent(Context context){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String appURL = "https://play.google.com/store/apps/details?id=%s";
        // The package name fills the %s, so the shared text links to this app's own store page.
        appURL = String.format(appURL, context.getPackageName());
        sendIntent.putExtra(Intent.EXTRA_TEXT, appURL);
        return sendIntent;
    }

    /**
     * Settings.key must be set before this is called, since a null or empty key makes the cipher
     * constructor throw. A new cipher is built on every call because crypt advances its keystream,
     * and a reused one would not decrypt from the file's first byte.
     */
    public static String readEncryptedAsset(Context context, String fn) throws IOException {
        Rc4Cipher rc4 = new Rc4Cipher(Settings.key);
        InputStream is = context.getAssets().open(fn);
        byte[] encoded = IOUtils.toByteArray(is);
        byte[] bytes = rc4.crypt(encoded);
        String text = IOUtils.toString(bytes, "UTF-8");
        IOUtils.closeQuietly(is);
        return text;
    }

    /**
     * The id must name a WebView in the activity's layout or the cast fails; the two helpers below
     * rely on the same rule.
     */
    public static void loadWebViewUrl(Activity activity, int id, String url){
        ((WebView) activity.findViewById(id)).loadUrl(url);
    }
    public static void loadWebViewHtml(Activity activity, int id, String html, String baseUrl){
        ((WebView) activity.findViewById(id)).loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
    }
    public static void setWebViewZoomControls(Activity activity, int id, boolean value){
        ((WebView) activity.findViewById(id)).getSettings().setBuiltInZoomControls(value);
    }

    /**
     * The target gets "data" and "1", plus exactly one of "cmdHTMLRefresh" (View.INVISIBLE, when
     * there is no bitmap) or "bmpRefresh".
     */
    public static void startActivityWithData(Context ctx, Class<?> cls, String data1, String data2, Bitmap bmp){
        Intent intent = new Intent(ctx, cls);
        intent.putExtra("data", data1);
        intent.putExtra("1", data2);
        if(bmp == null){
            intent.putExtra("cmdHTMLRefresh", View.INVISIBLE);
        }else{
            intent.putExtra("bmpRefresh", bmp);
        }
        ctx.startActivity(intent);
    }
    /**
     * Each String or Integer argument becomes an extra keyed by its position, so ("a", 5) gives
     * "0" = "a" and "1" = 5. Arguments of other types are skipped but still use up their index.
     */
    public static void startActivityWithArgs(Context ctx, Class<?> cls, Object... args){
        Intent intent = new Intent(ctx, cls);

        for(int i=0; i<args.length; i++){
            if(args[i] instanceof String){
                intent.putExtra(String.valueOf(i), (String)args[i]);
            }
            if(args[i] instanceof Integer){
                intent.putExtra(String.valueOf(i), (int)args[i]);
            }
        }
        ctx.startActivity(intent);
    }
    public static void showInfoDialog(Context ctx, String title, String text){
        new AlertDialog.Builder(ctx).setIcon(android.R.drawable.ic_dialog_info).setTitle(title)
            .setMessage(text).setPositiveButton(ctx.getString(R.string.lblOK), null).show();
    }

}
