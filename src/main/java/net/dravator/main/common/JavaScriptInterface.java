/*
 * Bridge object for web pages. Each @JavascriptInterface method forwards a page call to the
 * handler as a message: what 1 carries a parsed NewsDetailModel and what 3 carries a user name.
 * The context argument is not stored.
 */
package net.dravator.main.common;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.data.GsonTools;

/**
 * 网页调用的 jsInterface; 结果交给 handler (1: 新闻信息, 3: 回复某人), 没有 handler 时不处理
 */
public class JavaScriptInterface {

    private Handler handler;

    public JavaScriptInterface(Context context) {
        this(context, null);
    }

    public JavaScriptInterface(Context context, Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void setNewsInfo(String newsJson) {
        if (handler != null) {
            NewsDetailModel model = GsonTools.getObject(newsJson, NewsDetailModel.class);
            // A null parse result sends nothing, so what 1 messages always carry a model.
            if (model != null) {
                handler.obtainMessage(1, model).sendToTarget();
            }
        }
    }

    @JavascriptInterface
    public void replyComment(String userName) {
        if (handler != null) {
            // The user name is forwarded unchanged, including null.
            handler.obtainMessage(3, userName).sendToTarget();
        }
    }
}
