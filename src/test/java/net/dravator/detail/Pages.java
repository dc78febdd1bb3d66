/*
 * Helpers shared by the detail tests, used in this order: init, then news to pick a story, then
 * open to follow the intent the last tap started.
 */
package net.dravator.detail;

import android.app.Activity;
import android.content.Intent;

import net.dravator.TestHost;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.data.HttpRequestHelper;

import org.robolectric.Robolectric;

import java.util.HashMap;

/** Shared steps: the app's init as LoadActivity runs it, a list's news, a screen to tap from. */
public class Pages {

	public static Activity init() throws Exception {
		TestHost.launch();
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Asks the server for up to 100 news of module mid and returns the one whose id matches, or
	 * null when none does.
	 */
	public static NewsModel news(int mid, int id) {
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("action", "News/getnewslist");
		p.put("mid", mid);
		p.put("pageSize", 100);
		for (NewsModel n : HttpRequestHelper.getNewsModleList(p)) {
			if (n.getId() == id) return n;
		}
		return null;
	}

	/**
	 * Takes the next started intent from host, asserts that it targets cls, and starts that
	 * activity with it, so the caller gets the screen the tap opened.
	 */
	public static <T extends Activity> T open(Activity host, Class<T> cls) {
		Intent it = TestHost.nextStarted(host);
		org.junit.Assert.assertEquals(cls.getName(), it.getComponent().getClassName());
		return TestHost.start(cls, it);
	}
}
