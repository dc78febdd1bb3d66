/*
 * Restores start-up configuration from the JSON saved in shared preferences under initInfo. When
 * that JSON yields no entity or no data, only config entry 0 is set, to the config server address
 * plus a trailing slash.
 */
package net.dravator.main.common;

import android.content.Context;

import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.UtilsMethod;

/**
 * 推送启动且 app 未打开时代替初始化请求（LoadActivity 反射调用）。
 */
public class Appconfig {

	public static void initConfig(Context context) {
		String info = SharedPreferencesBase.getInstance(context).getStrParams("initInfo", "");
		InitListEntity entity = GsonTools.getObject(info, InitListEntity.class);
		if (entity != null && entity.getData() != null) {
			UtilsMethod.setInitInfo(entity.getData());
		} else {
			TempHttpParams.appConfing[0] = HttpParams.ACTION_CONFIG_INIT + "/";
		}
	}
}
