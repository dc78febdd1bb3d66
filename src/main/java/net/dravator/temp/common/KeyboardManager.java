/*
 * Lazily created shared helper for hiding the soft keyboard.
 */
package net.dravator.temp.common;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyboardManager {

    private static KeyboardManager instance;

    public static KeyboardManager getInstance() {
        if (instance == null) {
            instance = new KeyboardManager();
        }
        return instance;
    }

    /** 收起软键盘 */
    public void hidenSoftKeyboard(Context context, IBinder windowToken) {
        // windowToken should come from a view in the focused window. Flags of 0 hide the keyboard
        // whether it was opened implicitly or explicitly.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
    }
}
