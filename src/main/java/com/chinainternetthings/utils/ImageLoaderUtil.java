/*
 * Thin wrappers that show a URL in an ImageView through the Universal Image Loader singleton.
 */
package com.chinainternetthings.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片加载（Universal Image Loader）；带defaultRes时，加载中、地址为空或失败都显示默认图
 */
public class ImageLoaderUtil {

    public static void display(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static void display(ImageView imageView, String url, int defaultRes) {
        // Builds fresh options on every call. The default resource covers loading, an empty URL
        // and failure, and the image is cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
