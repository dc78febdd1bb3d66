/*
 * Lists DateModle entries as one text row each, showing the year and month joined by the
 * characters 年 and 月. The constructor keeps the list it is given. getView inflates a row only when
 * no recycled view is passed in and otherwise reuses that view's ViewHold.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.dravator.d0724.R;
import net.dravator.main.entitiy.DateModle;

public class PopWinAdapter extends BaseAdapter{
	private Context mContext;
	private List<DateModle> dates;
	private LayoutInflater inflater;
	public PopWinAdapter(Context mContext,List<DateModle> dates){
		this.mContext = mContext;
		this.dates = dates;
		inflater = LayoutInflater.from(mContext);	
	}
	@Override
	public int getCount() {
		return dates.size();
	}

	@Override
	public DateModle getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conventView, ViewGroup parent) {
		View view = null;
		ViewHold viewHold = null;
		DateModle dateModle = getItem(position);
		// The label is built by plain concatenation, so the month has no zero padding: a month of
		// 7 shows as 7, not 07.
		String yearMonth = dateModle.getYear()+"年"+dateModle.getMonth()+"月";
		if (conventView == null) {
			// Inflating with the parent and false takes the parent's layout params without
			// attaching the row, because the list attaches it.
			view = inflater.inflate(R.layout.lisetview_dateitem, parent,false);
			viewHold = new ViewHold(view);
			view.setTag(viewHold);
		} else {
			view = conventView;
			viewHold = (ViewHold) view.getTag();
		}
		viewHold.tv_date.setText(yearMonth);
		return view;
	}
	static class ViewHold{
		TextView tv_date;
		public ViewHold(View view){
			tv_date = (TextView) view.findViewById(R.id.tv_year);
		}
	}

}
