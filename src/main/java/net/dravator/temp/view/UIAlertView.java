/*
 * Dark translucent status bar, built in code, that shows either an icon or a spinner beside a
 * message. An icon message appears at full opacity, then after SHOW_TIME fades out over 300 ms,
 * hides and tells the listener. A progress message stays until the next show call. Each show
 * removes any pending fade before it displays.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 状态提示条：图标加文字，约2秒后渐隐
 */
public class UIAlertView extends LinearLayout {

    /**
     * Milliseconds an icon message stays fully visible before it starts to fade.
     */
    private static final long SHOW_TIME = 2000;
    private ImageView ivIcon;
    private ProgressBar progressBar;
    private TextView tvMsg;
    private IAnimListener animListener;

    /**
     * Fades to transparent, then sets GONE and notifies; alpha stays at 0 until showView restores
     * it.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                    if (animListener != null) {
                        animListener.stopAnim();
                    }
                }
            });
        }
    };

    public UIAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xcc000000);
        // 8 dp in pixels, used for padding and, times four, as the 32 dp size of the icon and
        // spinner.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        ivIcon = new ImageView(context);
        progressBar = new ProgressBar(context);
        tvMsg = new TextView(context);
        tvMsg.setTextColor(Color.WHITE);
        tvMsg.setPadding(pad, 0, 0, 0);
        LayoutParams lp = new LayoutParams(4 * pad, 4 * pad);
        addView(ivIcon, lp);
        // A copy of lp, so the icon and the spinner get separate layout params of the same size.
        addView(progressBar, new LayoutParams(lp));
        addView(tvMsg);
        // Hidden until a show call.
        setVisibility(GONE);
    }

    public void show(int icon, String msg) {
        ivIcon.setImageResource(icon);
        tvMsg.setText(msg);
        showView(false);
    }

    public void show(int icon, int strRes) {
        show(icon, getResources().getString(strRes));
    }

    /**
     * 显示进度，直到下一次show
     */
    public void showProgress(int strRes) {
        // Shows a string resource; the icon is hidden and no fade is scheduled.
        tvMsg.setText(strRes);
        showView(true);
    }

    private void showView(boolean progress) {
        // Removes the pending hide task, stops any running fade and restores full alpha, so a new
        // message starts fully visible.
        removeCallbacks(hideTask);
        animate().cancel();
        setAlpha(1f);
        ivIcon.setVisibility(progress ? GONE : VISIBLE);
        progressBar.setVisibility(progress ? VISIBLE : GONE);
        setVisibility(VISIBLE);
        // Only icon messages schedule the fade.
        if (!progress) {
            postDelayed(hideTask, SHOW_TIME);
        }
    }

    public void setAnimListener(IAnimListener animListener) {
        this.animListener = animListener;
    }

    public interface IAnimListener {
        /**
         * 隐藏动画结束
         */
        void stopAnim();
    }
}
