/*
 * Fetches one news item by id with a caller-chosen action name. It then rewrites the body through
 * NewsTemplateManager.replaceLabel using the title, date, source, type and video fields, and
 * publishes the whole list wrapper.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;

import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.NewsDetailModelList;
import net.dravator.temp.common.NewsTemplateManager;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.view.BaseLocalWebView;

/**
 * 获取新闻详情，news_detail 换成套好模板的 HTML；结果为 NewsDetailModelList。
 */
public class NewsDetailAction extends BaseAction {

    private String id;
    private String action;

    public NewsDetailAction(Context context) {
        super(context);
    }

    public void loadNewsDetail(String id, BaseLocalWebView webView, String action) {
        this.id = id;
        this.action = action;
        execute(true);
    }

    @Override
    protected void doInbackground() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", action);
        params.put("id", id);
        NewsDetailModelList list = GsonTools.getObject(HttpRequestHelper.request(params), NewsDetailModelList.class);
        NewsDetailModel m = list == null ? null : list.getData();
        // A failed request or a missing data element leaves getData null, since execute cleared it
        // before the run.
        if (m != null) {
            // Null text fields become empty strings before reaching replaceLabel; type and
            // newsType are passed through unchanged.
            m.setNews_detail(NewsTemplateManager.getInstance(context).replaceLabel(context, orEmpty(m.getNews_detail()), "",
                    orEmpty(m.getTitle()), orEmpty(m.getPublisDate()), orEmpty(m.getSource()), m.getType(), orEmpty(m.getVideoUrl()), m.getNewsType()));
            update(list);
        }
    }

    private static String orEmpty(String str) {
        return str == null ? "" : str;
    }
}
