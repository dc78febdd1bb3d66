/*
 * Full news item for the detail screen: body, counts, column title, media urls, source and display
 * flags. Every field is read-only except news_detail, which has the only setter, so the body can
 * be replaced after loading.
 */
package net.dravator.temp.bean;

/**
 * 新闻详情。type：8 隐藏来源，4 隐藏标题（见 NewsTemplateManager.replaceLabel）。
 */
public class NewsDetailModel {

    private int id;
    private String title;
    private String news_detail;
    /**
     * commentCount is a String while upNum is an int, so convert before comparing or adding them.
     */
    private String commentCount;
    private int upNum;
    private String modilarTitle;
    /**
     * newsType and type are separate int fields with their own getters; the display flags
     * described above come from type.
     */
    private int newsType;
    private String imgUrl;
    private String tempType;
    private String wapUrl;
    private String publisDate;
    private String source;
    private String videoUrl;
    private int type;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNews_detail() {
        return news_detail;
    }

    public void setNews_detail(String news_detail) {
        this.news_detail = news_detail;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public int getUpNum() {
        return upNum;
    }

    public String getModilarTitle() {
        return modilarTitle;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTempType() {
        return tempType;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public String getPublisDate() {
        return publisDate;
    }

    public String getSource() {
        return source;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getType() {
        return type;
    }
}
