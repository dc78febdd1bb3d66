/*
 * ViewPager for nesting inside scrolling parents. It remembers where a touch went down and stops
 * the parent from taking the gesture once horizontal movement outweighs vertical. When the touch
 * lifts within the touch slop of its start, it reports a single tap. Every event still goes on to
 * the normal ViewPager handling.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在列表等父控件中的ViewPager，单击(没有滑动)时回调
 */
public class ChildViewPager extends ViewPager {

    private OnSingleTouchListener onSingleTouchListener;
    private float downX, downY;
    private int touchSlop;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Slop in pixels for this display; movement below it on both axes counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The down point is the reference for both the direction test and the tap test.
            downX = ev.getX();
            downY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // 横向滑动时不让父控件拦截
            if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                // Once asked, the parent stays out of this gesture until it ends.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_UP:
            // Example: with a slop of 8 px, lifting 5 px right and 3 px down from the start is a
            // tap; 8 px or more on either axis is not.
            if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                    && onSingleTouchListener != null) {
                onSingleTouchListener.onSingleTouch();
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }
}
