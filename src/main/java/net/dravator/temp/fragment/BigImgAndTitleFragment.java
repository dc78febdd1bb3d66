/*
 * Configures the shared news-list fragment with its first flag set to true and passes the caller's
 * module id, request action and display type through unchanged.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;

import net.dravator.main.fragment.NMTxtNewsFragment;

/**
 * 图文新闻：带标题的大图轮播加新闻列表
 */
public class BigImgAndTitleFragment extends NMTxtNewsFragment {

    public BigImgAndTitleFragment() {
    }

    @SuppressLint("ValidFragment")
    public BigImgAndTitleFragment(String mid, String action, String showModuleType) {
        super(true, mid, action, showModuleType);
    }
}
