/*
 * Covers the screens that show news as server web pages rather than local HTML. These are wap news
 * with its JavaScript bridge, comments, likes and link routing; link news loaded with common
 * parameters; and modules opened in FragmentActivity, plus video news handed to a player. setUp
 * starts a NewsServer and the host activity for each test. Tests then navigate with TemplateLogic
 * and Pages.open, so every screen reads the server's data.
 */
package net.dravator.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.standin.newsserver.NewsServer;

import net.dravator.TestHost;
import net.dravator.d0724.R;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.activity.WapNewsActivity;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.TempHttpParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WapPagesTest {
	NewsServer server;
	Activity host;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
		host = Pages.init();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Share clicks start a chooser, and this unwraps the send intent it carries.
	 */
	Intent sent(Activity a) {
		return TestHost.nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void wapNewsLoadsLinkAndTakesPageMessages() throws Exception {
		TemplateLogic.skipToDetail(host, Pages.news(100, 12));
		WapNewsActivity w = Pages.open(host, WapNewsActivity.class);
		WebView web = w.findViewById(R.id.localWebView);
		String link = server.base() + "/wap/12";
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		// Finishing the load makes the screen call a page script with a fixed code.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals("javascript:commonJs(10001)", shadowOf(web).getLastLoadedUrl());
		// The page HTML is fetched directly so the test can hand the bridge the same news JSON the
		// page itself would send.
		String html = html(link);
		JavaScriptInterface js = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("jsInterface");
		// Cuts out the JSON between "var news=" (9 characters, hence the +9) and the sendInfo
		// function, and passes it in as the page script would.
		js.setNewsInfo(html.substring(html.indexOf("var news=") + 9, html.indexOf(";\nfunction sendInfo")));
		Button comments = w.findViewById(R.id.btnRight);
		// The comment count appears only after the bridge has received the news info.
		TestHost.waitFor(() -> "2".equals(comments.getText().toString()));
		w.findViewById(R.id.ibtnShare).performClick();
		assertEquals("新闻发布会现场实录 " + link, sent(w).getStringExtra(Intent.EXTRA_TEXT));
		// A reply request from the page opens the input with the addressee in the hint.
		js.replyComment("记者站");
		ViewGroup input = w.findViewById(R.id.uiCommentView);
		TestHost.waitFor(() -> input.getVisibility() == View.VISIBLE);
		EditText et = (EditText) input.getChildAt(0);
		assertEquals("回复 记者站", et.getHint().toString());
		et.setText("同意");
		input.getChildAt(1).performClick();
		// After posting, the screen asks the page to reload its comment list. The server page then
		// holds the reply in its prefixed form.
		TestHost.waitFor(() -> "javascript:getCommentList()".equals(shadowOf(web).getLastLoadedUrl()));
		assertTrue(html(link).contains("<p>回复@记者站：同意</p>"));
		// Loading another URL first makes the next wait see a new getCommentList call rather than
		// the earlier one.
		web.loadUrl("about:blank");
		// The plain input button resets the hint, so this comment is posted with no reply prefix.
		w.findViewById(R.id.ibtnInput).performClick();
		assertEquals("写评论...", et.getHint().toString());
		et.setText("再议");
		input.getChildAt(1).performClick();
		TestHost.waitFor(() -> "javascript:getCommentList()".equals(shadowOf(web).getLastLoadedUrl()));
		assertTrue(html(link).contains("<p>再议</p>"));
	}

	/**
	 * Reads a whole URL body as UTF-8; the \A delimiter makes the scanner return everything as one
	 * token.
	 */
	static String html(String link) throws Exception {
		return new Scanner(new URL(link).openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void wapNewsLikeCountsOnceAndApkOrOtherSiteLinkOpensOutside() throws Exception {
		TemplateLogic.skipToDetail(host, Pages.news(100, 12));
		WapNewsActivity w = Pages.open(host, WapNewsActivity.class);
		TextView num = w.findViewById(R.id.tvUpNum);
		TestHost.waitFor(() -> "0".equals(num.getText().toString()));
		w.findViewById(R.id.ibtnUp).performClick();
		TestHost.waitFor(() -> "1".equals(num.getText().toString()));
		// A second like is refused with a toast, and the server's count stays at 1.
		w.findViewById(R.id.ibtnUp).performClick();
		assertEquals("您已经赞过了！", ShadowToast.getTextOfLatestToast());
		assertTrue(html(server.base() + "/wap/12").contains("\"upNum\":1,"));
		WebView web = w.findViewById(R.id.localWebView);
		String apk = server.base() + "/download/app.apk";
		// An apk link is consumed (the call returns true) and handed to an ACTION_VIEW intent.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apk));
		Intent view = TestHost.nextStarted(w);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(apk, view.getDataString());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/a");
		assertEquals("http://example.org/a", TestHost.nextStarted(w).getDataString());
		// The link to another site left the web view on the news page.
		assertEquals(server.base() + "/wap/12", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.base() + "/wap/13");
		assertEquals(server.base() + "/wap/13", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void linkNewsOpensItsPageWithCommonParamsAndShares() throws Exception {
		TemplateLogic.skipToDetail(host, Pages.news(100, 10));
		WapDetailActivity d = Pages.open(host, WapDetailActivity.class);
		WebView web = d.findViewById(R.id.wvWapFragment);
		String link = server.base() + "/page/10";
		// Link news get the second config entry appended as an appId query parameter.
		assertEquals(link + "?appId=" + TempHttpParams.appConfing[1], shadowOf(web).getLastLoadedUrl());
		d.findViewById(R.id.btnRight).performClick();
		assertEquals("共享单车停放新规解读 " + link, sent(d).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void webModuleOpensInFragmentActivityAndVideoNewsPlays() throws Exception {
		// Loads module 110's entries straight from the server. Entry 1 opens a web page and entry
		// 2 a news list.
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("action", "General/GetShowById");
		p.put("id", 110);
		List<ShowLinkedModel> mods = HttpRequestHelper.getData(p, new TypeToken<List<ShowLinkedModel>>() {}.getType());
		TemplateLogic.skipToTemplate(host, mods.get(1), TemplateDef.LaunchActivity);
		FragmentActivity f = Pages.open(host, FragmentActivity.class);
		assertEquals("公交", ((TextView) f.findViewById(R.id.tvTitle)).getText().toString());
		String link = server.base() + "/page/22";
		assertEquals(link, shadowOf((WebView) f.findViewById(R.id.wvWapFragment)).getLastLoadedUrl());
		f.findViewById(R.id.btnRight).performClick();
		assertEquals("公交 " + link, sent(f).getStringExtra(Intent.EXTRA_TEXT));
		TemplateLogic.skipToTemplate(host, mods.get(2), TemplateDef.LaunchActivity);
		FragmentActivity list = Pages.open(host, FragmentActivity.class);
		// The list module does not show the share button.
		assertNotEquals(View.VISIBLE, list.findViewById(R.id.btnRight).getVisibility());
		TestHost.waitFor(() -> TestHost.texts(list).contains("公交线路调整公告"));
		// Video news open no screen of the app; the started intent carries the mp4 URL with a
		// video type.
		TemplateLogic.skipToDetail(host, Pages.news(100, 9));
		Intent play = TestHost.nextStarted(host);
		assertEquals(server.base() + "/video/9.mp4", play.getDataString());
		assertEquals("video/*", play.getType());
	}
}
