/*
 * Passes the download url to whichever app handles viewing it, such as a browser.
 */
package net.dravator.temp.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class DownLoadApk {

    /** 交给系统 (浏览器/下载) 打开 APK 地址 */
    public static void downloadApk(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
