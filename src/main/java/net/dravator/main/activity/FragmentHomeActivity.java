/*
 * Main screen of the app: a sliding-menu activity with a left menu that picks content, a right
 * menu and a central UIMainFragmentView. Choosing a left-menu item only records the item and the
 * column title. The content fragment is swapped later, in closeMenu, when the menu closes. On
 * start the activity also runs the Gexin SDK init, an update check and a location lookup. A
 * location result sends the address to the server, and if the reply lists an app, a dialog offers
 * to switch to it, after which onResume rebuilds the home page.
 */
package net.dravator.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ab.view.slidingmenu.SlidingFragmentActivity;
import com.ab.view.slidingmenu.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.dravator.d0724.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.main.entitiy.LocalSearchAppEntity;
import net.dravator.main.fragment.LeftMenuFragment;
import net.dravator.main.fragment.NMHomeFragment;
import net.dravator.main.fragment.NewsPageFragment;
import net.dravator.main.fragment.RightMenuFragment;
import net.dravator.main.fragment.UIMainFragmentView;
import net.dravator.main.help.LocationChangeUtils;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.ExitAppEvent;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.MyLocationUtil;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.fragment.PublicOpinionFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.help.TitleTxtHelper;
import net.dravator.temp.media.MediaEntity;
import net.dravator.temp.push.GexinSdkInit;
import net.dravator.temp.update.UpdateApkVerUtil;
import net.dravator.temp.view.TitleBarAnimView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class FragmentHomeActivity extends SlidingFragmentActivity implements MyLocationUtil.ILocationSuccessListener {

	private MyLocationUtil locationUtil;

	public LeftMenuFragment leftMenuFragment;
	UIMainFragmentView mainFragmentView;
	public SlidingMenu menu;
	private RightMenuFragment rightMenuFragment;
	/**
	 * Header title: loaded from the homeTitle preference in onCreate, replaced by left-menu picks
	 * and reloaded by changeHome.
	 */
	public String columnTitle = "";

	// 正在显示的页面id
	private int currId = -1;

	private UpdateApkVerUtil updateApkVerUtil;
	public int currSkin = -1;

	private RequestAction appAction;

	/**
	 * Last left-menu item picked, read by closeMenu. While it is null, closing the menu changes
	 * nothing.
	 */
	public ShowLinkedModel itemModel = null;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UIApplication.application.setHasOpenApp(true);

		// 个推初始化

		GexinSdkInit.geXinSdkinit(this);

		locationUtil = new MyLocationUtil(this);
		locationUtil.startLocation();
		// Registers this activity for location results. successCall posts the address through
		// appAction, which is assigned further down in this method.
		locationUtil.setILocationSuccessListener(this);

		// Falls back to the app name when no homeTitle has been saved.
		columnTitle = SharedPreferencesBase.getInstance(this).getStrParams("homeTitle",
				getResources().getString(R.string.app_name));

		setBehindContentView(R.layout.left_menu);
		initSldingMenu();
		setContentView(R.layout.fragment_home_activity);
		mainFragmentView = (UIMainFragmentView) findViewById(R.id.mainFragmentView);
		mainFragmentView.setPageTitle(TitleTxtHelper.title(columnTitle));
		// set the Behind View
		leftMenuFragment = new LeftMenuFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_frame, leftMenuFragment).commit();

		menu.setSecondaryMenu(R.layout.right_menu);
		// set the Right View
		rightMenuFragment = new RightMenuFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.right_menu_frame, rightMenuFragment).commit();

		// A left-menu pick only updates the title and itemModel; the fragment swap waits for the
		// menu to close.
		leftMenuFragment.setItemChangeListener(new OnItemChangeListener());
		setMenuCloseListener();

		updateApkVerUtil = new UpdateApkVerUtil();
		updateApkVerUtil.autoUpdateVerCheck(this);

		// One RequestAction is reused for every location result, and onPostExecute reads its data
		// after each run.
		appAction = new RequestAction(this);
		appAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {

				Object rsObject = appAction.getData();
				// The dialog appears only for a LocalSearchAppEntity with at least one entry, and
				// only the first entry is offered.
				if (rsObject != null && rsObject instanceof LocalSearchAppEntity) {
					LocalSearchAppEntity app = (LocalSearchAppEntity) rsObject;
					if (app.getData() != null && app.getData().size() > 0) {
						final LocalAppEntity entity = app.getData().get(0);
						AlertDialog.Builder builder = new AlertDialog.Builder(FragmentHomeActivity.this);
						builder.setMessage("是否切换到" + entity.getAppName());
						builder.setTitle("提示");
						builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// doChange runs inside a BaseAction. The empty message then
								// reaches handle, which calls onResume, where changeHome runs if
								// UIMainApplication.isChangeApp is set.
								new BaseAction(FragmentHomeActivity.this) {

									@Override
									protected void doInbackground() {
										LocationChangeUtils.getInstance().doChange(entity, FragmentHomeActivity.this);
										handle.sendEmptyMessage(0);
									}
								}.execute(true);

							}
						});

						builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						});
						builder.create().show();

					}

				}

			}
		});

	}

	/**
	 * Bound to the thread that constructs the activity. Any message it gets re-runs onResume to
	 * apply a pending app change.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			onResume();
		};
	};

	/**
	 * Called from onCreate before setContentView. It assigns menu, which later methods use without
	 * null checks.
	 */
	public void initSldingMenu() {
		// customize the SlidingMenu
		menu = getSlidingMenu();
		menu.setMode(2);
		menu.setTouchModeAbove(0);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
	}

	public class OnItemChangeListener implements net.dravator.main.fragment.LeftMenuFragment.ItemChangeListener {
		@Override
		public void onItemChange(ShowLinkedModel info) {
			// Items with an empty title are ignored, so they change neither the title nor
			// itemModel.
			if (!TextUtils.isEmpty(info.getTitle())) {
				// The home template keeps the existing title and falls back to the app name only
				// when that title is empty.
				if (TemplateDef.HomeTemplate.equals(info.getShowModuleType())) {
					// 如果之前没有值，则显示程序标题
					if (TextUtils.isEmpty(FragmentHomeActivity.this.columnTitle))
						FragmentHomeActivity.this.columnTitle = FragmentHomeActivity.this.getResources().getString(
								R.string.app_name);
				} else {
					FragmentHomeActivity.this.columnTitle = info.getTitle();
				}
				// 保存最后一个点击的模板信息
				itemModel = info;
				// The title refreshes only when the pick differs from the page now shown. The
				// fragment itself changes later, in closeMenu.
				if (currId != info.getId()) {
					FragmentHomeActivity.this.resetTitle();
				}
			}
		}

	}

	/**
	 * Accepts any Context but casts it to Activity for the transition, so the caller must be an
	 * Activity.
	 */
	public static void launcher(Context context) {
		Intent intent = new Intent(context, FragmentHomeActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);

	}

	public void setMenuCloseListener() {

		// The close and the closed callbacks both run closeMenu. Because closeMenu compares ids, a
		// second call for the same item does not swap the fragment again.
		menu.setOnClosedListener(new OnMenuClosedListener());
		menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				// 关闭控制逻辑
				FragmentHomeActivity.this.closeMenu();
			}
		});
		// 菜单打开时收起软键盘
		menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				// Only these two fragment types, which have text input, get their keyboard hidden
				// when a menu opens.
				Fragment fg = mainFragmentView.getCurrentFragment();
				if (fg != null) {
					if (fg instanceof PublicOpinionFragment) {
						PublicOpinionFragment op = (PublicOpinionFragment) fg;
						KeyboardManager.getInstance().hidenSoftKeyboard(UIApplication.getInstance(),
								op.getEtSearch().getWindowToken());
					} else if (fg instanceof SayingFragment) {
						SayingFragment sf = (SayingFragment) fg;
						sf.hideKeyBord();
					}
				}
			}
		});

	}

	public class OnMenuClosedListener implements SlidingMenu.OnClosedListener {

		@Override
		public void onClosed() {
			// 关闭控制逻辑
			FragmentHomeActivity.this.closeMenu();
		}
	}

	/**
	 * Applies the last pick, then sets the touch mode by template type. For example, picking the
	 * item already shown leaves the fragment in place and only reapplies the mode.
	 */
	private void closeMenu() {
		if (itemModel != null) {
			if (currId != itemModel.getId()) {
				mainFragmentView.changeFragment(itemModel);
				currId = itemModel.getId();
			}
			// 重置滑动模式
			if (TemplateDef.DetailTemplateFour.equals(itemModel.getShowModuleType())) {
				menu.setMode(2);
				menu.setTouchModeAbove(0);
			} else if (TemplateDef.GroupTemplate.equals(itemModel.getShowModuleType())) {
			} else if (TemplateDef.HomeTemplate.equals(itemModel.getShowModuleType())) {
				if (mainFragmentView.getCurrentFragment() instanceof NMHomeFragment) {

				} else if (mainFragmentView.getCurrentFragment() instanceof NewsPageFragment) {

				}
			} else {
				// Any other template uses touch mode 1 instead of 0. The group and home templates
				// leave the mode unchanged.
				menu.setMode(2);
				menu.setTouchModeAbove(1);
			}

		}
	}

	public void setTitleView(View ScrollView, TitleBarAnimView.TitleBarAnimListener titleBarAnimListener) {

	};

	public void setScrollOrientationListener(TitleBarAnimView.ScrollOrientationListener scrollOrientationListener) {
	};

	public void setTitle(String title) {

	}

	/**
	 * Rebuilds the header text from columnTitle through TitleTxtHelper.
	 */
	public void resetTitle() {
		mainFragmentView.setPageTitle(TitleTxtHelper.title(columnTitle));

	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with returned extras refreshes the user name in the right menu.
		if (requestCode == 1 && data != null && data.getExtras() != null) {
			rightMenuFragment.setUserName();
		}	
		// The result is then passed to the current fragment when it is a SayingFragment with
		// sysMedia set.
		Fragment fg = mainFragmentView.getCurrentFragment();
		
		if(fg!=null && fg instanceof SayingFragment){
			SayingFragment sayingFragment = ((SayingFragment)fg);
			if(sayingFragment.sysMedia!=null){
				MediaEntity mEntity = sayingFragment.sysMedia.onActivityResult(requestCode, resultCode, data);
				sayingFragment.pickUpMedia(mEntity);
				sayingFragment.getMediaChoiceView().hiden();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is used once: changeHome rebuilds the screen and the flag is cleared, so later
		// resumes skip it.
		if (UIMainApplication.isChangeApp) {
			changeHome();
			UIMainApplication.isChangeApp = false;
		}
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (menu.isMenuShowing()) {// 离开页面时，延迟关闭菜单
			new Handler().postDelayed(new Runnable() {
				public void run() {
					menu.toggle();
				}
			}, 1000);
		}
		
		AnalyticsAgent.onPause(this);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open menu first. Otherwise ExitAppEvent.exit decides: false returns at
		// once without exiting, while true clears initInfo, ends the application object and
		// finishes. The Menu key opens the menu. On the exit path, and for every key other than
		// Back, the result of super.onKeyDown is returned.
		boolean consumed = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menu.isMenuShowing()) {
				menu.toggle();
				return consumed;
			}else{
			    if (!ExitAppEvent.exit()) {
				    return consumed;
			    }
			    SharedPreferencesBase.getInstance(this).saveParams("initInfo", "");
			    UIApplication.application.onTerminate();
			    finish();
			    FragmentHomeActivity.this.overridePendingTransition(0, R.anim.shrink_fade_out);
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			menu.showMenu();
		}
		consumed = super.onKeyDown(keyCode, event);
		return consumed;

	}

	public String getColumnTitle() {
		return columnTitle;
	}

	public void changeHome() {
		// Reloads the home title with an empty default, disables the right title button, rebuilds
		// both menus and the home page, and clears the image memory cache.
		columnTitle = SharedPreferencesBase.getInstance(this).getStrParams("homeTitle", "");
		mainFragmentView.setPageTitle(TitleTxtHelper.title(columnTitle));
		mainFragmentView.getBtnRight().setEnabled(false);
		leftMenuFragment.changeLeftMenu();
		rightMenuFragment.changeRightMenu();
		// The current fragment is cleared before initHomePage, so the home page is built anew
		// rather than matched against the old one.
		mainFragmentView.setCurrentFragment(null);
		mainFragmentView.initHomePage();
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();

	}

	@Override
	public void successCall(String cityName, String streetName, String district, String province, String address) {
		// Sends the resolved address parts with the getaddressmessage action. The reply is parsed
		// as LocalSearchAppEntity and handled in the onPostExecute set up in onCreate.
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "other/getaddressmessage");
		para.getPara().put("city", cityName);
		para.getPara().put("streetName", streetName);
		para.getPara().put("district", district);
		para.getPara().put("province", province);
		para.getPara().put("address", address);
		para.setTargetClass(LocalSearchAppEntity.class);
		appAction.setRequestpPara(para);
		appAction.execute(true);

	}

}
