/*
 * Copies startup init data into the shared appConfing array and the skin index. It also launches
 * another app by package name, or falls back to opening a web address.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.data.TempHttpParams;

public class UtilsMethod {

    /** 初始化信息写入 appConfing 和皮肤 (同 LocationChangeUtils), 空字段保留原值 */
    public static void setInitInfo(InitEntity init) {
        // A zero or negative colour keeps the current skin.
        if (init.getAppColor() > 0) {
            UIApplication.skinIndex = init.getAppColor();
        }
        // Slot 1 is overwritten on every call, unlike the other slots, which keep their old value
        // when the new one is empty.
        TempHttpParams.appConfing[1] = init.getAppId() + "";
        if (!TextUtils.isEmpty(init.getUrlInterface())) {
            // A slash is appended so that paths such as "page/" can be joined directly to the main
            // address.
            TempHttpParams.appConfing[0] = init.getUrlInterface() + "/";//主地址
        }
        put(2, init.getWeatherCityCode());
        put(3, init.getBaiduMapKey());
        put(4, init.getUrlDownload());
        put(5, init.getWeiXinAppId());
        put(8, init.getUrlSinaWeiBo());
        put(10, init.getUrlRegistr());
        put(11, init.getZgwsSiteId());
        put(12, init.getUrlAbout());
        put(13, init.getRegistrType());
        put(15, init.getIcskey());
    }

    /**
     * Null and empty values leave the slot as it was; i must lie within appConfing's length.
     */
    private static void put(int i, String value) {
        if (!TextUtils.isEmpty(value)) {
            TempHttpParams.appConfing[i] = value;
        }
    }

    /** 根据包名跳转: 已安装则启动该应用, 否则打开 androidUrl */
    public static void skipMethod(Context context, String packageName, String androidUrl) {
        // A null launch intent means the package has no launchable activity, for example because
        // it is not installed.
        Intent it = TextUtils.isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (it == null) {
            // With neither a launchable app nor a url, nothing happens.
            if (TextUtils.isEmpty(androidUrl)) {
                return;
            }
            it = new Intent(Intent.ACTION_VIEW, Uri.parse(androidUrl));
        }
        // Starting an activity from a context that is not an activity needs the new task flag.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }
}
