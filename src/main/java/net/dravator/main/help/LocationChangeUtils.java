/*
 * Switches the app over to another app's server configuration. doChange posts to the config
 * endpoint for the entity's appSign and parses the reply into an InitEntity. It copies the
 * non-empty fields into the shared TempHttpParams.appConfing slots and into
 * UIApplication.skinIndex. It also saves the entity's name as "homeTitle", sets
 * UIMainApplication.isChangeApp, and finishes the calling activity unless that activity is the
 * home screen. When the reply carries no data object, nothing is changed.
 */
package net.dravator.main.help;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;

import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.HttpParams;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;

import org.apache.http.message.BasicNameValuePair;

public class LocationChangeUtils {

	private static LocationChangeUtils instance;
	private LocationChangeUtils(){}
	/**
	 * Creates the instance on the first call. The class holds no other state, so one instance
	 * serves every caller.
	 */
	public static LocationChangeUtils getInstance(){
		if(instance == null){
			instance = new LocationChangeUtils();
		}
		return instance;
	}
	
	public void doChange(LocalAppEntity entity, final Activity context){
		// appSign travels in the query string. The posted parameter list stays empty, so the whole
		// request is carried by the URL.
		String url = HttpParams.ACTION_CONFIG_INIT + "/Main/GetServerParamShift?appSign=" + entity.getAppSign();
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String result = HttpPostHeader.getInstance().doPost(params, url);
		InitListEntity entitys = GsonTools.getObject(result, InitListEntity.class);
		InitEntity init = entitys.getData();
		
		if(init != null){
			SharedPreferencesBase.getInstance(context).saveParams("homeTitle", entity.getAppName());
			if(TextUtils.isEmpty(init.getAppColor()+"")){
				init.setAppColor(1);
			}
			UIApplication.skinIndex = init.getAppColor();
			// Each field below is copied only when non-empty, so a missing value leaves the
			// earlier config in its slot. Slots: 0 main address, 1 app id, 2 weather city code, 3
			// map key, 4 download URL, 5 WeChat app id, 8 Sina Weibo URL, 10 register URL, 11
			// ZgwsSiteId, 12 about URL, 13 register type, 15 Icskey. Slots 6, 7, 9 and 14 are
			// never written here.
			if(!TextUtils.isEmpty(init.getWeatherCityCode())){
				TempHttpParams.appConfing[2] = init.getWeatherCityCode();
			}
			if(!TextUtils.isEmpty(init.getAppId()+"")){
				TempHttpParams.appConfing[1] =  init.getAppId() + "";
			}
			if(!TextUtils.isEmpty(init.getUrlInterface())){
				// A trailing slash is appended, so an interface value of abc is stored as abc/.
				TempHttpParams.appConfing[0] = init.getUrlInterface() + "/";//主地址
			}
			if(!TextUtils.isEmpty(init.getBaiduMapKey())){
				TempHttpParams.appConfing[3] = init.getBaiduMapKey();//百度地图key
			}
			if(!TextUtils.isEmpty(init.getUrlDownload())){
				TempHttpParams.appConfing[4] = init.getUrlDownload();
			}
			if(!TextUtils.isEmpty(init.getWeiXinAppId())){
				TempHttpParams.appConfing[5] = init.getWeiXinAppId();//微信APPID
			}
			
			if(!TextUtils.isEmpty(init.getUrlSinaWeiBo())){
				TempHttpParams.appConfing[8] = init.getUrlSinaWeiBo();
			}
			if(!TextUtils.isEmpty(init.getUrlRegistr())){
				TempHttpParams.appConfing[10] = init.getUrlRegistr();
			}
			if(!TextUtils.isEmpty(init.getZgwsSiteId())){
				TempHttpParams.appConfing[11] = init.getZgwsSiteId();
			}
			if(!TextUtils.isEmpty(init.getUrlAbout())){
				TempHttpParams.appConfing[12] = init.getUrlAbout();
			}
			if(!TextUtils.isEmpty(init.getRegistrType())){
				TempHttpParams.appConfing[13] = init.getRegistrType();
			}
			if(!TextUtils.isEmpty(init.getIcskey())){
				TempHttpParams.appConfing[15] = init.getIcskey();
			}
			
			// Set only after the config has been copied, so any reader of this flag sees the new
			// slots in place.
			UIMainApplication.isChangeApp = true;
			
			// The home activity stays open and any other caller is closed. The finish is posted
			// with runOnUiThread, so it runs on the UI thread whichever thread called doChange.
			if(!(context instanceof FragmentHomeActivity)){//不是主页
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						context.finish();
					}
				});
			}
		}
	}
}
