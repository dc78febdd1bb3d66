package org.xinhua.analytics.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK: records each call in the log instead of reporting it.
 */
public class AnalyticsAgent {

	public static void init(Context ctx) {
		Log.d("AnalyticsAgent", "init " + ctx.getClass().getName());
	}

	public static void onResume(Context ctx) {
		Log.d("AnalyticsAgent", "onResume " + ctx.getClass().getName());
	}

	public static void onPause(Context ctx) {
		Log.d("AnalyticsAgent", "onPause " + ctx.getClass().getName());
	}

	public static void onPageStart(Context ctx, String page) {
		Log.d("AnalyticsAgent", "onPageStart " + page);
	}

	public static void onPageEnd(Context ctx, String page) {
		Log.d("AnalyticsAgent", "onPageEnd " + page);
	}
}
