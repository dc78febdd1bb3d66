package org.xinhua.analytics.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK: records the calls instead of reporting them.
 */
public class AnalyticsAgent {

	public static final List<String> calls = new ArrayList<String>();

	public static void init(Context ctx) {
		calls.add("init:" + ctx.getPackageName());
	}

	public static void onResume(Context ctx) {
		calls.add("onResume:" + ctx.getClass().getName());
	}

	public static void onPause(Context ctx) {
		calls.add("onPause:" + ctx.getClass().getName());
	}

	public static void onPageStart(Context ctx, String page) {
		calls.add("onPageStart:" + page);
	}

	public static void onPageEnd(Context ctx, String page) {
		calls.add("onPageEnd:" + page);
	}
}
