/*
 * Configures the shared news-list fragment with its first flag set to true, choosing the request
 * action from flag.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;

import net.dravator.main.fragment.NMTxtNewsFragment;

/**
 * 大图模式 / 政务无标题
 * flag 为 "1"（政务）时取子栏目的带图新闻
 */
public class BigImgNoTitleFragment extends NMTxtNewsFragment {

    public BigImgNoTitleFragment() {
    }

    @SuppressLint("ValidFragment")
    public BigImgNoTitleFragment(String mid, String flag, String showModuleType) {
        // flag "1" requests GetChildModilarWithImg; any other value, null included, requests
        // News/getnewslist.
        super(true, mid, "1".equals(flag) ? "modilar/GetChildModilarWithImg" : "News/getnewslist",
                showModuleType);
    }
}
