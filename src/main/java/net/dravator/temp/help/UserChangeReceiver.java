/*
 * Broadcast receiver that passes every broadcast it gets, whatever its action or extras, to one
 * optional listener with no arguments.
 */
package net.dravator.temp.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 用户登录/切换广播 ("userChange" + appSign)
 */
public class UserChangeReceiver extends BroadcastReceiver {

    private UserChangeListener listener;

    public interface UserChangeListener {
        void change();
    }

    public void setUserChangeListener(UserChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped.
        if (listener != null) {
            listener.change();
        }
    }
}
