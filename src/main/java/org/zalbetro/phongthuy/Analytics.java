/*
 * Sends Firebase Analytics events whose only parameter is the given text. init must run first,
 * because until then every log call is silently dropped.
 */
package org.zalbetro.phongthuy;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {
	private static FirebaseAnalytics firebaseAnalytics = null;
	
	public static void init(Context context) {
		firebaseAnalytics = FirebaseAnalytics.getInstance(context);
	}
	public static void logSelectContent(String item) {
		logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, item);
	}
	public static void logEvent(String name, String item) {
		Bundle bundle;
		
		// A null item throws inside the try and is swallowed, so a log call never fails its
		// caller.
		try {
			if (firebaseAnalytics != null) {
			    bundle = new Bundle();
			    // The value is cut to at most 36 characters
			    bundle.putString(FirebaseAnalytics.Param.VALUE, item.substring(0, Math.min(36, item.length())));
			    firebaseAnalytics.logEvent(name, bundle);
			}
		} catch(Exception ex) {
		}
	}
	public static void logSearch(String search) {
		logEvent(FirebaseAnalytics.Event.SEARCH, search);
	}
	public static void logViewItem(String item) {
		logEvent(FirebaseAnalytics.Event.VIEW_ITEM, item);
	}
}
