/*
 * Decides whether a back press should exit, using a static timestamp from elapsedRealtime, which
 * clock changes do not affect.
 */
package net.dravator.temp.common;

import android.os.SystemClock;

import net.dravator.temp.dialog.ToastView;

/**
 * 再按一次退出: 2 秒内第二次调用返回 true
 */
public class ExitAppEvent {

    private static long lastTime = 0;

    public static boolean exit() {
        long now = SystemClock.elapsedRealtime();
        if (lastTime == 0 || now - lastTime > 2000) {
            lastTime = now;
            ToastView.showToast("再按一次退出程序");
            return false;
        }
        // Reset so the next press starts over. Presses at 10000 and 11500 ms give true, and a
        // further press at 12500 ms shows the toast again.
        lastTime = 0;
        return true;
    }
}
