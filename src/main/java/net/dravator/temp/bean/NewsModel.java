/*
 * One news list item as parsed from the server, with title, image, link, media and count fields.
 * It implements Serializable so it can travel in a Bundle or Intent, which works only while every
 * field stays serializable. imgUrl is the only field with a setter.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 新闻列表项。description 与 source 只由 PowerAdapter 按字段名读取。
 */
public class NewsModel implements Serializable {

    private int id;
    private String title;
    private String description;
    private String imgUrl;
    /**
     * Extra image urls. This may be null when the source gave none, so check before iterating.
     */
    private String[] imgList;
    /**
     * int flag that goes with linkUrl.
     */
    private int isLink;
    private String linkUrl;
    private int newsType;
    private String publisDate;
    private int isLatest;
    private String newsTag;
    private int moduleType;
    private String videoUrl;
    private int upNum;
    private String wapUrl;
    private String source;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String[] getImgList() {
        return imgList;
    }

    public int getIsLink() {
        return isLink;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getPublisDate() {
        return publisDate;
    }

    public int getIsLatest() {
        return isLatest;
    }

    public String getNewsTag() {
        return newsTag;
    }

    public int getModuleType() {
        return moduleType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getUpNum() {
        return upNum;
    }

    public String getWapUrl() {
        return wapUrl;
    }
}
