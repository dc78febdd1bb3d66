/*
 * Settings screen whose three rows share one click switch: clearing the cached JSON directory,
 * opening the about page in WapDetailActivity with a URL from the app config, and running the
 * version check.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.view.View;

import net.dravator.d0724.R;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.update.UpdateApkVerUtil;

/**
 * 设置：清除缓存、关于我们、检查新版本
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton(getIntent().getStringExtra("title"), R.xml.white_back_click);
		findViewById(R.id.tvSettingClearCache).setOnClickListener(this);
		findViewById(R.id.tvSettingAbout).setOnClickListener(this);
		findViewById(R.id.tvSettingUpdate).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSettingClearCache:
			// Only the cache JSON directory is passed here, and the toast follows right after the
			// call.
			CacheFileUtils.ClearCache(FilePathUtil.getInstance().getCacheJsonDir());
			ToastView.showToast("缓存已清除");
			break;
		case R.id.tvSettingAbout:
			Bundle bundle = new Bundle();
			// The about page URL is entry 12 of TempHttpParams.appConfing.
			bundle.putString("linkUrl", TempHttpParams.appConfing[12]);
			bundle.putString("title", "关于我们");
			launcher(this, WapDetailActivity.class, bundle);
			break;
		case R.id.tvSettingUpdate:
			// A new checker is created on each tap and given this activity as its context.
			new UpdateApkVerUtil().autoUpdateVerCheck(this);
			break;
		}
	}
}
