/*
 * Shows a web page in a WebView with JavaScript enabled. A progress bar hides once the page
 * finishes loading, and the app id can be appended as a query parameter.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.dravator.d0724.R;
import net.dravator.temp.data.TempHttpParams;

/**
 * 网页模版：hasComParam 为 1 时在地址后加公共参数，isHide 隐藏加载进度
 */
@SuppressLint("ValidFragment")
public class WapFragment extends Fragment {

	private String url;
	private boolean isHide;
	/**
	 * Only the value 1 turns the appended parameter on; any other number loads the url as given.
	 */
	private int hasComParam = 1;

	public WapFragment() {
	}

	public WapFragment(String url, boolean isHide, int hasComParam) {
		this.url = url;
		this.isHide = isHide;
		this.hasComParam = hasComParam;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wap_fragment, container, false);
		final View progress = view.findViewById(R.id.pbWapLoading);
		progress.setVisibility(isHide ? View.GONE : View.VISIBLE);
		WebView webView = (WebView) view.findViewById(R.id.wvWapFragment);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView v, String u) {
				progress.setVisibility(View.GONE);
			}
		});
		// With a null or empty url nothing is loaded, so onPageFinished does not fire and a
		// visible progress bar stays shown.
		if (!TextUtils.isEmpty(url)) {
			String link = url;
			if (hasComParam == 1) {
				// Picks the joiner by whether a query already exists: a url without '?' gets
				// "?appId=" added, and one that already has a query gets "&appId=". The value is
				// the second entry of TempHttpParams.appConfing.
				link += (link.contains("?") ? "&" : "?") + "appId=" + TempHttpParams.appConfing[1];
			}
			webView.loadUrl(link);
		}
		return view;
	}
}
