/*
 * Behaves as the parent image list for the given module id, keeping only id from its constructor
 * arguments.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;

/**
 * 新闻专题列表：双列图片流
 */
public class WaterfallFlowFragment extends ImgListFragment {

    public WaterfallFlowFragment() {
    }

    @SuppressLint("ValidFragment")
    public WaterfallFlowFragment(String id, double rnd, String title) {
        super(id);
    }
}
