/*
 * Passes no advert and a null column id to the plain-text news list, so it requests
 * News/getnewslist across every column with the live-scene template.
 */
package com.chinainternetthings.fragment;

import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.temp.common.TemplateDef;

/**
 * 现场直播列表：不分栏目的最新新闻
 */
public class XianChangListFragment extends NMTxtNewsFragment {

    public XianChangListFragment() {
        super(false, null, "News/getnewslist", TemplateDef.XWXCTemplate);
    }
}
