package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics SDK: records the page calls instead of reporting them.
 */
public class MobclickAgent {

	public static final List<String> calls = new ArrayList<String>();

	public static void onPageStart(String page) {
		calls.add("onPageStart:" + page);
	}

	public static void onPageEnd(String page) {
		calls.add("onPageEnd:" + page);
	}
}
