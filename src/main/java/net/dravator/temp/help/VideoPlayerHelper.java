/*
 * Opens a video url in whichever app handles video, through an ACTION_VIEW intent.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class VideoPlayerHelper {

    /** 用系统播放器打开视频 */
    public static void playVideo(String url, Activity activity, Bundle extras) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        it.setDataAndType(Uri.parse(url), "video/*");
        activity.startActivity(it);
    }
}
