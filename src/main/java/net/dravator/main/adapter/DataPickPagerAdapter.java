/*
 * Pages a list of DateModle by week for a ViewPager, one GridView of seven cells per page. The
 * constructor pads the list with blank entries marked NOWEEK_INFO so that a week can fill whole
 * pages. Clicking a real day makes it the only selected one, rebinds this adapter to the pager so
 * every grid redraws, returns to that page, and reports the model through
 * ResetCurrentSelectDateModle. Each time a page holding a selected day is built,
 * SetCurrentSelectPager gets that page's index.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0724.R;
import net.dravator.main.entitiy.DateModle;

public class DataPickPagerAdapter extends PagerAdapter {
	/**
	 * Week value of padding cells. Clicks on them are ignored.
	 */
	public static final int NOWEEK_INFO = -1;
	private Context mContext;
	private int pagerCount;
	private List<DateModle> fullModles;

	private ViewPager mViewPager;
	private LayoutInflater inflater;

	/**
	 * One slot per page, overwritten when the page is built again. destroyItem removes whichever
	 * view that slot holds.
	 */
	private View[] views;

	private ResetCurrentSelectDateModle currentSelectDateModle;

	private SetCurrentSelectPager setCurrentSelectPager;

	public DataPickPagerAdapter(Context mContext, List<DateModle> dateModles,
			ViewPager viewPager) {
		this.mContext = mContext;
		this.mViewPager = viewPager;
		inflater = LayoutInflater.from(mContext);

		fullModles = this.getFullDatesList(dateModles);

		// Integer division. Example: first week 3, 31 days, last week 5 gives 3 + 31 + 1 = 35
		// entries, which is 5 pages.
		pagerCount = fullModles.size() / 7;

		views = new View[pagerCount];
	}

	@Override
	public int getCount() {

		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return (view == object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView(views[position]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View view = inflater.inflate(R.layout.datepicker_pagerview, container,
				false);

		views[position] = view;

		GridView gridView = (GridView) view.findViewById(R.id.gv_pagerView);

		// Page p covers entries 7p to 7p+6 of the padded list.
		final List<DateModle> mGridModles = getGridModles(position, fullModles);

		// This also runs when pages are built again after setAdapter in the click handler, so the
		// callback follows the new selection.
		if (isHasSelect(mGridModles)) {

			int selectPosition = position;

			if (setCurrentSelectPager != null) {

				setCurrentSelectPager.setCurrentPagerIndex(selectPosition);

			}

		}

		gridView.setAdapter(new PagerGridAdapter(mContext, mGridModles));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View cellView, int cellIndex,
					long id) {

				mGridModles.get(cellIndex).toString();

				if (mGridModles.get(cellIndex).getWeek() != NOWEEK_INFO) {

					// Maps the cell back to the padded list. Example: page 2, cell 3 gives index
					// 17.
					int index = (position) * 7 + cellIndex;

					DataPickPagerAdapter.this.resetFullModles(index);

					DataPickPagerAdapter.this.notifyDataSetChanged();

					// Setting the adapter again makes the pager rebuild its pages with the new
					// selection flags. setCurrentItem then goes back to the clicked page.
					mViewPager.setAdapter(DataPickPagerAdapter.this);

					mViewPager.setCurrentItem(position);
					
					if(currentSelectDateModle != null){
						
						currentSelectDateModle
								.setCurrentSelectDateModle(mGridModles
										.get(cellIndex));
					}
				}

			}
		});

		container.addView(view);

		return view;
	}

	/*
	 * 根点点击时间重新设置列表的选择状态信息
	 */
	protected void resetFullModles(int index) {

		// Clears every entry first so exactly one entry stays selected.
		for (DateModle modle : fullModles) {

			modle.setSelect(false);

		}

		fullModles.get(index).setSelect(true);
	}

	/*
	 * 填充list 对原 数据源list的date不完整的数据进行填充 目前是补充空数据
	 */
	private List<DateModle> getFullDatesList(List<DateModle> dateModles) {
		List<DateModle> FullDatesList = new ArrayList<DateModle>();

		// The input must be non-empty, or get(0) throws. The week values are used directly as
		// counts of blank cells.
		int first = dateModles.get(0).getWeek();
		int last = dateModles.get(dateModles.size() - 1).getWeek();

		int middle = dateModles.size();

		for (int i = 0; i < first; i++) {
			DateModle dateModle = new DateModle();
			dateModle.setWeek(NOWEEK_INFO);
			FullDatesList.add(dateModle);
		}

		for (DateModle modle : dateModles) {

			FullDatesList.add(modle);

		}

		// Example: a last week of 4 adds 2 blank entries at the end.
		for (int i = 0; i < 6 - last; i++) {
			DateModle dateModle = new DateModle();
			dateModle.setWeek(NOWEEK_INFO);
			FullDatesList.add(dateModle);
		}
		
		
		for (DateModle dateModle : FullDatesList) {
			
			System.out.println(dateModle.toString());
		}
		

		return FullDatesList;

	}

	/*
	 * 按每7个分割集合 分别显示到每个girdView
	 */

	private List<DateModle> getGridModles(int position,
			List<DateModle> fullModles) {
		List<DateModle> gridModles = new ArrayList<DateModle>();

		// Example: page 1 reads entries 7 to 13, so the padded list must reach index 7p+6.
		int i = position * 7;
		int j = position * 7 + 6;

		for (int z = i; z <= j; z++) {

			gridModles.add(fullModles.get(z));

		}

		return gridModles;
	}

	/**
	 * 将当前被点击位置的DateModle返回给调用者
	 */
	public ResetCurrentSelectDateModle getCurrentSelectDateModle() {
		return currentSelectDateModle;
	}

	/**
	 * Without a listener a click still updates the selection but reports nothing.
	 */
	public void setCurrentSelectDateModle(
			ResetCurrentSelectDateModle currentSelectDateModle) {
		this.currentSelectDateModle = currentSelectDateModle;
	}

	/**
	 * 对模型列表进行轮询，是否包含被选中的模型
	 */
	private boolean isHasSelect(List<DateModle> modles) {

		boolean isHasSelect = false;

		for (DateModle dateModle : modles) {

			if (dateModle.isSelect()) {

				isHasSelect = true;
			}

		}

		return isHasSelect;
	}

	/**
	 * 返回给调用者当前被点击的位置
	 */
	public SetCurrentSelectPager getSetCurrentSelectPager() {
		return setCurrentSelectPager;
	}

	/**
	 * Called from instantiateItem, which can run for pages the pager builds ahead of time, not
	 * only the visible one.
	 */
	public void setSetCurrentSelectPager(
			SetCurrentSelectPager setCurrentSelectPager) {
		this.setCurrentSelectPager = setCurrentSelectPager;
	}

	/**
	 * 返回给调用者，保证点击实现了响应的变化
	 * 
	 */

	public interface ResetCurrentSelectDateModle {

		public void setCurrentSelectDateModle(DateModle dateModle);

	}

	public interface SetCurrentSelectPager {

		public void setCurrentPagerIndex(int position);

	}

}
