/*
 * Tests the inside message screen reached from the home screen's right menu. setUp starts the
 * server and the home screen, taps the message entry, starts the screen from the resulting intent,
 * and waits until its single-news fragment exists. The test checks the tabs and today's news on
 * the daily page. It then picks another day through the month popup and day pager, and checks the
 * empty view for a month with no news on both pages. Helpers read rows through Host and tap views
 * directly.
 */
package net.dravator.inside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.standin.newsserver.NewsServer;

import net.dravator.TestHost;
import net.dravator.d0724.R;
import net.dravator.lists.Host;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.InsideMessageActivity;
import net.dravator.main.entitiy.DateModle;
import net.dravator.main.fragment.InsideFragment;
import net.dravator.main.fragment.InsideSingleNewsFragment;
import net.dravator.main.fragment.RightMenuFragment;
import net.dravator.temp.bean.NewsModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class InsideMessageTest {
	private NewsServer server;
	private InsideMessageActivity a;

	@Before
	public void setUp() throws Exception {
		server = TestHost.startServer();
		FragmentHomeActivity home = TestHost.start(FragmentHomeActivity.class, TestHost.launch());
		TestHost.settle();
		Host.find(home.getSupportFragmentManager(), RightMenuFragment.class).getView().findViewById(R.id.tvRightMenuMessage).performClick();
		a = TestHost.start(InsideMessageActivity.class, TestHost.nextStarted(home));
		TestHost.waitFor(() -> Host.find(a.getSupportFragmentManager(), InsideSingleNewsFragment.class) != null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The tabs text of screen x. */
	private static String tabs(InsideMessageActivity x) {
		return TestHost.texts(x.findViewById(R.id.tabTVNavigation)).toString();
	}

	/** The days of the news rows the list shows ("[2024-05-06]" when all are of that day). */
	private static String days(ListView lv) {
		// A sorted set collects distinct dates, the first 10 characters of each publish time, and
		// skips rows of other types such as the String at row 0.
		TreeSet<String> d = new TreeSet<String>();
		for (int i = 0; i < Host.rows(lv); i++) {
			Object o = Host.item(lv, i);
			if (o instanceof NewsModel) d.add(((NewsModel) o).getPublisDate().substring(0, 10));
		}
		return d.toString();
	}

	/** Opens the month list (the overlay darkens) and picks entry i (the overlay clears). */
	private void month(View page, int i) {
		page.findViewById(R.id.img_datePicker).performClick();
		View dark = a.findViewById(R.id.id_darkLayout);
		assertEquals(View.VISIBLE, dark.getVisibility());
		// The month list lives in the latest popup window the application shadow recorded.
		PopupWindow pw = shadowOf(a.getApplication()).getLatestPopupWindow();
		((ListView) pw.getContentView().findViewById(R.id.lv_datePicker)).performItemClick(null, i, 0);
		// Picking an entry both closes the popup and clears the dark overlay.
		assertFalse(pw.isShowing());
		assertEquals(View.GONE, dark.getVisibility());
	}

	/** Taps the day cell of the day pager. */
	private static void day(View page, int day) throws Exception {
		TestHost.settle();
		// The day pager's pages each hold a grid of day cells.
		ViewPager vp = (ViewPager) page.findViewById(R.id.vp_datePicker);
		for (int k = 0; k < vp.getChildCount(); k++) {
			GridView g = (GridView) vp.getChildAt(k).findViewById(R.id.gv_pagerView);
			// Only the first seven cells of each page are checked. Cells with a negative getWeek
			// are skipped, and every matching cell on every page is clicked.
			for (int i = 0; i < 7; i++) {
				DateModle m = (DateModle) g.getAdapter().getItem(i);
				if (m.getWeek() >= 0 && m.getDay() == day) g.performItemClick(null, i, 0);
			}
		}
	}

	// tabs from module 1245; today's news by module; another day (month list + day pager); a day with none
	@Test
	public void tabsAndDays() throws Exception {
		assertEquals("[每日资讯, 每日一图]", tabs(a));
		final View page = Host.find(a.getSupportFragmentManager(), InsideFragment.class).getView();
		final ListView lv = (ListView) page.findViewById(R.id.listView);
		final Calendar c = Calendar.getInstance();
		final String today = String.format("[%tF]", c);
		TestHost.waitFor(() -> days(lv).equals(today));
		// Row 0 is a String, not a news item.
		assertTrue(Host.item(lv, 0) instanceof String);
		page.findViewById(R.id.img_datePicker).performClick();
		// Dismissing the popup without picking an entry also clears the dark overlay.
		shadowOf(a.getApplication()).getLatestPopupWindow().dismiss();
		assertEquals(View.GONE, a.findViewById(R.id.id_darkLayout).getVisibility());
		int m = c.get(Calendar.MONTH);
		c.add(Calendar.DATE, -1);
		// The month entry depends on whether yesterday falls in the current month: entry 2 if it
		// does, entry 3 if not. For example, on the 1st, yesterday belongs to the previous month,
		// so entry 3 is used.
		month(page, m == c.get(Calendar.MONTH) ? 2 : 3);
		day(page, c.get(Calendar.DAY_OF_MONTH));
		TestHost.waitFor(() -> days(lv).equals(String.format("[%tF]", c)));
		assertTrue(Host.item(lv, 0) instanceof String);
		// Entry 1 is a month with no news: the list empties and the no-data view shows.
		month(page, 1);
		final View none = page.findViewById(R.id.uiNotDataView);
		TestHost.waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(0, Host.rows(lv));
		View single = Host.find(a.getSupportFragmentManager(), InsideSingleNewsFragment.class).getView();
		final ListView sl = (ListView) single.findViewById(R.id.listView);
		TestHost.waitFor(() -> days(sl).equals(today));
		// The single-news page has its own month picker, and entry 0 also leads to the no-data
		// view.
		month(single, 0);
		final View sNone = single.findViewById(R.id.uiNotDataView);
		TestHost.waitFor(() -> sNone.getVisibility() == View.VISIBLE);
	}
}
