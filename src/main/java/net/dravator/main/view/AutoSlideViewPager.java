/*
 * A banner view that inflates its own layout and shows NewsModel items in a ChildViewPager sized
 * to a 16:9 strip across the screen width. setData refills the adapter and restarts a timer whose
 * single thread advances topcurrentindex modulo the page count every four seconds. Each tick posts
 * to a Handler, which moves the pager on the UI thread. onPageSelected writes the shown position
 * back into the same index, so timer and swipes continue from one another. A single tap opens the
 * shown item's detail, and the "check other" text opens NewsListActivity with the extras built in
 * setData.
 */
package net.dravator.main.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.dravator.d0724.R;
import net.dravator.main.activity.NewsListActivity;
import net.dravator.temp.adapter.BigImageAdapter;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.view.ChildViewPager;

public class AutoSlideViewPager extends LinearLayout implements
		ViewPager.OnPageChangeListener, ChildViewPager.OnSingleTouchListener,
		View.OnClickListener {

	private ChildViewPager viewPager; // 轮播图容器
	private BigImageAdapter imageAdapter; // 轮播图适配器
	private TextView tvCurrNum, tvTitle;// 图片数量，标题
	/**
	 * Shared by the timer thread, which advances it, and by onPageSelected, which resets it to the
	 * page actually shown.
	 */
	private int topcurrentindex = 0;
	private ScheduledExecutorService executorService;
	private Context context;
	private TextView tvCheck;
	private RelativeLayout divider;

	public AutoSlideViewPager(Context context) {
		super(context);
		this.context = context;
	}

	public AutoSlideViewPager(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		inflate(context, R.layout.advert_home_page_layout, this);
		tvCurrNum = (TextView) findViewById(R.id.tvCurrNum);
		// The counter and title stay invisible until setShowNum fills them for a selected page.
		tvCurrNum.setVisibility(View.INVISIBLE);
		tvCurrNum.bringToFront();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setVisibility(View.INVISIBLE);
		tvCheck = (TextView) findViewById(R.id.checkOtherNews);
		tvCheck.setOnClickListener(this);
		divider = (RelativeLayout) findViewById(R.id.divider);
		
		viewPager = (ChildViewPager) findViewById(R.id.viewPager);
		viewPager.setOffscreenPageLimit(1);
		imageAdapter = new BigImageAdapter(context);
		viewPager.setAdapter(imageAdapter);
		viewPager.setCurrentItem(0);
		adaptAdvLayout();
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnSingleTouchListener(this);
	}

	/**
	 * A null list is ignored and the old pages and timer are kept. Otherwise the extras are
	 * replaced, the adapter is refilled, and the timer is restarted. stopPlay must come first
	 * because startPlay always builds a new executor; without it two timers would each advance the
	 * page. hasBigImg adds 8dp of top padding to the divider, for example 16px at density 2.0.
	 */
	public void setData(List<NewsModel> data,
			ShowLinkedModel linkedModel,boolean hasBigImg) {
		if (data != null) {
			extras = new Bundle();
			// linkedModel is null when the home tab could not look its module up; "check other"
			// then opens without a mid.
			if (linkedModel != null)
				extras.putInt("mid", linkedModel.getLinkedDataId());
			imageAdapter.clear();
			imageAdapter.addList(data);
			stopPlay();
			startPlay();
			this.hasBigImg = hasBigImg;
			if(divider!=null){
				if(hasBigImg){
					divider.setPadding(0, (int)dp2px(context,8), 0, 0);
				}else{
					divider.setPadding(0, 0, 0, 0);
				}
			}
		}
	}
	
	private boolean hasBigImg  = false;
	
    /**
     * Multiplies by the display density and does no rounding; callers that cast to int truncate,
     * so 8dp at density 1.5 becomes 12.
     */
    public  float dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dipValue * scale;
    }
    

	private void adaptAdvLayout() {
		// 自适应大图大小
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Integer arithmetic runs before the value reaches the double. A 1080px-wide screen gives
		// 1080 * 9 = 9720, and 9720 / 16 = 607, with the half dropped.
		double height = display.getWidth() * 9 / 16;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				display.getWidth(), (int) height);
		viewPager.setLayoutParams(params);
	}

	/**
	 * With 5 items and position 2, the counter reads "3/5". A single item hides the counter but
	 * still shows its title. An empty adapter leaves both fields untouched, and any exception here
	 * is swallowed.
	 */
	private void setShowNum(int position) {
		int count = imageAdapter.getCount();
		try {
			if (count > 0) {
				if (count == 1) {
					tvCurrNum.setVisibility(View.GONE);
				} else {
					tvCurrNum.setVisibility(View.VISIBLE);
				}
				tvCurrNum.setText((position + 1) + "/" + count);
				NewsModel newsAdvert = imageAdapter.getItem(position);
				tvTitle.setText(newsAdvert.getTitle());
				tvTitle.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

		}

	}
	
	/**
	 * 开始轮播图切换
	 */
	public void startPlay() {
		// The first tick comes after 1 second and then every 4 seconds, on a fresh single-thread
		// executor each call.
		executorService = Executors.newSingleThreadScheduledExecutor();
		executorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4,
				TimeUnit.SECONDS);
	}

	/**
	 * 停止轮播图切换
	 */
	public void stopPlay() {
		// Shutting the executor down also cancels its periodic task, since a scheduled executor by
		// default drops periodic tasks once shut down. No further ticks follow.
		if (executorService != null && !executorService.isShutdown())
			executorService.shutdown();
	}

	/**
	 * Created in a field initializer without a Looper, so it binds to the thread that constructs
	 * the view. It performs the pager move that the timer thread cannot do itself.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(topcurrentindex, true);
		}
	};

	private class SlideShowTask implements Runnable {
		@Override
		public void run() {
			synchronized (viewPager) {
				// With 3 items, index 2 becomes (2 + 1) % 3 = 0, wrapping back to the first page.
				topcurrentindex = (topcurrentindex + 1)
						% viewPager.getAdapter().getCount();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * Null until setData receives a non-null list, so a click before that launches the list
	 * without extras.
	 */
	private Bundle extras;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkOtherNews:
			NewsListActivity.launcher(context, NewsListActivity.class, extras);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setShowNum(position);
		// Keeps the timer in step with manual swipes: after the user swipes to page 4, the next
		// tick goes to page 5 and not to where the timer was.
		topcurrentindex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onSingleTouch() {
		// The page shown, not the timer's index, which its thread may have moved on already.
		NewsModel newsModel = imageAdapter.getItem(viewPager.getCurrentItem());
		if (newsModel != null) {
			Reflection.callSkipToDetail(
					"net.dravator.main.common.TemplateLogic", "skipToDetail",
					context, newsModel);
		}
	}
}
