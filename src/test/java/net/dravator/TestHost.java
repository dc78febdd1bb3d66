package net.dravator;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.standin.newsserver.NewsServer;

import net.dravator.main.activity.LoadActivity;
import net.dravator.main.common.HttpParams;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.bean.ShowLinkedModel;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Host glue for tests and the start: the backend replacement on 127.0.0.1 and the main looper. */
public class TestHost {

	public static NewsServer startServer() {
		NewsServer server = NewsServer.start(0);
		HttpParams.ACTION_CONFIG_INIT = server.base();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return server;
	}

	/** Runs the main looper until the condition holds (background actions post back to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Lets started background work finish. */
	public static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the app from LoadActivity as a user does; returns the intent it opens the home screen with. */
	public static Intent launch() throws Exception {
		return waitStarted(start(LoadActivity.class, null));
	}

	/** Waits until from starts its next screen; returns the intent. */
	public static Intent waitStarted(Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(from)) != null);
		return next[0];
	}

	public static Intent nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return org.robolectric.Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	public static ShowLinkedModel module(int id, String type) {
		ShowLinkedModel m = new ShowLinkedModel();
		m.setLinkedDataId(id);
		m.setShowModuleType(type);
		m.setTitle("M" + type);
		return m;
	}

	/** Opens the module as a tap on it does (skipToTemplate(.., TemplateDef.LaunchActivity)); returns the screen it starts. */
	public static <T extends Activity> T open(Activity from, ShowLinkedModel m) throws Exception {
		TemplateLogic.skipToTemplate(from, m, TemplateDef.LaunchActivity);
		return start(nextStarted(from));
	}

	/** The texts of the visible TextViews under v, in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		texts(v, out);
		return out;
	}

	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) out.add(t.toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) texts(g.getChildAt(i), out);
		}
	}
}
