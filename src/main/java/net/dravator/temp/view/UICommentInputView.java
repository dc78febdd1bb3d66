/*
 * Comment bar built in code: a text field next to a send button, hidden until show. show focuses
 * the field, opens the keyboard and tells the listener. back and submitFinish close it through
 * hide, which closes the keyboard and tells the listener again. Send trims the text and, when a
 * reply target is set, prefixes it before passing it to submit. The field is not cleared until
 * submitFinish.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.dravator.temp.common.KeyboardManager;

/**
 * 评论输入框：输入框加发送按钮
 */
public class UICommentInputView extends LinearLayout {

    private static final String HINT = "写评论...";
    private EditText etComment;
    /**
     * Name of the user being replied to; null or empty means a plain comment. It stays set until
     * setToUser changes it.
     */
    private String toUser;
    private IcommentViewVisiableListener listener;

    public UICommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        etComment = new EditText(context);
        etComment.setHint(HINT);
        // The field grows to at most four lines.
        etComment.setMaxLines(4);
        // Width 0 with weight 1 lets the field take all the space the button leaves.
        addView(etComment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button btnSend = new Button(context);
        btnSend.setText("发送");
        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etComment.getText().toString().trim();
                // Blank or whitespace-only text is not sent, and with no listener the click does
                // nothing.
                if (!TextUtils.isEmpty(text) && listener != null) {
                    // Example: toUser "A" and text "ok" submit "回复@A：ok".
                    listener.submit(TextUtils.isEmpty(toUser) ? text : "回复@" + toUser + "：" + text);
                }
            }
        });
        addView(btnSend);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        // The field gets focus first, since the keyboard is shown for the focused field.
        etComment.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(etComment, 0);
        if (listener != null) {
            listener.showState(true);
        }
    }

    /**
     * 返回键：输入框显示时关闭并返回true
     */
    public boolean back() {
        // Returns false when the bar is hidden, so the caller can handle back itself.
        if (getVisibility() != VISIBLE) {
            return false;
        }
        hide();
        return true;
    }

    /**
     * 提交完成，清空并关闭
     */
    public void submitFinish() {
        // Clears the text but keeps any reply target.
        etComment.setText("");
        hide();
    }

    /**
     * 回复某人，空则为普通评论
     */
    public void setToUser(String userName) {
        toUser = userName;
        // The hint shows the reply target, for example "回复 A", or goes back to the default hint
        // when the target is cleared.
        etComment.setHint(TextUtils.isEmpty(userName) ? HINT : "回复 " + userName);
    }

    private void hide() {
        // Uses the field's window token to close the keyboard before the bar hides.
        KeyboardManager.getInstance().hidenSoftKeyboard(getContext(), etComment.getWindowToken());
        setVisibility(GONE);
        if (listener != null) {
            listener.showState(false);
        }
    }

    public void setCommentViewVisiableListener(IcommentViewVisiableListener listener) {
        this.listener = listener;
    }

    public interface IcommentViewVisiableListener {
        void submit(String comment);

        void showState(boolean isShow);
    }
}
