/*
 * List adapter that shows each tab object as a plain TextView holding its annotated title, read
 * through PagerFragmentAdapter.titleOf, so it can show the same title objects as the pager.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 标签标题列表适配器
 */
public class TvItemTabAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Object> tabs = new ArrayList<Object>();

    public TvItemTabAdapter(Context context) {
        this.context = context;
    }

    public void addTab(ArrayList<Object> titles) {
        // Appends, so calling it twice with the same list shows each tab twice.
        tabs.addAll(titles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused as they are, which assumes every row view is a TextView.
        TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
        tv.setText(PagerFragmentAdapter.titleOf(tabs.get(position)));
        return tv;
    }
}
