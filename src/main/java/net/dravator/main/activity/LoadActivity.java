/*
 * Launch screen that makes sure three runtime permissions are granted, then runs startup work and
 * opens the home screen. Missing permissions are requested from a zero-delay Handler message, and
 * onRequestPermissionsResult then either goes on, asks again for permissions that may still be
 * prompted, or shows a dialog that leads to the app settings. initData starts analytics and calls
 * PushSkipToActivityUtil. On a normal launch it fetches server parameters in the background,
 * stores them and opens FragmentHomeActivity. On a push launch it only loads local config when the
 * app is not yet open.
 */
package net.dravator.main.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;

import java.lang.reflect.Method;
import java.util.ArrayList;

import net.dravator.d0724.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.help.PermissionUtil;
import net.dravator.temp.help.UtilsMethod;
import net.dravator.temp.push.PushSkipToActivityUtil;
import net.dravator.temp.view.WarmDialog;

import org.apache.http.message.BasicNameValuePair;

public class LoadActivity extends Activity {

	private BaseAction initAction;
	/**
	 * Stays null until the settings prompt is first built; onRequestPermissionsResult uses that to
	 * avoid asking again while the prompt exists.
	 */
	WarmDialog dialog = null;
	private Boolean push;
	private PermissionUtil permissionUtil; // 权限工具

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		permissionUtil = new PermissionUtil(this);
		// Coarse location, phone state and external storage must all be granted before initData
		// runs; if any one is missing, the request path is taken.
		if (permissionUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && permissionUtil.hasPermission(Manifest.permission.READ_PHONE_STATE) && permissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			initData();
		} else {
			// 被禁了
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					ArrayList<String> pArr = new ArrayList<>();
					if (!permissionUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
						pArr.add(Manifest.permission.ACCESS_COARSE_LOCATION);
					}
					if (!permissionUtil.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
						pArr.add(Manifest.permission.READ_PHONE_STATE);
					}
					if (!permissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						pArr.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
					if (pArr.size() > 0) {
						String[] params = new String[pArr.size()];
						for (int i = 0; i < pArr.size(); i++) {
							params[i] = pArr.get(i);
						}
						permissionUtil.requestPermissions(params, 0);
					}
				}
			}.sendEmptyMessageDelayed(0, 0);
		}
	}

	@Override
	@RequiresApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// All three are checked again instead of reading grantResults. For each permission still
		// denied, a false rationale answer, which after a denial means the system will not prompt
		// again, opens the settings dialog; otherwise the permission is queued to be asked again.
		if (permissionUtil.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && permissionUtil.hasPermission(Manifest.permission.READ_PHONE_STATE) && permissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			initData();
		} else {
			ArrayList<String> again = new ArrayList<>();
			for (String perm : permissions) {
				if (permissionUtil.hasPermission(perm)) {
					continue;
				}
				if (!shouldShowRequestPermissionRationale(perm)) {
					showSettingsDialog(); // 提示授权并跳转到设置
				} else {
					again.add(perm);
				}
			}
			// Denied without "never ask again": asked once more, unless the settings dialog is up.
			if (dialog == null && again.size() > 0) {
				permissionUtil.requestPermissions(again.toArray(new String[0]), 0);
			}
		}
	}

	private void initData() {
		UIMainApplication uiMainApplication = (UIMainApplication) getApplication();
		uiMainApplication.initAnalyticsAgent();
		PushSkipToActivityUtil.skipToActivity(this);
		BeHaviorUtils.customEventStatistics(this, "", "024", "进入客户端");

		// The package name is read here and captured as final so the background code can use it.
		final String packs = UIApplication.getInstance().getPackageName();
		initAction = new BaseAction(this) {

			@Override
			protected void doInbackground() {
				// The app sign is the static HttpParams.APPSING value when present, otherwise the
				// last segment of the package name, so a package "a.b.c" gives "c".
				String APPSIGN = "";
				if (Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "APPSING") != null) {
					APPSIGN = "" + Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "APPSING");
				} else {
					APPSIGN = packs.substring(packs.lastIndexOf(".") + 1, packs.length());
				}
				String url = Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "ACTION_CONFIG_INIT") + "/Main/GetServerParam?appSign=" + APPSIGN;
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				String result = HttpPostHeader.getInstance().doPost(params, url);
				SharedPreferencesBase.getInstance(LoadActivity.this).getStrParams("initInfo", "");
				// A non-empty reply is saved under "initInfo" and parsed by setData. An empty
				// reply falls back to HttpParams.SKIN_INDEX and clears the cached JSON directory.
				// "homeTitle" is saved with the app name in both cases.
				if (!TextUtils.isEmpty(result)) {
					SharedPreferencesBase.getInstance(context).saveParams("initInfo", result);
					LoadActivity.this.setData(result);
				} else {
					UIApplication.skinIndex = (Integer) Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "SKIN_INDEX");
					CacheFileUtils.ClearCache(FilePathUtil.getInstance().getCacheJsonDir());
				}
				SharedPreferencesBase.getInstance(LoadActivity.this).saveParams("homeTitle", LoadActivity.this.getResources().getString(R.string.app_name));
			}
		};
		// 初始化完成后进入首页
		initAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// Home opens once the background work has run, and this screen finishes so that
				// back does not return to it.
				FragmentHomeActivity.launcher(LoadActivity.this);
				finish();
			}
		});
		// The push extra defaults to false. A push launch never runs initAction and never opens
		// home here. If the app is not yet open, it calls Appconfig.initConfig(Context) by
		// reflection, printing any failure, then sets the skin index and home title as the
		// empty-reply path does.
		push = getIntent().getBooleanExtra("push", false);
		if (!push) {
			initAction.execute(true);
		} else {
			if (!UIApplication.application.isHasOpenApp()) {
				try {
					Class<?> targetClass = Class.forName("net.dravator.main.common.Appconfig");
					Method m = targetClass.getMethod("initConfig", Context.class);
					m.invoke(targetClass, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				UIApplication.skinIndex = (Integer) Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "SKIN_INDEX");
				SharedPreferencesBase.getInstance(this).saveParams("homeTitle", this.getResources().getString(R.string.app_name));
			}
		}
	}

	private void showSettingsDialog() {
		// The dialog is built once and reused; listener, text and gravity are set again on each
		// call.
		if (dialog == null)
			dialog = new WarmDialog(this);
		dialog.setActionBtnClickListener(new WarmDialog.OnActionBtnClickListener() {
			@Override
			public void onSure() {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivity(intent);
				dialog.dismiss();
				finish();
			}

			@Override
			public void onCancel() {
				LoadActivity.this.finish();
			}
		});
		dialog.setCancelable(false);
		dialog.setContentGravity(Gravity.LEFT);
		dialog.setDialogViewTxt("", "客户端需要授权网络、位置、电话、存储等权限，请确认“始终允许”使用，“禁止”其中一项将无法正常使用应用", "确定", "取消");
		dialog.show();
	}

	/**
	 * Parses the reply into InitListEntity and passes its data to UtilsMethod.setInitInfo. An
	 * empty string, a null entity or null data skips the update without notice.
	 */
	private void setData(String result) {
		if (!TextUtils.isEmpty(result)) {
			InitListEntity entitys = GsonTools.getObject(result, InitListEntity.class);
			if (entitys != null) {
				InitEntity init = entitys.getData();
				if (init != null) {
					UtilsMethod.setInitInfo(init);
				}
			}
		}
	}

}
