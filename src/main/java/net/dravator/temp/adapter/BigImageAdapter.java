/*
 * Pager adapter that shows one center-cropped image per news item, loaded from the item's imgUrl.
 * Items are appended with addList and looked up by position with getItem. Because getItemPosition
 * reports POSITION_NONE for every page, each notifyDataSetChanged discards all current pages.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.bean.NewsModel;

/**
 * 轮播大图适配器，每页一张新闻图片
 */
public class BigImageAdapter<T extends NewsModel> extends PagerAdapter {

    private Context context;
    private List<T> list = new ArrayList<T>();

    public BigImageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not notify the pager. Call addList or notifyDataSetChanged afterwards so the pager does
     * not keep a stale count.
     */
    public void clear() {
        list.clear();
    }

    public void addList(List<T> data) {
        // Appends rather than replaces, so call clear first to swap the whole list. data must not
        // be null.
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 越界返回null
     */
    public T getItem(int position) {
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtil.display(iv, list.get(position).getImgUrl());
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 数据变化后重建页面
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
