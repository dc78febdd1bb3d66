package net.dravator.template;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.standin.newsserver.NewsServer;

import net.dravator.TestHost;
import net.dravator.main.common.Appconfig;
import net.dravator.main.common.HttpParams;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.file.SharedPreferencesBase;

import org.apache.http.message.BasicNameValuePair;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Test glue: the app's settings from the backend, modules opened through TemplateLogic, taps on texts. */
class Ui {

	static Activity host;

	/** Starts the backend and applies its settings for appSign as the app keeps them (pref "initInfo"). */
	static NewsServer start(String appSign) {
		NewsServer server = TestHost.startServer();
		init(appSign);
		host = Robolectric.buildActivity(Activity.class).setup().get();
		return server;
	}

	static void init(String appSign) {
		String init = HttpPostHeader.getInstance().doPost(new ArrayList<BasicNameValuePair>(),
				HttpParams.ACTION_CONFIG_INIT + "/Main/GetServerParam?appSign=" + appSign);
		SharedPreferencesBase.getInstance(RuntimeEnvironment.getApplication()).saveParams("initInfo", init);
		Appconfig.initConfig(RuntimeEnvironment.getApplication());
	}

	/** Opens the module as a tap on it does (TemplateDef.LaunchActivity) and waits until the screen shows text. */
	static Activity open(ShowLinkedModel m, String text) throws Exception {
		return shows(TestHost.open(host, m), text);
	}

	static Activity show(Intent it, String text) throws Exception {
		return shows(TestHost.start(it), text);
	}

	private static Activity shows(Activity a, String text) throws Exception {
		TestHost.waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
		return a;
	}

	static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) return t;
		}
		return null;
	}

	/** Taps the text as a user would (its clickable container, the button laid over it, or its list row); returns what it started. */
	static Intent tap(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("not shown: " + text);
		while (true) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				break;
			}
			View b = null;
			for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
				View c = ((ViewGroup) v).getChildAt(i);
				if (c instanceof ImageButton && c.hasOnClickListeners()) b = c;
			}
			if (b != null) {
				b.performClick();
				break;
			}
			ViewParent p = v.getParent();
			if (p instanceof AdapterView) {
				AdapterView<?> av = (AdapterView<?>) p;
				int pos = av.getPositionForView(v);
				av.performItemClick(v, pos, av.getItemIdAtPosition(pos));
				break;
			}
			v = (View) p;
		}
		return TestHost.nextStarted(a);
	}
}
