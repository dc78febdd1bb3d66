/*
 * Dialog without a title bar, built in code: an optional title, a content text and two buttons of
 * equal width, cancel on the left and confirm on the right. Callers set the texts with
 * setDialogViewTxt and get button taps through one listener. Cancel dismisses the dialog before
 * calling onCancel, while confirm leaves it open, so the onSure handler must dismiss it if needed.
 */
package net.dravator.temp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 温馨提示对话框：标题、内容、确定和取消按钮
 */
public class WarmDialog extends Dialog {

    private TextView tvTitle, tvContent;
    private Button btnSure, btnCancel;
    private OnActionBtnClickListener actionBtnClickListener;

    public WarmDialog(Context context) {
        super(context);
        // Must run before setContentView, which comes later in this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, used for the outer padding and for the gap above and below the content.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.BLACK);
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.DKGRAY);
        tvContent.setPadding(0, pad, 0, pad);
        LinearLayout btnLayout = new LinearLayout(context);
        btnCancel = new Button(context);
        btnSure = new Button(context);
        // Width 0 with weight 1 splits the row evenly; the second button gets a copy of these
        // params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // Cancel is added first, so it sits on the left.
        btnLayout.addView(btnCancel, lp);
        btnLayout.addView(btnSure, new LinearLayout.LayoutParams(lp));
        root.addView(tvTitle);
        root.addView(tvContent);
        root.addView(btnLayout);
        setContentView(root);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionBtnClickListener != null) {
                    // The dialog stays open after confirm.
                    actionBtnClickListener.onSure();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the listener runs.
                dismiss();
                if (actionBtnClickListener != null) {
                    actionBtnClickListener.onCancel();
                }
            }
        });
    }

    public void setContentGravity(int gravity) {
        // Sets how the content text sits inside its view, for example Gravity.CENTER.
        tvContent.setGravity(gravity);
    }

    /**
     * 设置标题(空则隐藏)、内容和两个按钮的文字
     */
    public void setDialogViewTxt(String title, String content, String sureText, String cancelText) {
        tvTitle.setText(title);
        // A null or empty title hides the title view; the other texts are set as given.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        btnSure.setText(sureText);
        btnCancel.setText(cancelText);
    }

    public void setActionBtnClickListener(OnActionBtnClickListener actionBtnClickListener) {
        this.actionBtnClickListener = actionBtnClickListener;
    }

    public interface OnActionBtnClickListener {
        void onSure();

        void onCancel();
    }
}
