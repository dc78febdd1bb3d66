/*
 * Builds the home screen body: a title bar whose two buttons open the hosting activity's sliding
 * menu, and a content area that holds one fragment at a time. Navigation arrives as
 * ShowLinkedModel objects through changeFragment. For the home template it reloads a fresh home
 * fragment; for any other model it shows the fragment TemplateLogic builds for that model.
 * currentFragment records whatever was last placed in the content area.
 */
package net.dravator.main.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.slidingmenu.SlidingMenu;

import net.dravator.d0724.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;

/**
 * 首页主体：标题栏（左右菜单按钮、标题）和下方的页面容器
 */
public class UIMainFragmentView extends LinearLayout implements View.OnClickListener {

	private TextView tvTitle;
	private View btnRight;
	/**
	 * Holds the last fragment passed to showFragment or setCurrentFragment; it is not read back
	 * from the fragment manager.
	 */
	private Fragment currentFragment;

	public UIMainFragmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.ui_main_fragment_view, this);
		tvTitle = (TextView) findViewById(R.id.tvMainTitle);
		btnRight = findViewById(R.id.ibtnMainRight);
		btnRight.setOnClickListener(this);
		findViewById(R.id.ibtnMainLeft).setOnClickListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 页面打开时显示首页
		initHomePage();
	}

	@Override
	public void onClick(View v) {
		// The view must live inside FragmentHomeActivity; any other host context throws
		// ClassCastException here.
		SlidingMenu menu = ((FragmentHomeActivity) getContext()).menu;
		// showMenu 在模式1下打开右侧菜单，其余模式打开左侧；打开后恢复左右模式
		menu.setMode(v == btnRight ? 1 : 2);
		menu.showMenu();
		menu.setMode(2);
	}

	public void setPageTitle(String title) {
		tvTitle.setText(title);
	}

	public View getBtnRight() {
		return btnRight;
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(Fragment fragment) {
		currentFragment = fragment;
	}

	public void initHomePage() {
		showFragment(new NMHomeFragment());
	}

	public void changeFragment(ShowLinkedModel model) {
		if (TemplateDef.HomeTemplate.equals(model.getShowModuleType())) {
			initHomePage();
		} else {
			showFragment(TemplateLogic.skipToTemplate(getContext(), model, TemplateDef.LaunchFragment));
		}
	}

	private void showFragment(Fragment fragment) {
		// Uses replace rather than add, so the content area keeps only the newest fragment. commit
		// is asynchronous, so the fragment's view appears only after the transaction runs.
		currentFragment = fragment;
		((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
				.replace(R.id.flMainContent, fragment).commit();
	}
}
