/*
 * Hosts a tabbed ViewPager of child fragments and keeps the home activity's slide menu in step
 * with the page shown. onCreateView finds the pager, progress bar and tab strip; init then builds
 * the adapter on the child fragment manager and casts the host activity to FragmentHomeActivity.
 * addData fills the adapter with fragments and titles, links the tab strip, and sets the menu's
 * mode and touch mode, first from the page count and then from each selected position.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import net.dravator.d0724.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.view.UITabViewPager;

/**
 * 描述： 导航页面公共Fragment
 */
public class BasePageFragment extends net.dravator.main.fragment.BaseFragment {

	protected UITabViewPager viewPager;  //加载fragment
	protected PagerSlidingTabView tabTVNavigation;//标题导航
	protected ProgressBar proloading = null;//显示进度条
	protected PagerFragmentAdapter pagerFragmentAdapter; //实列事件
	private FragmentHomeActivity homeActivity; //获取实列
	/**
	 * Number of fragments from the last non-empty addData, used to recognise the last page.
	 */
	private int count = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_page_layout, null);
		Log.i("Hello", "BasePageFragment onCreate!");
		viewPager = (UITabViewPager) view.findViewById(R.id.viewPager);
		proloading = (ProgressBar) view.findViewById(R.id.proloading);
		tabTVNavigation = (PagerSlidingTabView)view.findViewById(R.id.tabTVNavigation);
		init();
		return view;
	}

	protected void init() {
		pagerFragmentAdapter = new PagerFragmentAdapter(
				getChildFragmentManager());
		viewPager.setOffscreenPageLimit(1);// 设置预加载
		homeActivity = (FragmentHomeActivity) getActivity();
	}

	
	/**
	 * 填充数据
	 * @param alArrayList  fragment数据列表
	 * @param alNavigation 标题数据列表
	 */
	public void addData(ArrayList<Fragment> alArrayList,ArrayList<Object> alNavigation) {
	    if (alArrayList != null && alArrayList.size() > 0) {
			count = alArrayList.size();
			// Clears views the pager held from an earlier addData before the new adapter is set.
			viewPager.removeAllViews();
			pagerFragmentAdapter.setTitle(alNavigation);
			pagerFragmentAdapter.setFragments(alArrayList);
			viewPager.setAdapter(pagerFragmentAdapter);
			tabTVNavigation.setViewPager(viewPager);
			// With one fragment the menu gets mode 2; with two or more it starts at mode 0,
			// matching the first page. Touch mode above is 1 in both cases.
			if (alArrayList.size() < 2) {
				homeActivity = (FragmentHomeActivity) getActivity();
				homeActivity.menu.setMode(2);
				homeActivity.menu
						.setTouchModeAbove(1);
			}else{
				homeActivity.menu.setMode(0);
				homeActivity.menu.setTouchModeAbove(1);
			}
			// 在homeactivity中定义的最终接口 某个页面滑动的变化 来对 左右两边的菜单进行滑动的监听
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					tabTVNavigation.onPageSelected(position);
					if (position == 0) {
						homeActivity.menu.setMode(0);
						homeActivity.menu.setTouchModeAbove(1);
						
					} else if (count-1 == position) {
						// 最后一个界面
						homeActivity.menu.setMode(1);
						homeActivity.menu.setTouchModeAbove(1);
					}
					else {
						homeActivity.menu.setTouchModeAbove(2);
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					tabTVNavigation.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					tabTVNavigation.onPageScrollStateChanged(state);
				}
			});
		} else {
			// A null or empty list leaves the pager and adapter untouched and sets the menu as for
			// a single page.
			homeActivity = (FragmentHomeActivity) getActivity();
			homeActivity.menu.setMode(2);
			homeActivity.menu
					.setTouchModeAbove(1);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public int currentPage(){
		return viewPager.getCurrentItem();
	}

}
