/*
 * Sets the parent text news list to the "News/getnewslist" request and
 * TemplateDef.WangShiTemplate, passing false and null for the other two arguments.
 */
package net.dravator.temp.zgws;

import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.temp.common.TemplateDef;

/**
 * 民生：不分栏目的最新新闻
 */
public class MakeHomeNewsFragment extends NMTxtNewsFragment {

    public MakeHomeNewsFragment() {
        super(false, null, "News/getnewslist", TemplateDef.WangShiTemplate);
    }
}
