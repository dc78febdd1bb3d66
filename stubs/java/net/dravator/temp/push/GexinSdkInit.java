package net.dravator.temp.push;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the push SDK start: there is no push service here, so it only records the start in the log.
 * A push reaches the app as LoadActivity started with extras push=true and id.
 */
public class GexinSdkInit {

	public static void geXinSdkinit(Context context) {
		Log.d("GexinSdkInit", "start " + context.getPackageName());
	}
}
