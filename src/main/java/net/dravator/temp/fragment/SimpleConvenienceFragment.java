/*
 * Keeps the parent's loading and swaps in a SimpleGridAdapter that binds each linked model's
 * imgUrl and title to the item layout's views.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import net.dravator.d0724.R;
import net.dravator.main.adapter.SimpleGridAdapter;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 简易便民服务：子栏目图标加标题，一行一个
 */
public class SimpleConvenienceFragment extends ConvenienceFragment {

    public SimpleConvenienceFragment() {
    }

    @SuppressLint("ValidFragment")
    public SimpleConvenienceFragment(String id) {
        super(id);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new SimpleGridAdapter(getActivity(), R.layout.simple_convenience_item,
                new int[] { R.id.ivConvenienceImg, R.id.tvConvenienceTitle, R.id.ibtnClickActivity },
                ShowLinkedModel.class, new String[] { "imgUrl", "title" });
    }

    @Override
    protected void bindData(ArrayList<ShowLinkedModel> models) {
        // Casts to the adapter createAdapter built, and clears it first so each response replaces
        // the list.
        SimpleGridAdapter gridAdapter = (SimpleGridAdapter) adapter;
        gridAdapter.clear();
        gridAdapter.addAll(models, true);
    }
}
