/*
 * Base activity for tabbed pages. onCreate inflates a layout with a view pager, a progress bar and
 * a sliding tab strip, and attaches an empty fragment adapter to the pager. Subclasses later call
 * addData to supply the fragments and titles. addData also binds the tab strip to the pager and
 * forwards every pager event to it, so the strip follows swipes and selections.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.ArrayList;

import net.dravator.d0724.R;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.adapter.TvItemTabAdapter;
import net.dravator.temp.view.UITabViewPager;

public class BasePageActivity extends BaseActivity {
	protected UITabViewPager	viewPager;
	protected PagerFragmentAdapter pagerFragmentAdapter;
	protected ProgressBar proloading = null;
	private TvItemTabAdapter tabAdapter;
	private PagerSlidingTabView tabTVNavigation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.base_news_page_layout);
		super.onCreate(savedInstanceState);
		viewPager = (UITabViewPager) findViewById(R.id.viewPager);
		proloading = (ProgressBar) findViewById(R.id.proloading);
		tabTVNavigation = (PagerSlidingTabView) findViewById(R.id.tabTVNavigation);
		// tabAdapter is created here and used by addData, but it is never attached to a view in
		// this class.
		tabAdapter = new TvItemTabAdapter(this);
		Log.e("basepage", "in base pagefragment init^");
		pagerFragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerFragmentAdapter);

	}

	/**
	 * add data to adapter
	 * 
	 * @param alArrayList
	 *            page fragments
	 * @param alNavigation
	 *            tab titles
	 */
	public void addData(ArrayList<Fragment> alArrayList, ArrayList<Object> alNavigation) {
		// Titles reach tabAdapter only when the list is non-empty, but the same list is handed to
		// the pager adapter below even when it is null.
		if (alNavigation != null && alNavigation.size() > 0) {
			tabAdapter.addTab(alNavigation);
		}

		// Passing null fragments leaves the pager, the titles and the tab binding untouched.
		if (alArrayList != null) {
			pagerFragmentAdapter.setTitle(alNavigation);
			pagerFragmentAdapter.setFragments(alArrayList);
			pagerFragmentAdapter.notifyDataSetChanged();

			// The strip is bound only after the adapter has received the new fragments and been
			// notified of the change.
			tabTVNavigation.setViewPager(viewPager);
			// This replaces any listener set earlier on the pager, so each addData call rebinds
			// the forwarding to the strip.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					tabTVNavigation.onPageSelected(position);
					Log.e("basepage", "in base pagefragment init position:" + position);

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
		}
	}

	/**
	 * Index of the page now shown. It needs viewPager, which onCreate assigns.
	 */
	public int currentPage() {
		return viewPager.getCurrentItem();
	}
}
