/*
 * Loads images with a caller-chosen action and opens a photo browser in place of the news detail.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;

import java.util.ArrayList;

import net.dravator.temp.activity.PhotoListActivity;
import net.dravator.temp.bean.ImgModel;

/**
 * 政务图片列表：点击后进入大图浏览
 */
public class ThemePhotoFragment extends ImgListFragment {

    public ThemePhotoFragment() {
    }

    @SuppressLint("ValidFragment")
    public ThemePhotoFragment(String mid, String action) {
        super(mid);
        this.action = action;
    }

    @Override
    protected void onImgClick(int index) {
        // Collects every loaded image URL in order, so index points at the clicked image in the
        // browser's list.
        ArrayList<String> urls = new ArrayList<String>();
        for (ImgModel m : imgs) {
            urls.add(m.getImgUrl());
        }
        PhotoListActivity.launcher(getActivity(), mid, urls, index);
    }
}
