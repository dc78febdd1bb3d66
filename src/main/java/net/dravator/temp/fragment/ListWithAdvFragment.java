/*
 * Sets up a news list fragment for one column id, using the News/getnewslist action and the
 * TourWithAdvTemplate display type.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;

import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.temp.common.TemplateDef;

/**
 * 带广告的新闻列表：顶部轮播置顶新闻，下面是本栏目的新闻
 */
public class ListWithAdvFragment extends NMTxtNewsFragment {

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public ListWithAdvFragment() {
    }

    @SuppressLint("ValidFragment")
    public ListWithAdvFragment(String id) {
        super(true, id, "News/getnewslist", TemplateDef.TourWithAdvTemplate);
    }
}
