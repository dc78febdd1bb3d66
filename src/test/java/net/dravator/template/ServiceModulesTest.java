/*
 * Robolectric tests that drive the app's service modules against a local news backend. Each test
 * opens a module screen through Ui and waits for an expected text. It then taps texts and checks
 * the intents those taps start, the rows listed, cache files or dialogs. setUp starts the backend
 * with the d0724 settings before every test and tearDown stops it, so each test begins from those
 * settings. Only the settings test switches to d0725 partway through.
 */
package net.dravator.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.standin.newsserver.NewsServer;

import net.dravator.TestHost;
import net.dravator.d0724.R;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.help.FilePathUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceModulesTest {

	private NewsServer server;

	@Before
	public void setUp() {
		// Ui.start also builds the plain host activity that Ui.open and the FragmentActivity
		// intent below launch from, so it must run before any test body.
		server = Ui.start("d0724");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Collects only the NewsModel items of the screen's listView, in adapter order, so index 0 is
	 * the top row. Header or other non-NewsModel items are skipped rather than cast.
	 */
	private static List<NewsModel> listed(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.listView);
		List<NewsModel> out = new ArrayList<NewsModel>();
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof NewsModel) out.add((NewsModel) list.getItemAtPosition(i));
		return out;
	}

	// Service grids and lists show the module's service items; a tap opens the linked module through TemplateLogic.
	@Test
	public void serviceModulesOpenTheirLinkedModules() throws Exception {
		// Each row holds a show id, a module type, the text to wait for and tap, and the linked
		// data id the tap must carry. For example, the 18008 screen shows 办事指南, and tapping it
		// must start FragmentActivity with linked id 1142.
		Object[][] cases = { { 114, "18008", "办事指南", 1142 }, { 115, "18009", "停水停电", 1151 }, { 110, "18002", "公交", 1102 },
				{ 119, "18003", "海淀", 1192 }, { 110, "17001", "办事", 1103 } };
		Intent it = null;
		for (Object[] c : cases) {
			Activity a = Ui.open(TestHost.module((Integer) c[0], (String) c[1]), (String) c[2]);
			// Only the 18003 screen is expected to hide its icon; the other rows do not check
			// ivIcon.
			if (c[1].equals("18003")) assertEquals(View.GONE, a.findViewById(R.id.ivIcon).getVisibility());
			it = Ui.tap(a, (String) c[2]);
			assertEquals(FragmentActivity.class.getName(), it.getComponent().getClassName());
			// The show id is the failure message, so a mismatch names the failing row.
			assertEquals(c[0] + "", c[3], ((ShowLinkedModel) it.getSerializableExtra("data")).getLinkedDataId());
		}
		Ui.show(it, "公交线路调整公告");
		// 17008 only exists as a fragment (a tab): FragmentActivity builds it from the module
		Activity a = Ui.show(new Intent(Ui.host, FragmentActivity.class).putExtra("data", TestHost.module(110, "17008")), "天气");
		it = Ui.tap(a, "天气");
		assertEquals(1101, ((ShowLinkedModel) it.getSerializableExtra("data")).getLinkedDataId());
	}

	// 18001: places near the device's last known location, nearest first; without a location none are asked for.
	@Test
	public void nearbyListsPlacesNearestFirst() throws Exception {
		// No last known location is set yet, so the screen must show its no-location text instead
		// of a list.
		Ui.open(TestHost.module(111, "18001"), "无法获取当前位置");
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(39.902);
		l.setLongitude(116.427);
		// Set before the second open, because the module reads the location when it is opened; the
		// first open above stays unaffected.
		shadowOf((LocationManager) Ui.host.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		Activity a = Ui.open(TestHost.module(111, "18001"), "火车站");
		List<String> t = TestHost.texts(a);
		// The text list is the failure message. The order of the three names in the screen's texts
		// checks that places are sorted by distance.
		assertTrue(t.toString(), t.indexOf("火车站") < t.indexOf("人民医院") && t.indexOf("人民医院") < t.indexOf("中心公园"));
		// One row's distance from the set coordinates rounds to 0 m, and the address and distance
		// are joined by two spaces.
		assertTrue(t.contains("东城区站前街  0米"));
	}

	// 17004: a text with a picked picture (the host hands the picker's result over) is posted and then listed with that picture.
	@Test
	public void sayingPostWithPickedPictureIsListed() throws Exception {
		Activity a = Ui.open(TestHost.module(113, "17004"), "评论：让城市更有温度");
		Ui.tap(a, "图片/视频");
		Intent pick = Ui.tap(a, "图片");
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Six arbitrary bytes that are later compared byte for byte with what the posted picture
		// URL serves.
		byte[] picture = { (byte) 0xff, (byte) 0xd8, (byte) 0xff, 1, 2, 3 };
		Uri uri = Uri.parse("content://media/external/images/7");
		// Registering the stream lets the app read the picked content URI through its
		// ContentResolver.
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
		// Delivers the picker result to the activity as if the picker had returned this URI.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// Once a picture is picked, the 视频 option is no longer shown.
		assertNull(Ui.find(a.getWindow().getDecorView(), "视频"));
		((EditText) a.findViewById(R.id.etSearch)).setText("路口红绿灯时间太短");
		Ui.tap(a, "发送");
		// Posting and relisting are asynchronous, so the test polls until the new post is the top
		// row.
		TestHost.waitFor(() -> listed(a).get(0).getTitle().equals("路口红绿灯时间太短"));
		NewsModel posted = listed(a).get(0);
		// Downloads the listed image URL and requires exactly the picked bytes, proving the
		// picture was uploaded unchanged.
		assertTrue(Arrays.equals(picture, new URL(posted.getImgUrl()).openStream().readAllBytes()));
		// After the post, the 图片/视频 label is shown again.
		assertTrue(TestHost.texts(a).contains("图片/视频"));

		// from the left menu the module replaces the home content, and the home screen hands over the picker's result
		Activity home = TestHost.start(FragmentHomeActivity.class, null);
		home.findViewById(R.id.ibtnMainLeft).performClick();
		AbsListView menu = (AbsListView) home.findViewById(R.id.leftMenu);
		// The menu fills asynchronously from the backend, so its rows are read only once it has
		// items.
		TestHost.waitFor(() -> menu.getCount() > 0);
		for (int i = 0; i < menu.getCount(); i++)
			if ("时政评说".equals(((ShowLinkedModel) menu.getItemAtPosition(i)).getTitle())) menu.setSelection(i);
		TestHost.waitFor(() -> TestHost.texts(home).contains("时政评说"));
		Ui.tap(home, "时政评说");
		TestHost.waitFor(() -> TestHost.texts(home).contains("评论：让城市更有温度"));
		Ui.tap(home, "图片/视频");
		pick = Ui.tap(home, "图片");
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// The picked-picture label proves the result reached the module's fragment inside the home
		// screen.
		assertTrue(TestHost.texts(home).contains("已选图片"));
	}

	// 17002: a search lists only the news whose title holds the words; a row opens the detail.
	@Test
	public void opinionSearchShowsOnlyMatchingNews() throws Exception {
		Activity a = Ui.open(TestHost.module(0, "17002"), "浦江两岸灯光秀今晚亮灯");
		((EditText) a.findViewById(R.id.etSearch)).setText("国内");
		Ui.tap(a, "搜索");
		// The default list contains this title, so its disappearance marks that the search results
		// have replaced the list.
		TestHost.waitFor(() -> !TestHost.texts(a).contains("浦江两岸灯光秀今晚亮灯"));
		List<NewsModel> found = listed(a);
		// The backend holds three titles containing 国内, and each one must be listed.
		assertEquals(3, found.size());
		for (NewsModel n : found) assertTrue(n.getTitle(), n.getTitle().contains("国内"));
		Intent it = Ui.tap(a, "国内：铁路加开列车");
		assertEquals(NewsDetailActivity.class.getName(), it.getComponent().getClassName());
		// The detail receives the news id as a string extra.
		assertEquals("61", it.getStringExtra("id"));
	}

	// 17005: clearing the cache empties the cached JSON; about opens urlAbout; a new version is offered only when the settings say so.
	@Test
	public void settingsClearCacheAboutAndNewVersion() throws Exception {
		// Builds a cached request so that exactly one cache JSON file exists before the settings
		// screen clears the cache.
		RequestpPara p = new RequestpPara();
		p.getPara().put("action", "General/GetShowById");
		p.getPara().put("id", "110");
		p.isCache = true;
		p.setCacheKey("General/GetShowById110");
		final RequestAction cached = new RequestAction(Ui.host);
		cached.setRequestpPara(p);
		cached.execute(true);
		TestHost.waitFor(() -> cached.getData() != null);
		File dir = new File(FilePathUtil.getInstance().getCacheJsonDir());
		// Exactly one file is expected, so the cache directory must start empty in each test.
		assertEquals(1, dir.list().length);

		Activity a = Ui.open(TestHost.module(0, "17005"), "清除缓存");
		Ui.tap(a, "清除缓存");
		// Checked right after the tap without waiting, so clearing the cache must complete
		// synchronously.
		assertEquals(0, dir.list().length);
		Intent about = Ui.tap(a, "关于我们");
		assertEquals(WapDetailActivity.class.getName(), about.getComponent().getClassName());
		// The about link is the urlAbout value from the backend settings, pointing at this server.
		assertEquals(server.base() + "/about", about.getStringExtra("linkUrl"));
		Ui.tap(a, "检查新版本");
		// The d0724 settings do not offer a new version, so no dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Reloads the settings while the screen stays open; the next check must read the d0725
		// settings, which offer a new version, at tap time.
		Ui.init("d0725");
		Ui.tap(a, "检查新版本");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs pending tasks so the download intent is started before it is read.
		TestHost.settle();
		Intent dl = TestHost.nextStarted(a);
		assertEquals(Intent.ACTION_VIEW, dl.getAction());
		assertEquals(server.base() + "/download/app.apk", dl.getDataString());
	}
}
