/*
 * Feeds a ViewPager with caller-supplied fragments and tab titles. The two lists are set
 * separately and matched by index. Titles are arbitrary objects whose text comes from a field
 * marked with TitleAnnotation; titleOf reads that field reflectively, and TvItemTabAdapter uses it
 * too.
 */
package net.dravator.temp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.dravator.temp.view.tab.TitleAnnotation;

/**
 * 标签页的fragment适配器，标题取自标题对象中标有@TitleAnnotation的字段
 */
public class PagerFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private ArrayList<Object> titles;

    public PagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitle(ArrayList<Object> titles) {
        this.titles = titles;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // setFragments must have been called first; a null list here throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * 以fragment实例区分页面，换了fragment即新建页面
     */
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter finds an already added fragment by a tag built from this id. A new
        // instance at the same position therefore gets added instead of the old one being reused.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A shorter or missing title list yields empty titles rather than an error.
        if (titles == null || position >= titles.size()) {
            return "";
        }
        return titleOf(titles.get(position));
    }

    /**
     * 读取对象中标有@TitleAnnotation的字段
     */
    public static String titleOf(Object obj) {
        // Only fields declared on the object's own class are searched, not inherited ones. The
        // first marked field found wins, and obj must not be null.
        for (Field f : obj.getClass().getDeclaredFields()) {
            if (f.isAnnotationPresent(TitleAnnotation.class)) {
                try {
                    f.setAccessible(true);
                    Object v = f.get(obj);
                    return v == null ? "" : v.toString();
                } catch (IllegalAccessException e) {
                    return "";
                }
            }
        }
        return "";
    }
}
