/*
 * Shows short toasts through the application context, so callers need no Activity; one overload
 * takes a string resource id, the other literal text.
 */
package net.dravator.temp.dialog;

import android.widget.Toast;

import net.dravator.temp.application.UIApplication;

public class ToastView {

    public static void showToast(int resId) {
        Toast.makeText(UIApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String text) {
        Toast.makeText(UIApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
