/*
 * ViewPager subclass that adds only the constructor used when it is inflated from layout XML.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 带标签导航的ViewPager
 */
public class UITabViewPager extends ViewPager {

    public UITabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
