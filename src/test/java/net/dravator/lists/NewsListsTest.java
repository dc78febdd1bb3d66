/*
 * Exercises the news list screens end to end against a local NewsServer, using the helpers in Host
 * and TestHost. setUp starts the server and the home activity and keeps the launch intent in
 * started, so a test can start a second home from it. Most tests open a module by mid and template
 * code and wait for its rows to arrive. They then check the row texts, the intent a tap starts,
 * the next page, pull to refresh and the offline reload. Some tests host a lone fragment through
 * show, and one points the app at a bare HttpServer that answers every request with an empty list.
 */
package net.dravator.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.standin.newsserver.NewsServer;
import com.sun.net.httpserver.HttpServer;

import net.dravator.TestHost;
import net.dravator.d0724.R;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.IneractionIssueActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.NewsListActivity;
import net.dravator.main.fragment.BigImgNewsFragment;
import net.dravator.main.fragment.IITxtNewsFragment;
import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.main.view.AutoSlideViewPager;
import net.dravator.temp.adapter.BigImageAdapter;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.view.ChildViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsListsTest {
	private NewsServer server;
	private FragmentHomeActivity home;
	private Intent started;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
		// The launch intent is kept because homeBigImageList starts a second home from it.
		home = TestHost.start(FragmentHomeActivity.class, started = TestHost.launch());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The tap opened the news detail of item o. */
	private void opensDetail(android.app.Activity from, Object o) {
		Intent it = TestHost.nextStarted(from);
		assertEquals(NewsDetailActivity.class.getName(), it.getComponent().getClassName());
		// The detail screen receives the id as a string extra, so the numeric id is turned into
		// text before the comparison.
		assertEquals(((NewsModel) o).getId() + "", it.getStringExtra("id"));
	}

	/** Another plain news slide of a carousel shows "i+1/n" and its title, and a tap on it opens that news. */
	private void slide(android.app.Activity from, final ChildViewPager vp) throws Exception {
		final int c = vp.getCurrentItem();
		// Waiting for the page to change places the test just after an automatic slide, so the
		// manual moves below finish before the next automatic one.
		TestHost.waitFor(() -> vp.getCurrentItem() != c); // just after an automatic slide, well before the next
		BigImageAdapter<?> a = (BigImageAdapter<?>) vp.getAdapter();
		int n = a.getCount(), i = vp.getCurrentItem() + 1;
		while (a.getItem(i % n).getModuleType() != 2 || a.getItem(i % n).getIsLink() != 0) i++;
		// i is reduced modulo n so that getItem(i) and the label refer to the slide actually
		// shown; with i = 6 and n = 5 the pager moves to 1 and the label must read "2/5".
		vp.setCurrentItem(i %= n);
		View box = (View) vp.getParent();
		assertEquals((i + 1) + "/" + n, ((TextView) box.findViewById(R.id.tvCurrNum)).getText().toString());
		assertEquals(a.getItem(i).getTitle(), ((TextView) box.findViewById(R.id.tvTitle)).getText().toString());
		// Raw touch events on the pager send the tap through the pager's own touch handling rather
		// than through an item click.
		Host.touch(vp);
		opensDetail(from, a.getItem(i));
	}

	private ListView homeList() throws Exception {
		TestHost.waitFor(() -> Host.find(home.getSupportFragmentManager(), BigImgNewsFragment.class) != null);
		final ListView lv = Host.find(home.getSupportFragmentManager(), BigImgNewsFragment.class).getXListView();
		// More than two rows plus a found AutoSlideViewPager means both the list and the banner
		// have loaded.
		TestHost.waitFor(() -> Host.rows(lv) > 2 && Host.view(lv, AutoSlideViewPager.class) != null);
		return lv;
	}

	// 10007: rows, carousel, a tap, an outside link, the next page, pull to refresh
	@Test
	public void textListWithCarousel() throws Exception {
		FragmentActivity fa = TestHost.open(home, TestHost.module(100, "10007"));
		final ListView lv = Host.find(fa.getSupportFragmentManager(), NMTxtNewsFragment.class).getXListView();
		// The carousel sits in the header row at adapter position 0; it is fetched before the data
		// arrives so the same pager can be watched.
		final ChildViewPager vp = Host.view(lv.getAdapter().getView(0, null, lv), ChildViewPager.class);
		// Fifteen rows is a full first page, and slide needs more than one slide to move to.
		TestHost.waitFor(() -> Host.rows(lv) == 15 && vp.getAdapter().getCount() > 1);
		assertEquals(((NewsModel) Host.item(lv, 0)).getTitle(), Host.row(lv, 0).get(0));
		// tagged stops at the first item that has a news tag, and plain at the first item without
		// one.
		int tagged = 0, plain = 0;
		while (TextUtils.isEmpty(((NewsModel) Host.item(lv, tagged)).getNewsTag())) tagged++;
		while (!TextUtils.isEmpty(((NewsModel) Host.item(lv, plain)).getNewsTag())) plain++;
		View row = lv.getAdapter().getView(plain + lv.getHeaderViewsCount(), null, lv);
		// Rebinding a view first built for an untagged row onto a tagged item checks that the
		// reused view shows the tag again.
		row = lv.getAdapter().getView(tagged + lv.getHeaderViewsCount(), row, lv);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tvNewsTag).getVisibility());
		slide(fa, vp);
		Host.tap(lv, 0);
		opensDetail(fa, Host.item(lv, 0));
		int link = 0;
		while (((NewsModel) Host.item(lv, link)).getIsLink() != 2) link++;
		Host.tap(lv, link);
		Intent it = TestHost.nextStarted(fa);
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals(((NewsModel) Host.item(lv, link)).getLinkUrl(), it.getDataString());
		List<String> first = new ArrayList<String>();
		// Keeps the first page's titles so they can be compared with what the next page adds.
		for (int i = 0; i < 15; i++) first.add(Host.row(lv, i).get(0));
		Host.more(lv).performClick();
		TestHost.waitFor(() -> Host.rows(lv) > 15);
		// Row 15 is the first row of the second page, so its title must not repeat one from the
		// first page.
		assertFalse(first.contains(Host.row(lv, 15).get(0)));
		Host.pull(lv);
		// The pull refresh brings the list back to a single page of 15 rows.
		TestHost.waitFor(() -> Host.rows(lv) == 15);
	}

	// 10002 opened offline: no carousel, the no-data view; a tap on it loads the list once the server is back
	@Test
	public void textListOfflineThenReload() throws Exception {
		// Keeps the port, taking everything after the last colon, so the server can restart at the
		// address the app already uses.
		int port = Integer.parseInt(server.base().replaceAll(".*:", ""));
		server.stop();
		FragmentActivity fa = TestHost.open(home, TestHost.module(100, "10002"));
		final ListView lv = Host.find(fa.getSupportFragmentManager(), NMTxtNewsFragment.class).getXListView();
		final View none = fa.findViewById(R.id.uiNotDataView);
		TestHost.waitFor(() -> none.getVisibility() == View.VISIBLE);
		// Offline, the header at position 0 holds no carousel.
		assertEquals(null, Host.view(lv.getAdapter().getView(0, null, lv), ChildViewPager.class));
		// The server restarts only after the no-data view has appeared, so the reload below is the
		// first request that can succeed.
		server = NewsServer.start(port);
		((android.view.ViewGroup) none).getChildAt(0).performClick();
		// The reload fills a full page, which hides the no-data view and shows the load-more
		// footer.
		TestHost.waitFor(() -> Host.rows(lv) == 15);
		assertEquals(View.GONE, none.getVisibility());
		assertEquals(View.VISIBLE, Host.more(lv).getVisibility());
	}

	// 700001 home tab: loads once its module is known; big image, banner, list, next page; taps; "check other"; refresh
	@Test
	public void homeBigImageList() throws Exception {
		final List<Runnable> held = new ArrayList<Runnable>();
		// Holds every AsyncTask instead of running it, so the new home cannot finish its
		// background work until the loop below runs the held tasks.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		home = TestHost.start(FragmentHomeActivity.class, started);
		TestHost.waitFor(() -> Host.find(home.getSupportFragmentManager(), BigImgNewsFragment.class) != null);
		TestHost.settle();
		// Zero rows proves the tab loads nothing while that work is held.
		assertEquals(0, Host.rows(Host.find(home.getSupportFragmentManager(), BigImgNewsFragment.class).getXListView()));
		// Runs the held tasks on the test thread, which lets the home finish its lookup and the
		// tab go on.
		for (Runnable r : held) r.run();
		final ListView lv = homeList();
		// Row 0 is a ShowLinkedModel shown with its title, and row 1 is a NewsModelList.
		ShowLinkedModel big = (ShowLinkedModel) Host.item(lv, 0);
		assertEquals(big.getTitle(), Host.row(lv, 0).get(0));
		assertTrue(Host.item(lv, 1) instanceof NewsModelList);
		// Seventeen is the count once the news below the first two rows has loaded; item 17,
		// checked after the next page, is a plain NewsModel.
		TestHost.waitFor(() -> Host.rows(lv) == 17);
		AutoSlideViewPager banner = Host.view(lv, AutoSlideViewPager.class);
		slide(home, Host.view(banner, ChildViewPager.class));
		banner.findViewById(R.id.checkOtherNews).performClick();
		Intent it = TestHost.nextStarted(home);
		assertEquals(NewsListActivity.class.getName(), it.getComponent().getClassName());
		// The list screen learns its module from the int extra mid, 100 here.
		assertEquals(100, it.getIntExtra("mid", 0));
		Host.tap(lv, 0);
		it = TestHost.nextStarted(home);
		assertEquals(FragmentActivity.class.getName(), it.getComponent().getClassName());
		// Tapping the big image passes the whole ShowLinkedModel as the serializable extra data;
		// the ids are compared.
		assertEquals(big.getId(), ((ShowLinkedModel) it.getSerializableExtra("data")).getId());
		Host.tap(lv, 2);
		opensDetail(home, Host.item(lv, 2));
		Host.more(lv).performClick();
		TestHost.waitFor(() -> Host.rows(lv) > 17);
		assertTrue(Host.item(lv, 17) instanceof NewsModel);
		Host.pull(lv);
		// After the refresh the first page is back and row 1 is again the NewsModelList.
		TestHost.waitFor(() -> Host.rows(lv) == 17 && Host.item(lv, 1) instanceof NewsModelList);
	}

	private android.support.v4.app.FragmentActivity show(android.support.v4.app.Fragment f) {
		// A bare support FragmentActivity, set up through resume, hosts the fragment alone;
		// commitNow attaches it before show returns.
		android.support.v4.app.FragmentActivity a = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return a;
	}

	// a home tab whose module lookup comes back empty still goes on to ask for its news
	@Test
	public void homeTabGoesOnAfterAnEmptyModuleLookup() throws Exception {
		// Synchronized because the server's handler thread adds entries while the test thread
		// reads the list.
		final List<String> asked = java.util.Collections.synchronizedList(new ArrayList<String>());
		HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		empty.createContext("/", x -> {
			asked.add(x.getRequestURI().getPath() + "?" + new String(x.getRequestBody().readAllBytes(), "UTF-8"));
			// Every path receives this same reply, status 2002 with an empty data array, whatever
			// was asked.
			byte[] b = "{\"status\":2002,\"msg\":\"成功\",\"data\":[]}".getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		empty.start();
		// The bare server was bound to port 0, so the system picked its port, which is read back
		// here.
		TempHttpParams.appConfing[0] = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
		try {
			// The pattern requires getNoTopNewslist and mid=0 within a single recorded entry,
			// because [^,]* cannot cross the ", " that separates entries in the list's string
			// form.
			show(new BigImgNewsFragment(true, true));
			// the tab's own list request: the home in the background asks with the mid it found
			TestHost.waitFor(() -> asked.toString().matches(".*News/getNoTopNewslist\\?[^,]*\\bmid=0\\b.*"));
		} finally {
			// Stops without delay even when the wait fails.
			empty.stop(0);
		}
	}

	// the upload list made with adverts loads as the plain one does
	@Test
	public void exposureListWithAdvertsLoads() throws Exception {
		// Built directly with a mid, an action path and a template code, then hosted alone through
		// show.
		IITxtNewsFragment f = new IITxtNewsFragment(true, "105", "News/getnewslist", "17007");
		show(f);
		TestHost.waitFor(() -> Host.rows(f.getXListView()) > 0);
	}

	// the banner's "check other": all top news of the module, no further page when fewer than 15
	@Test
	public void bannerNewsList() throws Exception {
		ListView homeList = homeList();
		AutoSlideViewPager banner = Host.view(homeList, AutoSlideViewPager.class);
		BigImageAdapter<?> top = (BigImageAdapter<?>) Host.view(banner, ChildViewPager.class).getAdapter();
		banner.findViewById(R.id.checkOtherNews).performClick();
		NewsListActivity a = TestHost.start(NewsListActivity.class, TestHost.nextStarted(home));
		final ListView lv = (ListView) a.findViewById(R.id.listView);
		TestHost.waitFor(() -> Host.rows(lv) > 0);
		// The list holds exactly the banner's slides, in the same order, as the loop checks index
		// by index.
		assertEquals(top.getCount(), Host.rows(lv));
		for (int i = 0; i < top.getCount(); i++) assertEquals(top.getItem(i).getTitle(), Host.row(lv, i).get(0));
		// Fewer than a full page leaves no next page, so the load-more view is hidden.
		assertEquals(View.GONE, Host.more(lv).getVisibility());
		Host.tap(lv, 1);
		opensDetail(a, Host.item(lv, 1));
	}

	// 17007: list and next page; upload form refuses an empty title, posts, the post shows in the list and "my" list
	@Test
	public void exposureListAndUpload() throws Exception {
		// Posts 13 news items to mid 105 first, so the module holds more than one page: 15 rows,
		// then 16 after the next page.
		for (int i = 0; i < 13; i++) {
			HashMap<String, Object> p = new HashMap<String, Object>();
			p.put("action", "News/AddNews");
			p.put("mid", 105);
			p.put("title", "t" + i);
			p.put("content", "c");
			HttpRequestHelper.request(p);
		}
		FragmentActivity fa = TestHost.open(home, TestHost.module(105, "17007"));
		IITxtNewsFragment f = Host.find(fa.getSupportFragmentManager(), IITxtNewsFragment.class);
		final ListView lv = f.getXListView();
		TestHost.waitFor(() -> Host.rows(lv) == 15);
		Host.more(lv).performClick();
		TestHost.waitFor(() -> Host.rows(lv) == 16);
		Host.tap(lv, 0);
		opensDetail(fa, Host.item(lv, 0));
		fa.findViewById(R.id.Iv_issue).performClick();
		Intent it = TestHost.nextStarted(fa);
		// The upload form is started with the module's mid as a string, its title and isExposure
		// set.
		assertEquals("105", it.getStringExtra("mid"));
		assertEquals("上传", it.getStringExtra("title"));
		assertTrue(it.getBooleanExtra("isExposure", false));
		final IneractionIssueActivity form = TestHost.start(IneractionIssueActivity.class, it);
		((EditText) form.findViewById(R.id.etIssueContent)).setText("路灯不亮");
		form.findViewById(R.id.btnIssueSubmit).performClick();
		TestHost.settle();
		// With only the content filled in, the submit is refused with a toast and the form stays
		// open.
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		((EditText) form.findViewById(R.id.etIssueTitle)).setText("东街路灯");
		form.findViewById(R.id.btnIssueSubmit).performClick();
		// The form finishes once the post is accepted, so the pull below can pick up the new post.
		TestHost.waitFor(() -> form.isFinishing());
		Host.pull(lv);
		// After the refresh the new post heads the list.
		TestHost.waitFor(() -> "东街路灯".equals(Host.row(lv, 0).get(0)));
		FragmentActivity my = TestHost.open(home, TestHost.module(105, "17009"));
		final ListView ml = Host.find(my.getSupportFragmentManager(), NMTxtNewsFragment.class).getXListView();
		TestHost.waitFor(() -> Host.rows(ml) > 0);
		// The 17009 list of the same module shows the user's own post first.
		assertEquals("东街路灯", Host.row(ml, 0).get(0));
	}
}
