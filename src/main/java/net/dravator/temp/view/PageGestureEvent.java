/*
 * Attaches a fling detector to a view and reports long, mostly horizontal flings as left or right
 * to a listener. The touch listener gives every event to the detector but returns false, so the
 * view keeps its own touch handling.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 页面左右滑动手势
 */
public class PageGestureEvent {

    private Context context;

    public PageGestureEvent(Context context) {
        this.context = context;
    }

    /**
     * 给view设置左右滑动监听
     */
    public void setGestureTouchView(View touchView, final GestureOrientationListener listener) {
        // 80 density-independent pixels converted to px: 80 on a density 1 screen, 240 at density
        // 3.
        final float minDistance = 80 * context.getResources().getDisplayMetrics().density;
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that come with a null event are ignored.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // 横向滑动距离够长且大于纵向
                if (Math.abs(dx) > minDistance && Math.abs(dx) > Math.abs(dy) * 2) {
                    // Example at density 1: dx -120 and dy 50 pass (120 > 80 and 120 > 100) and
                    // report left; dy 70 fails because 120 is not above 140. A negative dx means
                    // the finger moved left.
                    listener.orientation(dx < 0);
                    return true;
                }
                return false;
            }
        });
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });
    }

    public interface GestureOrientationListener {
        /**
         * @param isLeft true为向左滑动
         */
        void orientation(boolean isLeft);
    }
}
