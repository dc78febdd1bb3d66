/*
 * Sets up a news list fragment whose column id, action and display type all come from the caller.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;

import net.dravator.main.fragment.NMTxtNewsFragment;

/**
 * 我的爆料：网友发布的新闻（News/getmynewslist）
 */
public class MyBaoliaoFragment extends NMTxtNewsFragment {

    public MyBaoliaoFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyBaoliaoFragment(String mid, String action, String showModuleType) {
        // Unlike ListWithAdvFragment, this passes false as the first argument.
        super(false, mid, action, showModuleType);
    }
}
