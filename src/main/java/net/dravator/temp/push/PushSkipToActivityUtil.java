/*
 * When a push started the activity, opens the news detail screen and closes the activity that was
 * launched.
 */
package net.dravator.temp.push;

import android.app.Activity;
import android.content.Intent;

import net.dravator.main.activity.NewsDetailActivity;

public class PushSkipToActivityUtil {

    /** 由推送启动 (extra "push" 为 true) 时直接打开该新闻 (extra "id") */
    public static void skipToActivity(Activity activity) {
        Intent it = activity.getIntent();
        if (it.getBooleanExtra("push", false)) {
            NewsDetailActivity.pushInLauncher(activity, it.getStringExtra("id"));
            // Finishing after starting the detail screen leaves the detail screen in place of the
            // launch screen.
            activity.finish();
        }
    }
}
