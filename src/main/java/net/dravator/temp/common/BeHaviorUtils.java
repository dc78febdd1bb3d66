/*
 * Writes one info line under the tag BeHavior, for example "share Share id=12" for code share,
 * name Share and objId 12.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.util.Log;

/**
 * 行为统计: 只记日志, 不发网络请求
 */
public class BeHaviorUtils {

    public static void customEventStatistics(Context context, String objId, String eventCode, String eventName) {
        Log.i("BeHavior", eventCode + " " + eventName + " id=" + objId);
    }
}
