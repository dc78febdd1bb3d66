/*
 * Steps the saved body text size through 1 to 4 in shared preferences under "fontSize" and reports
 * each new size to an optional listener.
 */
package net.dravator.temp.help;

import android.content.Context;

import net.dravator.temp.file.SharedPreferencesBase;

/**
 * 正文字号 1..4 (默认 2), 每次 font() 加大一级, 到 4 后回到 1
 */
public class NewsDetailFontUtil {

    private Context context;
    private IFontSizeListener listener;

    public interface IFontSizeListener {
        void setFontSize(int fontValue);

        void fontChange(boolean isAdd);
    }

    public NewsDetailFontUtil(Context context) {
        this.context = context;
    }

    public void setFontSizeListener(IFontSizeListener listener) {
        this.listener = listener;
    }

    public void font() {
        SharedPreferencesBase sp = SharedPreferencesBase.getInstance(context);
        int size = sp.getIntParams("fontSize", 2);
        // isAdd stays true while the size can still grow: 2 becomes 3 with isAdd true, while 4
        // wraps back to 1 with isAdd false.
        boolean isAdd = size < 4;
        size = isAdd ? size + 1 : 1;
        // The size is stored as a string, and the listener hears of it only after it is saved.
        sp.saveParams("fontSize", size + "");
        if (listener != null) {
            listener.setFontSize(size);
            listener.fontChange(isAdd);
        }
    }
}
