/*
 * WebView with JavaScript enabled and UTF-8 as the default encoding. It loads local template HTML
 * against the asset folder, switches cache mode and calls page JavaScript functions. Its chrome
 * client tells the listener to stop progress at 100 percent, and its default web client reports
 * load errors. Both read the listener field when the event fires, so the listener can be set after
 * construction.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

/**
 * 加载本地模板html及网页的WebView
 */
public class BaseLocalWebView extends WebView {

    private WebViewLoadProgressLisenter progressLisenter;

    public BaseLocalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress values below 100 are ignored.
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100 && progressLisenter != null) {
                    progressLisenter.cancelProgress();
                }
            }
        });
        // 页面可替换此client，自行处理异常
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // loadState is only called with true here, and only while this default client is
                // installed.
                if (progressLisenter != null) {
                    progressLisenter.loadState(true);
                }
            }
        });
    }

    public void loadCache(boolean isCache) {
        // true uses cached content when present and otherwise the network; false always goes to
        // the network.
        getSettings().setCacheMode(isCache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_NO_CACHE);
    }

    public void loadHtml(String html) {
        // The asset base url lets relative paths in the html resolve to files under the app's
        // assets.
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    /**
     * 调用页面js方法，hasParams为true时带上参数
     */
    public void callJsMethod(String method, boolean hasParams, List<Object> params) {
        // Each param is appended with its toString and no quotes, so string arguments must carry
        // their own quotes. Example: method "f" with params [1, "'x'"] gives javascript:f(1,'x').
        // With hasParams false, params is not read and the call is f().
        StringBuilder js = new StringBuilder("javascript:").append(method).append("(");
        if (hasParams) {
            for (int i = 0; i < params.size(); i++) {
                if (i > 0) {
                    js.append(",");
                }
                js.append(params.get(i));
            }
        }
        // A javascript: url runs the code in the page that is loaded now.
        loadUrl(js.append(")").toString());
    }

    public void setWebViewLoadProgressLisenter(WebViewLoadProgressLisenter progressLisenter) {
        this.progressLisenter = progressLisenter;
    }

    public interface WebViewLoadProgressLisenter {
        /**
         * 加载状态，true为出错
         */
        void loadState(boolean hasError);

        /**
         * 加载完成，取消进度
         */
        void cancelProgress();
    }
}
