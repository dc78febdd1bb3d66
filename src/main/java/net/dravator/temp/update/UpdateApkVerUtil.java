/*
 * Reads the init info JSON saved under "initInfo". When it reports a new version with a download
 * url, shows a dialog whose download button passes that url to DownLoadApk.
 */
package net.dravator.temp.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.file.SharedPreferencesBase;

public class UpdateApkVerUtil {

    /** 启动时保存的初始化信息说有新版本 (isHasVer == 1) 时提示下载 */
    public void autoUpdateVerCheck(final Activity activity) {
        InitListEntity entity = GsonTools.getObject(SharedPreferencesBase.getInstance(activity).getStrParams("initInfo", ""), InitListEntity.class);
        // No parsed object or no data ends the check without a dialog.
        if (entity == null || entity.getData() == null) {
            return;
        }
        final InitEntity init = entity.getData();
        // Only the value 1 counts as a new version, and an empty download url also stops the
        // dialog.
        if (init.getIsHasVer() != 1 || TextUtils.isEmpty(init.getUrlDownload())) {
            return;
        }
        // The negative button has no listener, so it only closes the dialog; download dismisses it
        // before handing off the url.
        new AlertDialog.Builder(activity).setTitle("版本更新").setMessage("发现新版本，是否下载？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DownLoadApk.downloadApk(init.getUrlDownload(), activity);
                    }
                }).setNegativeButton("以后再说", null).show();
    }
}
