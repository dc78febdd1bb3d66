package org.xinhua.analytics.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK: reports nothing.
 */
public class AnalyticsAgent {

	public static void init(Context ctx) {
	}

	public static void onResume(Context ctx) {
	}

	public static void onPause(Context ctx) {
	}

	public static void onPageStart(Context ctx, String page) {
	}

	public static void onPageEnd(Context ctx, String page) {
	}
}
