/*
 * Hosts a WapFragment that shows the page at the "linkUrl" extra under a white title bar with dark
 * text. The fragment gets the URL, the "isHide" flag and "hasComParam", which defaults to 1 when
 * the extra is absent. When a NewsModel extra is present, the bar also shows a share button, and
 * onClickRight shares that model; without one, only the back button appears and the share handler
 * does nothing. The screen start and end are reported to the analytics agent in onResume and
 * onPause.
 */
package net.dravator.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.dravator.d0724.R;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.help.ShareUtil;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * web详情
 */
public class WapDetailActivity extends BaseActivity {
	private String url, title;
	private Bundle bundle;
	private Fragment fragment;
	private boolean isHide;
	private NewsModel newsModel;
	private int hasComParam = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.theme_shoot_detail_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		// All fields keep their defaults when the intent carries no extras, so url and title stay
		// null and newsModel stays null.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("linkUrl");
			title = bundle.getString("title");
			isHide = bundle.getBoolean("isHide");
			hasComParam = bundle.getInt("hasComParam", 1);
			newsModel = (NewsModel) bundle.getSerializable("newsModel");
		}
		// newsModel decides the buttons: null shows only back, non-null adds the share icon that
		// onClickRight acts on.
		if (newsModel == null) {
			showLeftButton(title, R.xml.detail_back_click);
		} else {
			showAllButton(
					title,
					R.xml.detail_back_click,
					R.drawable.share_blue_default);
		}
		fragment = new WapFragment(url, isHide,hasComParam);
		setTitleTextColor(Color.parseColor("#121212"));
		setTitleBackgroundColor(getResources().getColor(R.color.white));
		// replace puts the fragment into left_menu_frame.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_menu_frame, fragment).commit();
	}

	@Override
	public void onClickRight() {
		// Guards against a right-button click when no NewsModel was passed.
		if (newsModel != null) {
			ShareUtil.getInstance(this).shareOutLinkDetailNews(newsModel,
					"" + newsModel.getId());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start here pairs with the page end in onPause, both under the class name.
		AnalyticsAgent.onPageStart(this, this.getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		AnalyticsAgent.onPageEnd(this, this.getClass().getName());
		AnalyticsAgent.onPause(this);
	}
}
