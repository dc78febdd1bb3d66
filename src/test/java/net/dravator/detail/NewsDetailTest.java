/*
 * Drives the news detail screen against a local NewsServer. setUp builds a plain host activity,
 * routes news 1 of module 100 through TemplateLogic to NewsDetailActivity, and waits until the web
 * view has been handed HTML. Tests read that HTML through the Robolectric shadow and work the
 * screen's buttons: comments, posting, collecting, sharing, link routing, font size and reload
 * after an error. Every test relies on the server started in setUp, which tearDown stops.
 */
package net.dravator.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.standin.newsserver.NewsServer;

import net.dravator.TestHost;
import net.dravator.d0724.R;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.d0724.wxapi.WXData;
import net.dravator.temp.action.CollectionNewsAction;
import net.dravator.temp.activity.CommentActivity;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.view.BaseLocalWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
	NewsServer server;
	Activity host;
	NewsDetailActivity a;
	BaseLocalWebView web;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
		host = Pages.init();
		TemplateLogic.skipToDetail(host, Pages.news(100, 1));
		a = Pages.open(host, NewsDetailActivity.class);
		web = a.findViewById(R.id.localWebView);
		// Loading is asynchronous, and page() would fail on null data until the first
		// loadDataWithBaseURL call.
		TestHost.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Returns the HTML most recently passed to loadDataWithBaseURL, so after a reload it reflects
	 * the new content.
	 */
	String page() {
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void detailShowsTitleAndContentInPage() throws Exception {
		assertEquals("1", a.getIntent().getStringExtra("id"));
		assertTrue(page().contains("<h1>市政府召开常务会议部署春季重点工作</h1>"));
		assertTrue(page().contains("来源：日报"));
		assertTrue(page().contains("<div id=\"content\"><img src=\"" + server.base() + "/img/n1.png"));
		// Splitting on the source name gives two parts only when the name appears exactly once in
		// the page.
		assertEquals(2, page().split("日报").length);
		// The right button shows the comment count for news 1 and opens the comment screen.
		assertEquals("2", ((Button) a.findViewById(R.id.btnRight)).getText().toString());
		a.findViewById(R.id.btnRight).performClick();
		CommentActivity c = Pages.open(a, CommentActivity.class);
		TestHost.waitFor(() -> TestHost.texts(c).contains("希望多关注民生。"));
		assertTrue(TestHost.texts(c).contains("网友小李"));
	}

	@Test
	public void postedCommentIsListed() throws Exception {
		a.findViewById(R.id.ibtnInput).performClick();
		ViewGroup input = a.findViewById(R.id.uiCommentView);
		assertEquals(View.VISIBLE, input.getVisibility());
		((EditText) input.getChildAt(0)).setText("写得真好");
		// Back while the input is open only hides the input and keeps the activity alive; the
		// typed text is still there when the input is reopened.
		a.onBackPressed();
		assertEquals(View.GONE, input.getVisibility());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.ibtnInput).performClick();
		assertEquals("写得真好", ((EditText) input.getChildAt(0)).getText().toString());
		// Child 0 of the input view is the text field and child 1 is the send control.
		input.getChildAt(1).performClick();
		TestHost.waitFor(() -> input.getVisibility() == View.GONE);
		assertTrue(TestHost.texts(a).contains("评论成功"));
		a.findViewById(R.id.btnRight).performClick();
		CommentActivity c = Pages.open(a, CommentActivity.class);
		TestHost.waitFor(() -> TestHost.texts(c).contains("写得真好"));
	}

	/**
	 * Reports the resource the view's background drawable was created from, which lets tests tell
	 * the collected and uncollected icons apart.
	 */
	int bg(int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void collectThenUncollect() throws Exception {
		TestHost.waitFor(() -> bg(R.id.ibtnCollection) == R.drawable.collection_null);
		a.findViewById(R.id.ibtnCollection).performClick();
		TestHost.waitFor(() -> bg(R.id.ibtnCollection) == R.drawable.collection);
		// A separate CollectionNewsAction reads the stored collections; getData stays null until
		// the findAll result arrives, hence the waits.
		CollectionNewsAction all = new CollectionNewsAction(a);
		all.findAll();
		TestHost.waitFor(() -> all.getData() != null);
		CollectionNewsModel m = ((List<CollectionNewsModel>) all.getData()).get(0);
		assertEquals("1", m.getNewsId());
		assertEquals("市政府召开常务会议部署春季重点工作", m.getTitle());
		// Reopening the same news shows that the collected state is read back from storage, not
		// kept in the first activity.
		a.finish();
		TemplateLogic.skipToDetail(host, Pages.news(100, 1));
		a = Pages.open(host, NewsDetailActivity.class);
		TestHost.waitFor(() -> bg(R.id.ibtnCollection) == R.drawable.collection);
		a.findViewById(R.id.ibtnCollection).performClick();
		TestHost.waitFor(() -> bg(R.id.ibtnCollection) == R.drawable.collection_null);
		all.findAll();
		TestHost.waitFor(() -> all.getData() != null);
		assertTrue(((List<?>) all.getData()).isEmpty());
	}

	@Test
	public void shareSendsTitleAndLink() throws Exception {
		a.findViewById(R.id.ibtnShare).performClick();
		// The share click starts a chooser, and its wrapped EXTRA_INTENT is the actual send
		// intent.
		Intent send = TestHost.nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("市政府召开常务会议部署春季重点工作 " + server.base() + "/wap/1", send.getStringExtra(Intent.EXTRA_TEXT));
		// Sharing also records the news id in the WXData singleton.
		assertEquals("1", WXData.getInstance().getNewsId());
	}

	@Test
	public void linkToAnotherSiteOpensOutsideThePage() throws Exception {
		// Calling the client directly stands for a tap on a link in the page; a link to another
		// host goes out as a started intent, and the web view loads nothing itself.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/a");
		assertEquals("http://example.org/a", TestHost.nextStarted(a).getDataString());
		assertNull(shadowOf(web).getLastLoadedUrl());
		// A link on the test server's own host is loaded in place.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.base() + "/wap/2");
		assertEquals(server.base() + "/wap/2", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void fontStepsThroughSizesAndErrorTapReloads() throws Exception {
		// Each font tap moves to the next of four sizes and wraps after 4 back to 1, so four taps
		// give 3, 4, 1, 2.
		String[] want = {"3", "4", "1", "2"};
		for (String w : want) {
			a.findViewById(R.id.ibtnFont).performClick();
			assertEquals("javascript:fontSize(" + w + ")", shadowOf(web).getLastLoadedUrl());
		}
		// A load error swaps the web view for the tap-to-reload view.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "x");
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvClickLoad).getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		// The earlier load object is kept so the wait can detect a new loadDataWithBaseURL call by
		// identity.
		Object first = shadowOf(web).getLastLoadDataWithBaseURL();
		a.findViewById(R.id.frameLoadLayout).performClick();
		TestHost.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != first);
		assertTrue(page().contains("<h1>市政府召开常务会议部署春季重点工作</h1>"));
		// Progress 100 ends loading, hides the reload frame and brings the web view back.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, a.findViewById(R.id.frameLoadLayout).getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
	}
}
