/*
 * Adapter for one week row of the date picker. Each DateModle cell shows a weekday label and a day
 * number. Blank cells carry DataPickPagerAdapter.NOWEEK_INFO as their week. A selected cell gets a
 * red background with white text. The list is held by reference, so changes to it show after the
 * next notify.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.dravator.d0724.R;
import net.dravator.main.entitiy.DateModle;

/**
 * 日期选择一周七格，空格(week == -1)不显示，选中的高亮
 */
public class PagerGridAdapter extends BaseAdapter {

	/**
	 * Indexed by DateModle.week: 0 for Sunday through 6 for Saturday.
	 */
	private static final String[] WEEKS = { "日", "一", "二", "三", "四", "五", "六" };
	private LayoutInflater inflater;
	private List<DateModle> cells;

	public PagerGridAdapter(Context context, List<DateModle> cells) {
		inflater = LayoutInflater.from(context);
		this.cells = cells;
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public DateModle getItem(int position) {
		return cells.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pager_grid_item, parent, false);
		}
		TextView tvWeek = (TextView) convertView.findViewById(R.id.tvPagerGridWeek);
		TextView tvDay = (TextView) convertView.findViewById(R.id.tvPagerGridDay);
		DateModle modle = cells.get(position);
		boolean blank = modle.getWeek() == DataPickPagerAdapter.NOWEEK_INFO;
		// The blank check comes first so the marker value never indexes WEEKS. For example, week 3
		// shows 三.
		tvWeek.setText(blank ? "" : WEEKS[modle.getWeek()]);
		tvDay.setText(blank ? "" : modle.getDay() + "");
		// A blank cell is never highlighted, even if its select flag is set.
		boolean select = !blank && modle.isSelect();
		// Background and text colours are set on every bind because a reused view may still carry
		// the previous cell's colours.
		convertView.setBackgroundColor(select ? Color.parseColor("#d93a3a") : Color.TRANSPARENT);
		int color = select ? Color.WHITE : Color.parseColor("#333333");
		tvWeek.setTextColor(color);
		tvDay.setTextColor(color);
		return convertView;
	}
}
