/*
 * Starts LoadActivity in different situations and checks where it leads. The cases are a normal
 * start to home with config from the server's reply, a start with the server down, the permission
 * flow for phone state and storage, and a news push. setUp resets the static appConfing and skin
 * index and starts a NewsServer. tearDown stops the server and restores HttpParams.SKIN_INDEX,
 * because these static values would otherwise carry into later tests.
 */
package net.dravator.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.standin.newsserver.NewsServer;

import net.dravator.TestHost;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.LoadActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.StartPageActivity;
import net.dravator.main.common.HttpParams;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.FilePathUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {
	private NewsServer server;

	@Before
	public void setUp() {
		// A fresh 16-slot array drops any base URL and config left by an earlier test; the start
		// step fills the slots read back below.
		TempHttpParams.appConfing = new String[16];
		// Three is a value neither start test expects, so a 1 or 2 afterwards shows the start step
		// wrote the index.
		UIApplication.skinIndex = 3;
		server = TestHost.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
		// Restores the value changed by the empty-reply test.
		HttpParams.SKIN_INDEX = 1;
	}

	private String pref(String key) {
		return SharedPreferencesBase.getInstance(RuntimeEnvironment.getApplication()).getStrParams(key, "");
	}

	@Test
	public void startOpensHomeWithConfigFromReply() throws Exception {
		LoadActivity load = TestHost.start(LoadActivity.class, null);
		Intent home = TestHost.waitStarted(load);
		assertEquals(FragmentHomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(load.isFinishing());
		// The reply fills slots 0 to 2: the base URL, then "1", then "101010100".
		assertEquals(server.base() + "/", TempHttpParams.appConfing[0]);
		assertEquals("1", TempHttpParams.appConfing[1]);
		assertEquals("101010100", TempHttpParams.appConfing[2]);
		assertEquals(1, UIApplication.skinIndex);
		// The whole reply is stored in preferences under initInfo.
		assertTrue(pref("initInfo").contains("\"appSign\":\"d0724\""));
	}

	@Test
	public void emptyReplyTakesSkinFromParamsClearsCacheAndOpensHome() throws Exception {
		// With the server down the reply is empty, so the skin index must come from
		// HttpParams.SKIN_INDEX.
		server.stop();
		HttpParams.SKIN_INDEX = 2;
		// A cached JSON file placed beforehand; the start must delete it.
		File cached = new File(FilePathUtil.getInstance().getCacheJsonDir(), "k.json");
		assertTrue(cached.createNewFile());
		LoadActivity load = TestHost.start(LoadActivity.class, null);
		assertEquals(FragmentHomeActivity.class.getName(), TestHost.waitStarted(load).getComponent().getClassName());
		assertEquals(2, UIApplication.skinIndex);
		assertFalse(cached.exists());
		assertEquals("", pref("initInfo"));
		assertNull(TempHttpParams.appConfing[0]);
		// A new server on any free port, so tearDown has one to stop.
		server = NewsServer.start(0);
	}

	@Test
	public void permissionRefusedForGoodShowsSettingsDialog() throws Exception {
		// Both permissions are denied up front, so the screen has to ask, and the asked array
		// below shows them in this order.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LoadActivity load = TestHost.start(LoadActivity.class, null);
		TestHost.settle();
		String[] asked = shadowOf(load).getLastRequestedPermission().requestedPermissions;
		assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
		// Drains an intent queued before the answer, so the null check below sees only what the
		// dialog would start.
		TestHost.nextStarted(load);
		// Both permissions are denied and no rationale flag is set, so the screen treats the
		// refusal as final and shows a dialog.
		load.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TestHost.settle();
		assertNull(TestHost.nextStarted(load));
		// The confirm button is reached by position: the content's first child, then its third
		// child, then that child's second child.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		Button sure = (Button) ((ViewGroup) buttons.getChildAt(2)).getChildAt(1);
		assertEquals("确定", sure.getText().toString());
		sure.performClick();
		Intent settings = TestHost.nextStarted(load);
		// Confirming opens this app's details settings page, addressed by its package URI, and
		// closes the screen.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + load.getPackageName(), settings.getData().toString());
		assertTrue(load.isFinishing());
	}

	@Test
	public void permissionDeniedOnceIsAskedAgainThenStartGoesOn() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LoadActivity load = TestHost.start(LoadActivity.class, null);
		TestHost.settle();
		String[] asked = shadowOf(load).getLastRequestedPermission().requestedPermissions;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The rationale flag marks phone state as denied only once, so no dialog appears and only
		// that permission is asked again.
		shadowOf(load.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
		load.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		assertNull(ShadowDialog.getLatestDialog());
		asked = shadowOf(load).getLastRequestedPermission().requestedPermissions;
		assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, asked);
		// Two intents queued while the screen asked again are drained before the final answer.
		TestHost.nextStarted(load);
		TestHost.nextStarted(load);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		load.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED});
		// Once phone state is granted too, the start goes on to the home screen.
		assertEquals(FragmentHomeActivity.class.getName(), TestHost.waitStarted(load).getComponent().getClassName());
	}

	@Test
	public void pushOpensNewsAndBackEntersAppThroughStartPage() throws Exception {
		Intent push = new Intent().putExtra("push", true).putExtra("id", "1");
		LoadActivity load = TestHost.start(LoadActivity.class, push);
		// A push goes straight to the detail screen, passing on the id and push flag, and the base
		// URL is already set.
		Intent detail = TestHost.nextStarted(load);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("id"));
		assertTrue(detail.getBooleanExtra("push", false));
		assertTrue(load.isFinishing());
		assertEquals(server.base() + "/", TempHttpParams.appConfing[0]);
		final NewsDetailActivity news = TestHost.start(NewsDetailActivity.class, detail);
		final Button comments = (Button) news.findViewById(net.dravator.d0724.R.id.btnRight);
		// The button text appears once the detail's data has loaded, and by then the WebView holds
		// the news body.
		TestHost.waitFor(() -> comments.getText().length() > 0);
		assertTrue(shadowOf((WebView) news.findViewById(net.dravator.d0724.R.id.localWebView)).getLastLoadDataWithBaseURL().data
				.contains("市政府召开常务会议部署春季重点工作"));
		// Back from a pushed detail, while the app is not yet open, leads to the start page and
		// finishes the detail.
		news.onBackPressed();
		Intent start = TestHost.nextStarted(news);
		assertEquals(StartPageActivity.class.getName(), start.getComponent().getClassName());
		assertTrue(news.isFinishing());
		LoadActivity startPage = TestHost.start(StartPageActivity.class, start);
		assertEquals(FragmentHomeActivity.class.getName(), TestHost.waitStarted(startPage).getComponent().getClassName());
		// Once the app is marked open, back from the same detail starts nothing and only finishes
		// it.
		UIApplication.application.setHasOpenApp(true);
		NewsDetailActivity again = TestHost.start(NewsDetailActivity.class, detail);
		again.onBackPressed();
		assertNull(TestHost.nextStarted(again));
		assertTrue(again.isFinishing());
	}
}
