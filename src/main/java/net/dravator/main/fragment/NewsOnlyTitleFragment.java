/*
 * Title-only news template that behaves as NMTxtNewsFragment, passing the advert flag, column id,
 * action and module type through unchanged.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;

/**
 * 新闻模版 OnlyTitle：与纯文本新闻列表相同
 */
@SuppressLint("ValidFragment")
public class NewsOnlyTitleFragment extends NMTxtNewsFragment {

	public NewsOnlyTitleFragment() {
	}

	public NewsOnlyTitleFragment(boolean hasAdvert, String mid, String action, String showModuleType) {
		super(hasAdvert, mid, action, showModuleType);
	}
}
