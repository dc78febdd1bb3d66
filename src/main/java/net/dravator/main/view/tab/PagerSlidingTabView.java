/*
 * Draws a horizontally scrolling row of text tabs for a ViewPager, with a coloured bar under the
 * active tab. setViewPager builds one TextView per adapter page, and clicking a tab switches the
 * pager. The host forwards the pager's callbacks to the three onPage methods, which all go through
 * moveTo. moveTo stores the position and fractional offset, centres the tab and requests a redraw;
 * onDraw then places the bar from that stored state.
 */
package net.dravator.main.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签导航条：标题取自ViewPager适配器的getPageTitle，下方指示线随页面滑动。
 * 页面回调由调用方转发(onPageSelected/onPageScrolled/onPageScrollStateChanged)。
 */
public class PagerSlidingTabView extends HorizontalScrollView {

    private static final int TEXT_COLOR = 0xff333333;
    private static final int SELECT_COLOR = 0xffd62f2f;
    private LinearLayout tabsLayout;
    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;
    private Paint paint = new Paint();
    /**
     * Pixel sizes derived from screen density: a 3dp bar height and 12dp side padding per tab, for
     * example 9px and 36px at density 3.
     */
    private int indicatorHeight, tabPadding;

    public PagerSlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        tabPadding = (int) (12 * density);
        paint.setColor(SELECT_COLOR);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // View groups skip onDraw by default; without this the indicator bar is never painted.
        setWillNotDraw(false);
        tabsLayout = new LinearLayout(context);
        // A single container holds every tab, so each child's index equals its page position as
        // used by moveTo and onDraw.
        addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 按适配器重建标签
     */
    public void setViewPager(final ViewPager pager) {
        this.pager = pager;
        tabsLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabsLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Highlights and scrolls to the pager's current page at once, without waiting for a page
        // callback.
        onPageSelected(pager.getCurrentItem());
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(i == position ? SELECT_COLOR : TEXT_COLOR);
        }
        moveTo(position, 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        moveTo(position, positionOffset);
    }

    public void onPageScrollStateChanged(int state) {
        // Once scrolling stops, snaps to the pager's current item with a zero offset.
        if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
            moveTo(pager.getCurrentItem(), 0);
        }
    }

    /**
     * 移动指示线，并把当前标签滚到中间
     */
    private void moveTo(int position, float offset) {
        currentPosition = position;
        currentOffset = offset;
        View tab = tabsLayout.getChildAt(position);
        if (tab != null) {
            // Scroll x is the tab's left edge, plus the offset share of its width, minus half the
            // spare width. Example: tab left 300, width 100, offset 0.5 and view width 500 give
            // 300 + 50 - 200 = 150. HorizontalScrollView clamps values that fall outside its
            // range.
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab positions are known only after layout, so the stored position and offset are
        // reapplied here to recentre the strip and redraw.
        moveTo(currentPosition, currentOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsLayout.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabsLayout.getChildAt(currentPosition + 1);
        // Moves both edges the same fraction of the way toward the next tab. With tab 0 at 0–100,
        // tab 1 at 100–250 and offset 0.4, the bar spans 40 to 160.
        if (next != null && currentOffset > 0) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
    }
}
