/*
 * Configures the shared news-list fragment with first flag false, the getnewslist action and the
 * subject template for the given module id.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;

import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.temp.common.TemplateDef;

/**
 * 专题推荐列表
 */
public class SubjectFragment extends NMTxtNewsFragment {

    public SubjectFragment() {
    }

    @SuppressLint("ValidFragment")
    public SubjectFragment(String id) {
        super(false, id, "News/getnewslist", TemplateDef.SubjectTemplate);
    }
}
