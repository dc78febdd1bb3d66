/*
 * Checks that modules of each template code open the right screen and that their items lead to the
 * right place, using the Ui helper and a NewsServer started for the given app sign. Most tests
 * open a module with Ui.open and a text it must show. They then tap a text with Ui.tap and check
 * the intent returned. Other tests call TemplateLogic directly or build an image adapter by hand.
 */
package net.dravator.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.standin.newsserver.NewsServer;

import net.dravator.TestHost;
import net.dravator.d0724.R;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.NewsPageActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.common.TemplateDef;
import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.temp.activity.ImageTextActivity;
import net.dravator.temp.activity.NewsContentActivity;
import net.dravator.temp.activity.PhotoListActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.adapter.ImgListAdapter;
import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.view.ChildViewPager;
import net.dravator.lists.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsModulesTest {

	private NewsServer server;

	@Before
	public void setUp() {
		server = Ui.start("d0724");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String cls(Intent it) {
		return it.getComponent().getClassName();
	}

	// News-list modules show their own news (by mid, by moduleType, posted by users, children with images); a row opens the detail.
	@Test
	public void newsListModulesShowTheirNewsAndOpenDetail() throws Exception {
		// Each case holds a mid, a template code, a title that must show, the id its detail must
		// receive, and a title from another module that must not show.
		Object[][] cases = { { 0, "16001", "民生：养老驿站新增助浴服务", "71", "直播：新春游园会" },
				{ 0, "16002", "直播：新春游园会", "73", "民生：养老驿站新增助浴服务" },
				{ 112, "17009", "小区门口路灯坏了", "50", "评论：让城市更有温度" },
				{ 122, "19002", "新闻发布会：一季度经济运行", "56", "航拍：春天的长城" },
				{ 102, "14002", "社区医院开设夜间门诊", "31", "全国两会今日开幕" } };
		for (Object[] c : cases) {
			Activity a = Ui.open(TestHost.module((Integer) c[0], (String) c[1]), (String) c[2]);
			assertEquals(FragmentActivity.class, a.getClass());
			// The template code is the failure message, so a failure names the module.
			assertFalse(c[1] + "", TestHost.texts(a).contains(c[4]));
			// Only 19002 is checked for this, since its module has no top news.
			if ("19002".equals(c[1])) { // no top news: the carousel's frame stays hidden
				ListView lv = Host.find(((FragmentActivity) a).getSupportFragmentManager(), NMTxtNewsFragment.class).getXListView();
				assertFalse(Host.view(lv, ChildViewPager.class).isShown());
			}
			// Ui.tap returns the intent that the tap started.
			Intent detail = Ui.tap(a, (String) c[2]);
			assertEquals(NewsDetailActivity.class.getName(), cls(detail));
			assertEquals(c[3], detail.getStringExtra("id"));
		}
	}

	// Image lists: a picture-news cell opens the image-text screen, a podcast cell (play icon shown) the video, a theme photo the photo viewer.
	@Test
	public void imageModulesOpenTheirItems() throws Exception {
		Activity a = Ui.open(TestHost.module(108, "13004"), "图集：运动会精彩瞬间");
		Intent it = Ui.tap(a, "图集：运动会精彩瞬间");
		assertEquals(ImageTextActivity.class.getName(), cls(it));
		// The image-text screen receives the item's id under the key mid.
		assertEquals("49", it.getStringExtra("mid"));
		// Starting that intent shows the first of two images with its counter.
		Ui.show(it, "图集：运动会精彩瞬间 1/2");

		a = Ui.open(TestHost.module(107, "13002"), "视频：城市之光");
		// Both cells of the two-per-row podcast row show the play icon.
		assertEquals(View.VISIBLE, a.findViewById(R.id.play1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.play2).getVisibility());
		it = Ui.tap(a, "视频：城市之光");
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		// A podcast opens its video URL with ACTION_VIEW.
		assertEquals(server.base() + "/video/47.mp4", it.getDataString());

		a = Ui.open(TestHost.module(122, "19003"), "新闻发布会：一季度经济运行");
		it = Ui.tap(a, "新闻发布会：一季度经济运行");
		assertEquals(PhotoListActivity.class.getName(), cls(it));
		// The viewer receives a one-element list holding the theme photo's URL.
		assertEquals(Arrays.asList(server.base() + "/img/n56.png"), it.getStringArrayListExtra("urls"));
	}

	// Two-per-row image lists: a row reused for older items drops the "latest" marks it showed.
	@Test
	public void imageRowReusedForOlderItemsHidesTheLatestMarks() {
		ImgListAdapter<ImgModel> ad = new ImgListAdapter<ImgModel>(Ui.host);
		// Four items with the first two marked latest; at two per row they fill rows 0 and 1.
		ad.setList(new Gson().<ArrayList<ImgModel>>fromJson("[{\"isLatest\":1},{\"isLatest\":1},{},{}]",
				new TypeToken<ArrayList<ImgModel>>() {}.getType()), true);
		ListView lv = new ListView(Ui.host);
		// Row 0's view is built first and then reused for row 1, whose items carry no mark, so
		// both marks must be hidden.
		View row = ad.getView(1, ad.getView(0, null, lv), lv);
		assertEquals(View.GONE, row.findViewById(R.id.ivIsLatest1).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.ivIsLatest2).getVisibility());
	}

	// 15001: the module's children become tabs, as a screen and as a home tab (a fragment); each tab lists its own news.
	@Test
	public void pagedModuleShowsChildrenAsTabs() throws Exception {
		Activity a = Ui.open(TestHost.module(104, "15001"), "城市更新条例正式施行");
		assertEquals(NewsPageActivity.class, a.getClass());
		List<String> t = TestHost.texts(a);
		assertTrue(t.toString(), t.containsAll(Arrays.asList("城市更新", "乡村振兴")));
		// Tapping the second tab loads that tab's own news.
		Ui.tap(a, "乡村振兴");
		TestHost.waitFor(() -> TestHost.texts(a).contains("京郊民宿迎来旺季"));
		Intent it = Ui.tap(a, "京郊民宿迎来旺季");
		assertEquals("38", it.getStringExtra("id"));

		// Adding the module to the columns list makes the home screen show it as a tab.
		ColumnsHelp.getInstance().putColumn("104");
		Activity home = Ui.show(new Intent(Ui.host, FragmentHomeActivity.class), "专题");
		Ui.tap(home, "专题");
		TestHost.waitFor(() -> TestHost.texts(home).contains("城市更新条例正式施行"));
		// The home tab lists the first tab's news, whose detail receives id 36.
		assertEquals("36", Ui.tap(home, "城市更新条例正式施行").getStringExtra("id"));
	}

	// Screens: shoot detail (themeId) lists the theme's photos and opens the viewer at the tapped one; 11005 loads the module's images.
	@Test
	public void shootAndPhotoListScreens() throws Exception {
		Activity a = Ui.open(TestHost.module(108, "11003"), "图集：运动会精彩瞬间");
		assertEquals(ShootDetailActivity.class, a.getClass());
		Intent it = Ui.tap(a, "图集：运动会精彩瞬间");
		// The viewer opens at the tapped photo, the second of two.
		Ui.show(it, "2/2");

		// 11005 opens the viewer on the module's images directly, at 1/2.
		a = Ui.open(TestHost.module(108, "11005"), "1/2");
		assertEquals(PhotoListActivity.class, a.getClass());
	}

	// skipToDetail by moduleType: 4 and 8 the old content screen, 11002 too; 20001 launches the app by package or opens its URL.
	@Test
	public void detailScreensAndOtherApp() throws Exception {
		// moduleType 8 leads to the old content screen.
		TemplateLogic.skipToDetail(Ui.host, new Gson().fromJson("{\"id\":13,\"moduleType\":8}", NewsModel.class));
		Intent it = TestHost.nextStarted(Ui.host);
		assertEquals(NewsContentActivity.class.getName(), cls(it));
		assertEquals("13", it.getStringExtra("id"));
		// A template 11002 entry opens the same screen with its own id.
		TemplateLogic.skipToTemplate(Ui.host, TestHost.module(14, "11002"), TemplateDef.LaunchActivity);
		it = TestHost.nextStarted(Ui.host);
		assertEquals(NewsContentActivity.class.getName(), cls(it));
		assertEquals("14", it.getStringExtra("id"));

		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("action", "General/GetShowByKey");
		p.put("key", "Jiugongge");
		ShowLinkedModel other = null;
		// Picks the 20001 entry from the server's Jiugongge list; if several match, the last one
		// wins.
		for (ShowLinkedModel m : HttpRequestHelper.<ArrayList<ShowLinkedModel>>getData(p, new TypeToken<ArrayList<ShowLinkedModel>>() {}.getType()))
			if ("20001".equals(m.getShowModuleType())) other = m;
		// With no app installed for that entry, the call opens its download URL.
		TemplateLogic.skipToTemplate(Ui.host, other, TemplateDef.LaunchActivity);
		it = TestHost.nextStarted(Ui.host);
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(server.base() + "/download/app.apk", it.getDataString());
		ComponentName main = new ComponentName("net.dravator.d0725", "net.dravator.d0725.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering a launcher activity for that package makes the same call start the installed
		// app instead.
		shadowOf(Ui.host.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(Ui.host.getPackageManager()).addIntentFilterForActivity(main, filter);
		TemplateLogic.skipToTemplate(Ui.host, other, TemplateDef.LaunchActivity);
		assertEquals("net.dravator.d0725", TestHost.nextStarted(Ui.host).getComponent().getPackageName());
	}
}
