/*
 * Exercises the main screen of FragmentHomeActivity against a NewsServer. It covers the sliding
 * menu with its left channel list and right account menu, the channel tabs and pager, the column
 * editor, sign-in, the location-based switch to another app's settings, the update dialog, back
 * handling and the collection list. setUp starts the server and keeps the launch intent. Each test
 * builds the activity through open(), which waits until both the tabs and the left menu have
 * items. tearDown restores the config array and skin index copied when the test instance was
 * built.
 */
package net.dravator.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import com.standin.newsserver.NewsServer;
import com.standin.signin.SignInActivity;

import net.dravator.TestHost;
import net.dravator.d0724.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.InsideMessageActivity;
import net.dravator.main.activity.InvitationCodeActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.fragment.BigImgNewsFragment;
import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.main.fragment.UIMainFragmentView;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.temp.action.CollectionNewsAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.lists.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	NewsServer server;
	Intent homeIntent;
	FragmentHomeActivity home;
	ActivityController<FragmentHomeActivity> ctl;
	/**
	 * Copied when JUnit builds the test instance, before the test runs, so tearDown can put the
	 * values back.
	 */
	String[] conf = TempHttpParams.appConfing.clone();
	int skin = UIApplication.skinIndex;

	/** The place the device's geocoder names (MyLocationUtil makes its own Geocoder). */
	@Implements(Geocoder.class)
	public static class Geo {
		/**
		 * Static so that a test can set it before open(); the shadow reads it on each geocoder
		 * call.
		 */
		static String city;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality(city);
			a.setAdminArea(city);
			return Collections.singletonList(a);
		}
	}

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
		// The intent returned by launch is reused by every open() call.
		homeIntent = TestHost.launch();
	}

	@After
	public void tearDown() {
		server.stop();
		// the local switch changes process-wide settings: give later tests the ones found
		System.arraycopy(conf, 0, TempHttpParams.appConfing, 0, conf.length);
		UIApplication.skinIndex = skin;
	}

	void open() throws Exception {
		// setup drives create, start and resume. The controller is kept so a test can pause and
		// restart the same instance.
		ctl = Robolectric.buildActivity(FragmentHomeActivity.class, homeIntent).setup();
		home = ctl.get();
		TestHost.waitFor(() -> tabs().size() > 0 && leftMenu().size() > 0);
		TestHost.settle();
	}

	UIMainFragmentView main() {
		return (UIMainFragmentView) home.findViewById(R.id.mainFragmentView);
	}

	List<String> tabs() {
		// Before the current fragment has a view, an empty list lets waitFor keep polling instead
		// of failing.
		View v = main().getCurrentFragment().getView();
		return v == null ? new ArrayList<String>() : TestHost.texts(v.findViewById(R.id.tabTVNavigation));
	}

	List<String> texts(int id) {
		return TestHost.texts(home.findViewById(id));
	}

	List<String> leftMenu() {
		List<String> t = new ArrayList<String>();
		Adapter a = ((AbsListView) home.findViewById(R.id.leftMenu)).getAdapter();
		// Reads titles from the adapter's models rather than from views, so items count even when
		// no row has been laid out.
		for (int i = 0; i < a.getCount(); i++) t.add(((ShowLinkedModel) a.getItem(i)).getTitle());
		return t;
	}

	String title() {
		return ((TextView) home.findViewById(R.id.tvMainTitle)).getText().toString();
	}

	/** Taps the row whose text is s (the row's own click listener, else the list's item click). */
	void tap(int id, String s) {
		AbsListView g = (AbsListView) home.findViewById(id);
		for (int i = 0; i < g.getCount(); i++) {
			// Each row is built fresh from the adapter with no convert view, so this works whether
			// or not the list has laid it out.
			View row = g.getAdapter().getView(i, null, g);
			if (TestHost.texts(row).contains(s)) {
				// performClick returns false when the row has no click listener; in that case the
				// list's item click is fired with position i and id i.
				if (!row.performClick()) g.performItemClick(row, i, i);
				return;
			}
		}
		fail(s + " not in list");
	}

	void key(int code) {
		// Only a down event is dispatched; the tests rely on the screen acting on it.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void leftMenuChannelShowsItsPageOnceTheMenuCloses() throws Exception {
		open();
		// These are the default channel tabs before any edits.
		assertEquals(Arrays.asList("首页", "要闻", "本地", "图片"), tabs());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		home.findViewById(R.id.ibtnMainLeft).performClick();
		// menu is the screen's sliding menu, and the left button opens it.
		assertTrue(home.menu.isMenuShowing());
		assertEquals(View.VISIBLE, ((View) home.findViewById(R.id.left_menu_frame).getParent()).getVisibility());
		TestHost.settle();
		// The members-only channel is absent before sign-in.
		assertFalse(leftMenu().contains("会员专享"));
		tap(R.id.leftMenu, "要闻");
		assertFalse(home.menu.isMenuShowing());
		// today's news of the module (the data dates it from the day the server starts)
		String today = String.format("%tF 09:15", Calendar.getInstance());
		// The format gives a date and time such as "2024-05-06 09:15"; the wait covers the
		// channel's asynchronous load.
		TestHost.waitFor(() -> texts(R.id.flMainContent).contains(today));
		assertTrue(main().getCurrentFragment() instanceof NMTxtNewsFragment);
		// the home channel's pages went with it
		assertNull(Host.find(home.getSupportFragmentManager(), BigImgNewsFragment.class));
		assertEquals("要闻", title());
		assertTrue(texts(R.id.flMainContent).contains("央行发布最新金融数据"));
		home.findViewById(R.id.ibtnMainRight).performClick();
		assertTrue(home.menu.isMenuShowing());
		// The right button opens the menu's other side.
		assertEquals(View.VISIBLE, ((View) home.findViewById(R.id.right_menu_frame).getParent()).getVisibility());
	}

	/**
	 * Counts the rows of the home channel's list, or returns 0 when that fragment or its view is
	 * gone.
	 */
	int homeRows() {
		BigImgNewsFragment f = Host.find(home.getSupportFragmentManager(), BigImgNewsFragment.class);
		return f == null || f.getView() == null ? 0 : Host.rows(f.getXListView());
	}

	/** Taps the tab s and lets the pager's scroll end, as the screen's frames would. */
	void tab(String s) {
		// The tabs sit inside the first child of the tab bar container.
		View page = main().getCurrentFragment().getView();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabTVNavigation)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (TestHost.texts(tabs.getChildAt(i)).contains(s)) tabs.getChildAt(i).performClick();
		}
		// Ten steps of 100 ms, one second in all, each followed by computeScroll so the pager's
		// scroller advances.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			page.findViewById(R.id.viewPager).computeScroll();
		}
	}

	@Test
	public void homeTabShowsItsNewsAgainAfterATripTwoTabsAway() throws Exception {
		open();
		TestHost.waitFor(() -> homeRows() > 2);
		tab("本地");
		// Two tabs away, the home channel's fragment or view has been dropped.
		assertEquals(0, homeRows());
		tab("首页");
		// Coming back must rebuild the list and load its rows again.
		TestHost.waitFor(() -> homeRows() > 2);
	}

	@Test
	public void openingTheMenuOverTheCommentPageHidesTheKeyboard() throws Exception {
		open();
		home.findViewById(R.id.ibtnMainLeft).performClick();
		TestHost.settle();
		tap(R.id.leftMenu, "时政评说");
		TestHost.settle();
		View et = main().getCurrentFragment().getView().findViewById(R.id.etSearch);
		assertTrue(main().getCurrentFragment() instanceof SayingFragment);
		InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard for the search field of the comment page.
		imm.showSoftInput(et, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		home.findViewById(R.id.ibtnMainLeft).performClick();
		TestHost.settle();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void rightMenuEntriesStartTheirScreens() throws Exception {
		open();
		// The two arrays are aligned by index: each entry view must start the screen at the same
		// position.
		int[] ids = { R.id.tvRightMenuMessage, R.id.tvRightMenuInvite, R.id.tvRightMenuSetting };
		Class<?>[] screens = { InsideMessageActivity.class, InvitationCodeActivity.class, SettingActivity.class };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), TestHost.nextStarted(home).getComponent().getClassName());
		}
	}

	@Test
	public void signInAsLevel2ShowsTheVipTab() throws Exception {
		open();
		assertEquals("未登录", ((TextView) home.findViewById(R.id.tvRightMenuUserName)).getText().toString());
		home.findViewById(R.id.ibtnMainRight).performClick();
		home.findViewById(R.id.tvRightMenuSignIn).performClick();
		// Pausing and stopping the home screen mirrors sign-in sitting on top of it; restart()
		// later resumes the same instance.
		ctl.pause().stop();
		ShadowActivity.IntentForResult req = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(1, req.requestCode);
		SignInActivity signIn = TestHost.start(SignInActivity.class, req.intent);
		// The sign-in form is the content's first child, with text fields at 0 and 1 and the
		// submit control at 2.
		ViewGroup form = (ViewGroup) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText("读者甲");
		((EditText) form.getChildAt(1)).setText("2");
		form.getChildAt(2).performClick();
		// The new tab appears before the result is delivered to the home screen.
		TestHost.waitFor(() -> tabs().contains("会员专享"));
		// Delivering the sign-in result makes the right menu show the user name.
		shadowOf(home).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(signIn).getResultIntent());
		assertEquals("读者甲", ((TextView) home.findViewById(R.id.tvRightMenuUserName)).getText().toString());
		// After the restart, the left menu lists the members-only channel too.
		ctl.restart().resume();
		TestHost.settle();
		assertTrue(leftMenu().contains("会员专享"));
	}

	@Test
	public void columnEditorAddsAndRemovesAColumnAndKeepsIt() throws Exception {
		open();
		View edit = home.findViewById(R.id.ibtnCloumns);
		edit.performClick();
		TestHost.settle();
		tap(R.id.gvBottomColumns, "专题");
		// The second click closes the editor and applies the chosen column.
		edit.performClick();
		TestHost.waitFor(() -> tabs().contains("专题"));
		// ColumnsHelp keeps the added column id 104, so reopening the screen shows it at the end
		// of the tabs.
		assertTrue(ColumnsHelp.getInstance().contains("104"));
		home.finish();
		open();
		assertEquals(Arrays.asList("首页", "要闻", "本地", "图片", "专题"), tabs());
		edit = home.findViewById(R.id.ibtnCloumns);
		edit.performClick();
		// In operate mode, default columns are disabled and only added ones can be removed.
		home.findViewById(R.id.ibtnColumnOperate).performClick();
		TestHost.settle();
		AbsListView top = (AbsListView) home.findViewById(R.id.gvTopColumns);
		assertFalse(top.getAdapter().getView(1, null, top).isEnabled()); // 要闻, a default column
		assertTrue(top.getAdapter().getView(4, null, top).isEnabled());
		// Tapping the disabled default column changes nothing, so only the added column is
		// removed.
		tap(R.id.gvTopColumns, "要闻");
		tap(R.id.gvTopColumns, "专题");
		edit.performClick();
		TestHost.waitFor(() -> !tabs().contains("专题"));
		assertEquals(Arrays.asList("首页", "要闻", "本地", "图片"), tabs());
		assertFalse(ColumnsHelp.getInstance().contains("104"));
	}

	@Test
	@Config(shadows = Geo.class)
	public void localSwitchAppliesTheOtherAppsSettings() throws Exception {
		// A fixed last known network location is set; the Geo shadow decides which city it is.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		here.setTime(1000);
		LocationManager lm = (LocationManager) UIApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		// The first open with this city shows no switch dialog.
		Geo.city = "北京市";
		open();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		home.finish();
		// A different city makes the screen offer to switch.
		Geo.city = "上海市";
		open();
		TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否切换到申城资讯", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.waitFor(() -> "申城资讯".equals(title()) && tabs().contains("申城要闻"));
		assertEquals(Arrays.asList("首页", "申城要闻"), tabs());
		// Accepting rewrites the second config entry and the skin index, both statics that
		// tearDown restores.
		assertEquals("2", TempHttpParams.appConfing[1]);
		assertEquals(2, UIApplication.skinIndex);
		TestHost.waitFor(() -> leftMenu().equals(Arrays.asList("首页", "申城要闻", "视听", "周边")));
		assertTrue(home.findViewById(R.id.ibtnMainRight).isEnabled());
	}

	@Test
	public void updateDialogOffersTheDownloadWhenTheSettingsSayAVersionIsThere() throws Exception {
		// Fetches the server parameters and stores them under initInfo before opening, so the
		// screen finds them and shows the update dialog.
		String reply = HttpPostHeader.getInstance().doPost(new ArrayList<>(), server.base() + "/Main/GetServerParam?appSign=d0725");
		SharedPreferencesBase.getInstance(UIApplication.getInstance()).saveParams("initInfo", reply);
		open();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.settle();
		Intent view = TestHost.nextStarted(home);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Accepting opens the download link in a view intent.
		assertTrue(view.getDataString().endsWith("/download/app.apk"));
	}

	@Test
	public void backClosesAMenuThenLeavesOnTheSecondPress() throws Exception {
		open();
		// The menu key opens the menu.
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(home.menu.isMenuShowing());
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(home.menu.isMenuShowing());
		assertFalse(home.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		// Back with the menu closed only warns with a toast.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// After three seconds the first press has expired, so the next back only warns again,
		// which makes two toasts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(home.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		// A second back within the window finishes the screen and clears the stored initInfo.
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(home.isFinishing());
		assertEquals("", SharedPreferencesBase.getInstance(home).getStrParams("initInfo", "x"));
	}

	@Test
	public void myCollectionsListOpenAndDelete() throws Exception {
		// Saves two collections directly, waiting for each save to report data before the next
		// one.
		for (String id : new String[] { "1", "2" }) {
			CollectionNewsModel m = new CollectionNewsModel();
			m.setNewsId(id);
			m.setTitle("收藏" + id);
			m.setNewsType("要闻");
			m.setDate("03-0" + id);
			final CollectionNewsAction a = new CollectionNewsAction(UIApplication.getInstance());
			a.save(m);
			TestHost.waitFor(() -> a.getData() != null);
		}
		open();
		home.findViewById(R.id.ibtnMainRight).performClick();
		TestHost.waitFor(() -> texts(R.id.lvRightMenuCollection).contains("收藏1"));
		// The list shows newest first, id 2 then id 1, each title followed by its date.
		assertEquals(Arrays.asList("收藏2", "03-02", "收藏1", "03-01"), texts(R.id.lvRightMenuCollection));
		tap(R.id.lvRightMenuCollection, "收藏1");
		Intent detail = TestHost.nextStarted(home);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// A tapped collection opens the news detail with its news id.
		assertEquals("1", detail.getStringExtra("id"));
		home.findViewById(R.id.tvRightMenuEdit).performClick();
		TestHost.settle();
		AbsListView lv = (AbsListView) home.findViewById(R.id.lvRightMenuCollection);
		// In edit mode the first row, the newest collection, has a delete button.
		lv.getChildAt(0).findViewById(R.id.ibtnDel).performClick();
		TestHost.waitFor(() -> !texts(R.id.lvRightMenuCollection).contains("收藏2"));
		home.finish();
		// Reopening the screen shows that the deletion was stored.
		open();
		TestHost.waitFor(() -> texts(R.id.lvRightMenuCollection).contains("收藏1"));
		assertEquals(Arrays.asList("收藏1", "03-01"), texts(R.id.lvRightMenuCollection));
	}
}
