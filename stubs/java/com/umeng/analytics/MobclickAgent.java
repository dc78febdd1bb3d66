package com.umeng.analytics;

import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK: records each call in the log instead of reporting it.
 */
public class MobclickAgent {

	public static void onPageStart(String page) {
		Log.d("MobclickAgent", "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d("MobclickAgent", "onPageEnd " + page);
	}
}
