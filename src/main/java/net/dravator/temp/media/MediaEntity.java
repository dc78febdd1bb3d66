/*
 * Immutable pair of a content uri and a flag telling whether it points at a video rather than an
 * image.
 */
package net.dravator.temp.media;

import android.net.Uri;

/**
 * 从系统相册选取的图片或视频
 */
public class MediaEntity {

    private Uri uri;
    private boolean video;

    public MediaEntity(Uri uri, boolean video) {
        this.uri = uri;
        this.video = video;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isVideo() {
        return video;
    }
}
