/*
 * Builds a plain-text share intent from a title and an optional link and opens the system chooser,
 * after storing the shared news id in WXData. Each public method only picks the title and link
 * from its model. Big-image items prefer the outer link over the link url, detail models go
 * through detailLink, and list news use their link url.
 */
package net.dravator.temp.help;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import net.dravator.d0724.wxapi.WXData;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.TempHttpParams;

/**
 * 分享: 系统分享 (标题 + 链接), 分享的新闻 id 记在 WXData
 */
public class ShareUtil {

    private Activity activity;

    private ShareUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new instance on every call; nothing is kept between calls.
     */
    public static ShareUtil getInstance(Activity activity) {
        return new ShareUtil(activity);
    }

    public void shareBigImgOutLinkDetailNews(ShowLinkedModel info, String id) {
        // Falls back to getLinkUrl when getOutLink is null or empty.
        share(info.getTitle(), TextUtils.isEmpty(info.getOutLink()) ? info.getLinkUrl() : info.getOutLink(), id);
    }

    public void shareDetailNews(NewsDetailModel model, String id) {
        share(model.getTitle(), detailLink(model), id);
    }

    public void shareNews(NewsDetailModel model, String id) {
        share(model.getTitle(), detailLink(model), id);
    }

    public void shareOutLinkDetailNews(NewsModel model, String id) {
        share(model.getTitle(), model.getLinkUrl(), id);
    }

    // 有 wapUrl 用 wapUrl, 否则是服务端的新闻页
    private String detailLink(NewsDetailModel model) {
        // Example: with no wap url and id 42, the link is appConfing[0] followed by "page/42";
        // setInitInfo stores that address with a trailing slash.
        return TextUtils.isEmpty(model.getWapUrl()) ? TempHttpParams.appConfing[0] + "page/" + model.getId() : model.getWapUrl();
    }

    private void share(String title, String link, String id) {
        // The id is stored before the chooser opens, so it is set even if the user backs out.
        WXData.getInstance().setNewsId(id);
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_SUBJECT, title);
        // An empty link leaves just the title as text; otherwise title and link are joined by one
        // space.
        it.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(link) ? title : title + " " + link);
        activity.startActivity(Intent.createChooser(it, "分享到"));
    }
}
