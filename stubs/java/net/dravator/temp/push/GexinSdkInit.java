package net.dravator.temp.push;

import android.content.Context;

/**
 * Stand-in for the push SDK start: there is no push service here, so it does nothing.
 * A push reaches the app as LoadActivity started with extras push=true and id.
 */
public class GexinSdkInit {

	public static void geXinSdkinit(Context context) {
	}
}
