package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK: reports nothing.
 */
public class MobclickAgent {

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
