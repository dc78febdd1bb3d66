/*
 * Base activity whose helpers wire up a shared title bar, a pull-to-refresh list, an empty-state
 * view with a network alert, and a swipe gesture that closes the page. Subclasses set their layout
 * and call initView, initNotDataView and initXListView as needed. They then override onLoadData,
 * onClickRight, onItemClick or onKeyBack. Refresh and load-more both lead to onLoadData, and
 * isRefresh tells the subclass which one fired.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.listviewrefresh.XListView;

import net.dravator.d0724.R;
import net.dravator.main.view.UINotDataView;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.view.PageGestureEvent;
import net.dravator.temp.view.UIAlertView;

/**
 * 描述： activity父类，标题栏、列表刷新、无数据视图与手势
 */
public class BaseActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
	protected ImageButton btnBack;//标题返回
	protected ImageButton btnRight;//右侧按钮
	protected TextView tvTitle;//标题显示
	protected RelativeLayout rlTitleLayout;//标题容器
	protected XListView listView; //列表控件
	protected UINotDataView uiNotDataView;//无数据展现
	protected UIAlertView alertView;//网络异常提示
	protected boolean isRefresh = false; //是否为刷新请求
	protected PageGestureEvent pageGestureEvent;//左右滑动手势

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不依赖内容视图，子类在此前或此后调用setContentView
		pageGestureEvent = new PageGestureEvent(this);
	}

	/**
	 * 查找标题栏控件
	 */
	protected void initView() {
		// The layout must contain tvTitle, rlTitleLayout, btnBack and btnRight; a missing button
		// makes the listener calls below throw NullPointerException.
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlTitleLayout = (RelativeLayout) findViewById(R.id.rlTitleLayout);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnRight = (ImageButton) findViewById(R.id.btnRight);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishactivity(BaseActivity.this);
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRight();
			}
		});
	}

	public void showLeftButton(String title, int leftBackgroundId) {
		initTitle(title, leftBackgroundId, 0, View.GONE);
	}

	public void showAllButton(String title, int leftBackgroundId, int rightBackgroundId) {
		initTitle(title, leftBackgroundId, rightBackgroundId, View.VISIBLE);
	}

	/**
	 * Always shows the back button. The two public variants differ only in the right button's
	 * background and visibility; 0 clears its background.
	 */
	private void initTitle(String title, int leftBackgroundId, int rightBackgroundId, int rightVisibility) {
		tvTitle.setText(title);
		btnBack.setBackgroundResource(leftBackgroundId);
		btnBack.setVisibility(View.VISIBLE);
		btnRight.setBackgroundResource(rightBackgroundId);
		btnRight.setVisibility(rightVisibility);
	}

	public void setTitleTextColor(int color) {
		tvTitle.setTextColor(color);
	}

	public void setTitleBackgroundColor(int color) {
		rlTitleLayout.setBackgroundColor(color);
	}

	public void onClickRight() {
	}

	/**
	 * 无数据视图，点击后重新加载
	 */
	protected void initNotDataView() {
		// Both views must exist in the layout, and the reload below also needs initXListView to
		// have run.
		uiNotDataView = (UINotDataView) findViewById(R.id.uiNotDataView);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		uiNotDataView.setClickLoadListener(new UINotDataView.IClickLoadListener() {
			@Override
			public void load() {
				// Without a network only the alert appears, and the empty view stays visible.
				if (UIApplication.getInstance().isHasNetWork()) {
					uiNotDataView.gone();
					startRefresh();
				} else {
					alertView.show(R.drawable.network_error, R.string.network_error);
				}
			}
		});
	}

	/**
	 * 右滑关闭页面
	 */
	protected void initGestureEvent(View touchView, final Activity activity) {
		pageGestureEvent.setGestureTouchView(touchView, new PageGestureEvent.GestureOrientationListener() {
			@Override
			public void orientation(boolean isLeft) {
				// isLeft false closes the given activity, which need not be this one; left swipes
				// do nothing.
				if (!isLeft) {
					finishactivity(activity);
				}
			}
		});
	}

	protected void initXListView() {
		listView = (XListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// isRefresh is set before onLoadData so the subclass can tell a reload from a
				// next-page load.
				isRefresh = true;
				onLoadData();
			}

			@Override
			public void onLoadMore() {
				// Load-more checks the network first, but refresh does not, so a refresh always
				// reaches onLoadData.
				if (UIApplication.getInstance().isHasNetWork()) {
					isRefresh = false;
					onLoadData();
				} else {
					// Stops the footer spinner, because no request will be made to end it.
					listView.stopLoadMore();
					alertView.show(R.drawable.network_error, R.string.network_error);
				}
			}
		});
	}

	public void startRefresh() {
		listView.startPullRefresh();
	}

	public void stopRefresh() {
		listView.stopRefresh();
		// Stops both indicators, since the caller does not track which of the two started the
		// load.
		listView.stopLoadMore();
	}

	public void showLoadMore(boolean hasLoadMore) {
		if (hasLoadMore) {
			listView.showLoadMore();
		} else {
			listView.hideLoadMore();
		}
	}

	/**
	 * 数据加载由子类实现
	 */
	protected void onLoadData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 返回键，返回true表示已处理，页面不关闭
	 */
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onBackPressed() {
		// 返回键先交给子类
		if (!onKeyBack(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))) {
			finishactivity(this);
		}
	}

	public static void launcher(Context context, Class<?> cls, Bundle bundle) {
		Intent it = new Intent(context, cls);
		if (bundle != null) {
			it.putExtras(bundle);
		}
		// From an activity, the slide animation is applied. Any other context needs
		// FLAG_ACTIVITY_NEW_TASK to start an activity and gets no custom transition.
		if (context instanceof Activity) {
			context.startActivity(it);
			((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
		} else {
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		}
	}

	public static void finishactivity(Activity activity) {
		activity.finish();
	}
}
