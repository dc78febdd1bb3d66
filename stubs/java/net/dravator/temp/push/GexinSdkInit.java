package net.dravator.temp.push;

import android.content.Context;

/**
 * Stand-in for the Getui (Gexin) push SDK start: only records that it was started.
 * A push reaches the app as LoadActivity started with extras push=true and id.
 */
public class GexinSdkInit {

	public static boolean started = false;

	public static void geXinSdkinit(Context context) {
		started = true;
	}
}
