/*
 * Feeds a grid of column titles from ShowLinkedModel items, acting as the top grid or the other
 * grid depending on the flag given to the constructor. Callers replace the items with setData and
 * change the highlighted position or the delete mode through setColumnsSelectNum and delete, each
 * of which redraws the grid. getView colours the title at the selected index only in the top grid.
 * A tap on an enabled title passes its model and the top flag to the registered listener.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.d0724.R;
import net.dravator.main.help.ColumnsItemClickListener;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.help.Utils;

public class NMGridAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	ColumnsItemClickListener clickListener;
	/**
	 * setData copies items into this list, so later changes to the caller's list show only after
	 * setData is called again; every entry must be a ShowLinkedModel or the cast in getView fails.
	 */
	private ArrayList<Object> allItems = new ArrayList<Object>();
	/**
	 * Position highlighted in the top grid; the default 0 highlights the first title until a
	 * caller sets another.
	 */
	private int numIndex = 0;
    private boolean isDelete = false;
    private boolean isTop = false;
    public NMGridAdapter(Context context, boolean _isTop) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        isTop = _isTop;
    }
	public void setColumnsItemClickListener(ColumnsItemClickListener listener){
		clickListener = listener;
	}
	
	/**
	 * Clearing before adding makes each call a full replacement, so passing the same list twice
	 * still leaves one copy of each item.
	 */
	public void setData(ArrayList<Object> items){
		allItems.clear();
		allItems.addAll(items);
		notifyDataSetChanged();
		
	}
	public void setColumnsSelectNum(int _numIndex) {
		numIndex = _numIndex;
		notifyDataSetChanged();
	}
	public void delete(boolean _isDelete) {
	    isDelete = _isDelete;
	    notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return allItems==null?0:allItems.size();
	}

	@Override
	public Object getItem(int position) {
		
		return allItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.nm_grid_column_layout, null);
			holder = new ViewHolder();

			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShowLinkedModel model = (ShowLinkedModel)getItem(position);
		// In the top grid, numIndex 2 gives position 2 the skin-dependent colour and every other
		// position the fixed grey; in the other grid every title is grey.
		if (position == numIndex && isTop) {
			holder.tvTitle.setTextColor(mInflater.getContext().getResources().getColor(Utils.getHomeTitleTxtColor(UIApplication.skinIndex)));
		} else {
			holder.tvTitle.setTextColor(Color.parseColor("#333333"));
		}
		if (model.getIsDefault() == 1) {// 默认column
			holder.tvTitle.setEnabled(false);
		} else {
			holder.tvTitle.setEnabled(true);
		}
		holder.tvTitle.setText(model.getTitle());
		// The top grid outside delete mode gets no listener and a disabled title. Every other case
		// gets a fresh listener for the current model, so a recycled row never reports an older
		// item; a default column stays disabled.
		if (!isDelete && isTop) {
			holder.tvTitle.setOnClickListener(null);
			holder.tvTitle.setEnabled(false);
		}else{
			holder.tvTitle.setOnClickListener(new ItemClick(model));
			holder.tvTitle.setEnabled(model.getIsDefault() != 1);
		}
		return convertView;
	}
	/**
	 * One holder field serves every getView call; it is reassigned on each call before it is used.
	 */
	private ViewHolder holder;
	class ViewHolder{
		public TextView tvTitle;
	}
	class ItemClick implements View.OnClickListener{
		private ShowLinkedModel model;
		public ItemClick(ShowLinkedModel _model){
			model = _model;
		}
		@Override
		public void onClick(View v) {
			if(clickListener!=null){
				// Passing isTop lets a single listener tell which grid the tap came from.
				clickListener.click(model, isTop);
			}
		}
		
	}
}
