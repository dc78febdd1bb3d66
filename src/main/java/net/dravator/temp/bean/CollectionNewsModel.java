/*
 * Bean for one collected news item: id, title, column name, type, first image, date, template type
 * and web url. It has plain getters and setters only. tempType and wapUrl have setters but no
 * getters in this class, so they can be read only by reflection or serialization.
 */
package net.dravator.temp.bean;

/**
 * 收藏的新闻。newsType 存栏目名（modilarTitle），type 存新闻类型。
 */
public class CollectionNewsModel {

    private String newsId;
    private String title;
    private String newsType;
    private int type;
    private String imageUrlOne;
    /**
     * Kept as given; no date format is checked here.
     */
    private String date;
    private String tempType;
    private String wapUrl;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrlOne() {
        return imageUrlOne;
    }

    public void setImageUrlOne(String imageUrlOne) {
        this.imageUrlOne = imageUrlOne;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTempType(String tempType) {
        this.tempType = tempType;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }
}
