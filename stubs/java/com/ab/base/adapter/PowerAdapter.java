/*
 * getView inflates a row only when no recycled view is given and caches its mapped child views in
 * the row's tag. Recycled rows reuse that array, and the fields are resolved once in the
 * constructor.
 */
package com.ab.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ab PowerAdapter: a list adapter that binds bean fields (read by reflection)
 * to row views by position, then lets a ViewBinder adjust each mapped view.
 */
public class PowerAdapter<T> extends BaseAdapter {

	public interface ViewBinder {
		void binderViewValue(View parentView, View itemView, int position);
	}

	public interface IAdapterLoadNetWorkImgCallBack {
		void loadImgCallBack(String imagePath, ImageView imageView, int position);
	}

	private final List<T> list = new ArrayList<T>();
	private final LayoutInflater inflater;
	private final int resource;
	private final int[] resId;
	private final Field[] fields; // fields[i] is bound to resId[i]; null = no column
	private ViewBinder viewBinder;
	private IAdapterLoadNetWorkImgCallBack imgCallBack;

	public PowerAdapter(Context ctx, int resource, int[] resId, Class<?> cla, String[] columnName) {
		this.inflater = LayoutInflater.from(ctx);
		this.resource = resource;
		this.resId = resId;
		fields = new Field[resId.length];
		for (int i = 0; i < resId.length && i < columnName.length; i++) {
			fields[i] = findField(cla, columnName[i]);
		}
	}

	private static Field findField(Class<?> c, String name) {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// 继续查父类
			}
		}
		return null;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public void setAdapterLoadNetWorkImgCallBack(IAdapterLoadNetWorkImgCallBack callBack) {
		this.imgCallBack = callBack;
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	/** Appends the items; notify -> notifyDataSetChanged. */
	public void addAll(List<T> items, boolean notify) {
		if (items != null) {
			list.addAll(items);
		}
		if (notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		View[] views;
		if (row == null) {
			row = inflater.inflate(resource, parent, false);
			views = new View[resId.length];
			for (int i = 0; i < resId.length; i++) {
				views[i] = row.findViewById(resId[i]);
			}
			row.setTag(views);
		} else {
			views = (View[]) row.getTag();
		}
		T item = getItem(position);
		for (int i = 0; i < views.length; i++) {
			if (views[i] == null || fields[i] == null) {
				continue;
			}
			Object value = null;
			try {
				value = fields[i].get(item);
			} catch (Exception e) {
				// 字段读取失败按空值处理
			}
			String text = value == null ? null : String.valueOf(value);
			if (views[i] instanceof ImageView) {
				if (imgCallBack != null) {
					imgCallBack.loadImgCallBack(text, (ImageView) views[i], position);
				}
			} else if (views[i] instanceof TextView) {
				((TextView) views[i]).setText(text == null ? "" : text);
			}
		}
		if (viewBinder != null) {
			for (int i = 0; i < views.length; i++) {
				if (views[i] != null) {
					viewBinder.binderViewValue(row, views[i], position);
				}
			}
		}
		return row;
	}
}
