/*
 * Configures the shared news-list fragment with first flag false, the getnewslist action and the
 * tour template for the given module id.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;

import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.temp.common.TemplateDef;

/**
 * 城市频道：本栏目的新闻列表
 */
public class CityFragment extends NMTxtNewsFragment {

    public CityFragment() {
    }

    @SuppressLint("ValidFragment")
    public CityFragment(String id) {
        super(false, id, "News/getnewslist", TemplateDef.TourTemplate);
    }
}
