/*
 * Checks that the message screen's tabs come from a cached reply when the backend cannot be
 * reached. The first open fetches from a running NewsServer. A second open after stopping that
 * server still shows both tabs. Only after the cached JSON directory is cleared does an open with
 * no server show no tabs at all.
 */
package net.dravator.action;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;

import com.standin.newsserver.NewsServer;

import net.dravator.TestHost;
import net.dravator.d0724.R;
import net.dravator.main.activity.InsideMessageActivity;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class RequestActionCacheTest {

	/**
	 * Starts the message screen, then either waits until the pager holds two pages or just lets
	 * pending work settle. It then asserts that the tab bar reads both titles or nothing, to match
	 * the chosen case.
	 */
	private ViewPager open(boolean waitTabs) throws Exception {
		InsideMessageActivity act = TestHost.start(InsideMessageActivity.class, null);
		final ViewPager pager = (ViewPager) act.findViewById(R.id.viewPager);
		if (waitTabs) TestHost.waitFor(() -> pager.getAdapter().getCount() == 2);
		else TestHost.settle();
		assertEquals(waitTabs ? "[每日资讯, 每日一图]" : "[]", TestHost.texts(act.findViewById(R.id.tabTVNavigation)).toString());
		return pager;
	}

	@Test
	public void cachedTabsShownWhenBackendDown() throws Exception {
		NewsServer server = TestHost.startServer();
		// Points the first app config entry at the test server so that requests reach it.
		TempHttpParams.appConfing[0] = server.base() + "/";
		open(true);
		server.stop();
		open(true);
		CacheFileUtils.ClearCache(FilePathUtil.getInstance().getCacheJsonDir());
		assertEquals(0, open(false).getAdapter().getCount());
	}
}
