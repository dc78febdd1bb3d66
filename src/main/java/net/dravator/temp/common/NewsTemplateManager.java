/*
 * Fills an HTML news template read from the app assets, and builds HTML snippets and javascript:
 * URLs for a WebView. Every getInstance call reloads content_Standard.html into the static
 * newsTemplateHtml. replaceLabel then fills that text with escaped title, date, source and search
 * text, raw content and video URL, and CSS display values. The append methods return img tags
 * whose click targets pass through escapeJsString. loadLocalImage, load and settingFontSize call
 * page functions through WebView.loadUrl. Until getInstance has run, replaceLabel fills an empty
 * template and returns "".
 */
package net.dravator.temp.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class NewsTemplateManager {
    private static NewsTemplateManager newsTemplateManager = null;
    public static String newsTemplateHtml = "";

    private final static String TITLE_LABEL = "{Title}";
    private final static String PUBLISHDATE_LABEL = "{PublishDate}";
    private final static String ORIGINATE_LABEL = "{Originate}";
    private final static String CONTENT_LABEL = "{Content}";
    private final static String VIDEO_LABEL = "{VideoHtml}";
    private final static String VIDEOPLAYER_LABEL = "{VideoPlayer}";
    private final static String SEARCH_NEWS = "{searchKeyNew}";


    private NewsTemplateManager() {
    }

    /**
     * The template is read on every call, not only the first, so each call repeats the asset read
     * and replaces the shared static text.
     */
    public static NewsTemplateManager getInstance(Context mContext) {
        if (newsTemplateManager == null) {
            newsTemplateManager = new NewsTemplateManager();
        }

        newsTemplateHtml = loadNewsTemplate(mContext);
        return newsTemplateManager;
    }

    /**
     * 从 assets 读取新闻模板 content_Standard.html
     *
     * @param context
     * @return 模板内容，读取失败时返回已读取的部分
     */
    private static String loadNewsTemplate(Context context) {

        StringBuilder strB = new StringBuilder("");
        AssetManager assetMgr = context.getAssets();
        // Try-with-resources closes the stream on exit. If open throws, the catch prints the trace
        // and "" is returned, and a failure during reading keeps the lines read so far.
        try (InputStream inputStream = assetMgr.open("content_Standard.html")) {
            if (inputStream != null) {

                BufferedReader bufReader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String line = "";
                // readLine drops line terminators and the loop adds none, so a template "a\nb"
                // becomes "ab". InputStreamReader decodes with the platform default charset.
                while ((line = bufReader.readLine()) != null)
                    strB.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strB.toString();
    }

    /**
     * @param context
     * @param content
     * @param searchNews
     * @param title
     * @param releaseDate
     * @param newsFrom
     * @param type        8 隐藏来源，4 隐藏标题栏
     * @param videoUrl
     * @param newsType    100003 时显示音频
     * @return 替换模板标签后的文本
     */
    public String replaceLabel(Context context, String content, String searchNews, String title, String releaseDate, String newsFrom, int type, String videoUrl, int newsType) {
        // Title and date pass through TextUtils.htmlEncode, so a title "<b>" shows as "&lt;b&gt;"
        // rather than as markup.
        String html = newsTemplateHtml.replace(TITLE_LABEL, TextUtils.htmlEncode(title)).replace(PUBLISHDATE_LABEL, TextUtils.htmlEncode(releaseDate));

        // An empty source is inserted unchanged. A non-empty one becomes "来源：", the encoded source
        // and two non-breaking spaces. videoUrl is inserted without encoding.
        html = html.replace(ORIGINATE_LABEL, (!TextUtils.isEmpty(newsFrom) ? ("来源：" + TextUtils.htmlEncode(newsFrom) + "&nbsp;&nbsp;") : newsFrom)).replace("{VideoUrl}", videoUrl)
                .replace(SEARCH_NEWS, TextUtils.htmlEncode(searchNews));

        String displayTitleStr = "";
        String displaySourceStr = "";

        String displayStr = "none";

        // Only newsType 100003 clears the audio display value. Every other value leaves "none".
        if (newsType == 100003) {
            displayStr = "";
        }
        html = html.replace("{displayAudio}", displayStr);

        // These are exact comparisons, not bit tests, so type 12 hides nothing. Because of the
        // else-if, one call hides either the source or the title, never both.
        if (type == 8) {
            displaySourceStr = "none";
        } else if (type == 4) {
            displayTitleStr = "none";
        }

        html = html.replace("{displayTitleSection}", displayTitleStr);
        html = html.replace("{displaySource}", displaySourceStr);

        // Content is inserted last and without encoding, so placeholder-like text inside the
        // content is not touched by the earlier replacements and must already be valid HTML.
        html = html.replace(CONTENT_LABEL, content);


        return html;

    }


    /**
     * 追加图片
     */
    public String appendImageLink(String imgPath) {
        // src is HTML-encoded because it sits in an attribute. The click target uses
        // escapeJsString because it sits inside a single-quoted JavaScript string. A null path
        // becomes "null" in both places.
        return "<img src='" + TextUtils.htmlEncode(String.valueOf(imgPath)) + "' onclick=\"location.href='" + escapeJsString(imgPath) + "'\"/>";

    }

    public String appendVideoUrl(String videoUrl, String imageUrl) {
        return "<img src='" + TextUtils.htmlEncode(String.valueOf(imageUrl)) + "' onclick=\"location.href='" + escapeJsString(videoUrl) + "'\" class=\"vimg\"/>";
    }

    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == '%'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 视频添加播放
     *
     * @param videoPath
     * @return
     */
    public String appendVideoPlayer(String videoPath) {
        // The image is always the asset player_btn.png, and only the click target varies.
        return "<img src=\"file:///android_asset/player_btn.png\" onclick=\"location.href='" + escapeJsString(videoPath) + "'\"/>";

    }

    public String appendPlayerBtnPosition(int top, int left) {
        // For example, top 10 and left 20 give "position:absolute; top:10px; left:20px;
        // align:center". There is no bounds check, so negative offsets pass through.
        return "position:absolute; top:" + top + "px; left:" + left + "px; align:center";
    }

    /***
     * 模板调用Javascript方法，显示本地图片
     *
     * @param src
     * @param localPath
     * @param webView
     */

    public void loadLocalImage(String src, String localPath, WebView webView) {
        String m_urlLoadImage = "javascript:reloadPhoto('" + escapeJsString(src) + "','" + escapeJsString(getSdCardImgPath(localPath)) + "')";
        webView.loadUrl(m_urlLoadImage);
    }

    public void load(int iType, WebView webView) {
        // iType is an int, so it renders only as digits and a possible minus sign inside the call.
        webView.loadUrl("javascript:load(" + iType + ")");
    }

    /**
     * 获取文章特定字符串sdcard image的路径
     */

    public static String getSdCardImgPath(String str) {

        return "file://" + str;


    }

    private static final int FONT_SMALL = 1;
    private static final int FONT_NORMAL = 2;
    private static final int FONT_LARGE = 3;
    private static final int FONT_LARGER = 4;

    /**
     *
     * @description 设置文章与评论字体
     * @param iSelectIndex
     * @param webView
     */
    public void settingFontSize(int iSelectIndex,WebView webView){

        // The constants equal their case values, so each case leaves the index unchanged. Any
        // other value, such as 5, passes through and is sent as fontSize(5).
        switch (iSelectIndex) {
            case 1:
                iSelectIndex = FONT_SMALL;
                break;
            case 2:
                iSelectIndex = FONT_NORMAL;
                break;
            case 3:
                iSelectIndex = FONT_LARGE;
                break;

            case 4:
                iSelectIndex = FONT_LARGER;
                break;

            default:
                break;
        }

            // The built string is used as a format pattern with no arguments. An int contains no
            // %, so the output equals the input.
            webView.loadUrl(String.format("javascript:fontSize(" + iSelectIndex + ")"));

    }


}
