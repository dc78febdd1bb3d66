package net.dravator.lists;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.dravator.TestHost;

import java.util.List;

/** Shared steps of the list tests: finding fragments and views, reading and touching lists. */
public class Host {

	public static <T> T find(FragmentManager fm, Class<T> cls) {
		for (Fragment f : fm.getFragments()) {
			if (cls.isInstance(f)) return cls.cast(f);
			T t = f.getHost() == null ? null : find(f.getChildFragmentManager(), cls);
			if (t != null) return t;
		}
		return null;
	}

	public static <T extends View> T view(View v, Class<T> cls) {
		if (cls.isInstance(v)) return cls.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = view(((ViewGroup) v).getChildAt(i), cls);
			if (t != null) return t;
		}
		return null;
	}

	public static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	public static Object item(ListView lv, int i) {
		return lv.getAdapter().getItem(i + lv.getHeaderViewsCount());
	}

	/** The texts row i (header not counted) shows. */
	public static List<String> row(ListView lv, int i) {
		return TestHost.texts(lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv));
	}

	public static void tap(ListView lv, int i) {
		lv.performItemClick(null, i + lv.getHeaderViewsCount(), 0);
	}

	/** The footer's "load more" view. */
	public static View more(ListView lv) {
		ListAdapter a = lv.getAdapter();
		return ((ViewGroup) a.getView(a.getCount() - 1, null, lv)).getChildAt(0);
	}

	/** A finger pulling the list (at the top) down from below any carousel and letting go. */
	public static void pull(ListView lv) {
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
		for (int y = 250; y <= 600; y += 50) lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	/** A single tap on v. */
	public static void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0));
	}
}
