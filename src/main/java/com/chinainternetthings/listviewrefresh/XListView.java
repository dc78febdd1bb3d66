/*
 * Pull-to-refresh and load-more list built on ListView. One header row holds the refresh tip and
 * any view added through addXHeadView, and one footer row holds the load-more tip. Both rows are
 * added in the constructor as non-selectable rows. While the list is at the top, touch moves grow
 * the refresh tip's top padding, and releasing past pullLimit calls startPullRefresh, which fires
 * onRefresh. Load-more fires onLoadMore on a footer click or when scrolling reaches the last row.
 * The flags refreshing, loading and loadMoreEnable keep the two requests apart, and the host must
 * call stopRefresh and stopLoadMore once its data arrives.
 */
package com.chinainternetthings.listviewrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 只有一个头部行(刷新头，addXHeadView的视图也放在其中)，所以数据位置为position-1；头部和底部行不响应条目点击。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private LinearLayout headerLayout, footerLayout;
    private TextView tvRefresh, tvLoadMore;
    private View xHeadView;
    private IXListViewListener listener;
    /**
     * refreshing and loading are set when a request starts and are cleared only by stopRefresh and
     * stopLoadMore. loadMoreEnable is switched by showLoadMore and hideLoadMore, and loadMore is
     * gated on it.
     */
    private boolean refreshing, loading, loadMoreEnable;
    /**
     * lastY is the raw Y of the previous touch event. pullDistance is the halved, accumulated drag
     * that becomes the tip's top padding, and it is reset on down, up and cancel.
     */
    private float lastY, pullDistance;
    private int pullLimit, pad;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels: at density 2, pullLimit is 120 px and pad is 24 px.
        pullLimit = (int) (60 * density);
        // pad must be computed before newTipView runs below, because the tip views read it for
        // their padding.
        pad = (int) (12 * density);
        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        tvRefresh = newTipView(context);
        tvRefresh.setVisibility(GONE);
        headerLayout.addView(tvRefresh);
        // Registered as a non-selectable header with no data object, so the list counts it as a
        // header row rather than as data.
        addHeaderView(headerLayout, null, false);
        footerLayout = new LinearLayout(context);
        tvLoadMore = newTipView(context);
        tvLoadMore.setVisibility(GONE);
        tvLoadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        footerLayout.addView(tvLoadMore, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Registered the same way as the header, so adapter counts include it as a footer row.
        addFooterView(footerLayout, null, false);
        // 滚动到底部自动加载，setOnScrollListener(null)可取消
        setOnScrollListener(this);
    }

    private TextView newTipView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    /**
     * 在刷新头中加入视图(如轮播图)，show为false时先隐藏
     */
    public void addXHeadView(View view, boolean show) {
        xHeadView = view;
        // Each call appends another view to the header layout, but xHeadView keeps only the last
        // one, so showHeadView and hideHeadView act on that view only.
        view.setVisibility(show ? VISIBLE : GONE);
        headerLayout.addView(view);
    }

    public void showHeadView() {
        if (xHeadView != null) {
            xHeadView.setVisibility(VISIBLE);
        }
    }

    public void hideHeadView() {
        if (xHeadView != null) {
            xHeadView.setVisibility(GONE);
        }
    }

    /**
     * 头部、底部行不回调条目点击
     */
    @Override
    public void setOnItemClickListener(final OnItemClickListener l) {
        // Wraps the listener so taps on the header or footer rows are dropped, and a null listener
        // clears the callback. With 10 items, 1 header and 1 footer, the count is 12 and only
        // positions 1 to 10 pass. The raw list position is forwarded, so the data index is
        // position minus getHeaderViewsCount.
        super.setOnItemClickListener(l == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListAdapter adapter = getAdapter();
                if (position >= getHeaderViewsCount() && position < adapter.getCount() - getFooterViewsCount()) {
                    l.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    /**
     * 显示刷新头并同步回调onRefresh
     */
    public void startPullRefresh() {
        // Set before the listener runs so that touch moves cannot restart a pull and loadMore
        // stays blocked until stopRefresh.
        refreshing = true;
        tvRefresh.setText("正在刷新...");
        // Resets the top padding that a drag may have enlarged.
        tvRefresh.setPadding(0, pad, 0, pad);
        tvRefresh.setVisibility(VISIBLE);
        // Scrolls back to the header row so the refresh tip is on screen.
        setSelection(0);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        tvRefresh.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        tvLoadMore.setText("加载更多");
    }

    public void showLoadMore() {
        loadMoreEnable = true;
        // Keeps the loading text if a load is still running when the footer is shown again.
        tvLoadMore.setText(loading ? "正在加载..." : "加载更多");
        tvLoadMore.setVisibility(VISIBLE);
    }

    public void hideLoadMore() {
        loadMoreEnable = false;
        tvLoadMore.setVisibility(GONE);
    }

    private void loadMore() {
        // Drops the call while load-more is disabled, a load or refresh is running, or no listener
        // is set. Because loading stays true, a second onLoadMore cannot fire until stopLoadMore
        // clears it.
        if (loadMoreEnable && !loading && !refreshing && listener != null) {
            loading = true;
            tvLoadMore.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Screen coordinates are used so the delta does not depend on the list's own position.
            lastY = ev.getRawY();
            pullDistance = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // 列表在顶部时下拉，显示刷新头
            if (!refreshing && getFirstVisiblePosition() == 0 && (pullDistance > 0 || dy > 0)) {
                // The drag is halved and clamped at zero: from 0, moving down 50 px gives 25, and
                // then moving up 40 px gives max(0, 25 - 20) = 5. Once pullDistance is positive,
                // upward moves are tracked too, so the tip can shrink.
                pullDistance = Math.max(0, pullDistance + dy / 2);
                tvRefresh.setVisibility(pullDistance > 0 ? VISIBLE : GONE);
                // The text switches once the padding passes pullLimit, for example beyond 120 px
                // at density 2.
                tvRefresh.setText(pullDistance > pullLimit ? "松开刷新" : "下拉刷新");
                tvRefresh.setPadding(0, (int) pullDistance, 0, pad);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!refreshing && pullDistance > 0) {
                // Only a real release past the limit refreshes. A cancel or a short pull just
                // hides the tip, and the enlarged padding stays until startPullRefresh resets it.
                if (pullDistance > pullLimit && ev.getAction() == MotionEvent.ACTION_UP) {
                    startPullRefresh();
                } else {
                    tvRefresh.setVisibility(GONE);
                }
            }
            pullDistance = 0;
            break;
        }
        // The base class still handles every event, so the list scrolls normally alongside the
        // pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滚动后到了最后一行，布局完成后加载更多
        if (loadMoreEnable && !loading && firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // firstVisibleItem > 0 skips the case where the header row is on screen, such as a
            // short list that fits entirely. Posting defers loadMore until after the current pass,
            // and loadMore rechecks the flags, so repeated onScroll calls before it runs still
            // produce one request.
            post(new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            });
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks, called from touch, click and posted scroll handling on the UI thread. Each
     * must be ended by stopRefresh or stopLoadMore to clear its flag.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
