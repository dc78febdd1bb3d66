/*
 * Adapter for the left grid menu. Each cell shows a ShowLinkedModel's image and title, and a cell
 * layout is inflated only when there is no view to reuse.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0724.R;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 左侧九宫格菜单
 */
public class LeftMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ShowLinkedModel> items = new ArrayList<ShowLinkedModel>();

	public LeftMenuAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** 用新的菜单项替换当前内容 */
	public void addList(List<?> list) {
		// A new list replaces the old one instead of appending. Every element must be a
		// ShowLinkedModel, or the cast throws ClassCastException. An empty input leaves the grid
		// empty.
		items = new ArrayList<ShowLinkedModel>();
		for (Object o : list) {
			items.add((ShowLinkedModel) o);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		// Unlike addList, this sends no change notification.
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ShowLinkedModel getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.left_menu_grid_item, parent, false);
		}
		ShowLinkedModel model = items.get(position);
		// No default image is passed, so the plain display overload runs without placeholder
		// options.
		ImageLoaderUtil.display((ImageView) convertView.findViewById(R.id.ivLeftMenuIcon), model.getImgUrl());
		((TextView) convertView.findViewById(R.id.tvLeftMenuTitle)).setText(model.getTitle());
		return convertView;
	}
}
