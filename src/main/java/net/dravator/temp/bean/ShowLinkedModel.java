/*
 * Serializable data item that pairs a title and image with linking details: ids, type strings,
 * video and outside links, int flags, an update time, a key and an image resource id. Every field
 * starts at its Java default except hasComParam, which starts at 1, and shareable, which starts
 * true. The accessors read and write the fields directly with no checks, and toString builds a
 * one-line text of the field values.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

import net.dravator.temp.view.tab.TitleAnnotation;

/**
 * All field types are primitives or String and none is transient, so every field is written when
 * an instance is serialized.
 */
public class ShowLinkedModel implements Serializable {

    private int id;

    /**
     * title is the only field marked with TitleAnnotation.
     */
    @TitleAnnotation
    private String title;


    private String imgUrl;

    private int linkedDataId;

    private String linkedDataType ;

    private String showModuleType;

    private String videoUrl;

    private String outLink;

    private int isOutLink;

    /**
     * The explicit 0 equals the int default, so this initializer does not change vip's starting
     * value.
     */
    private int vip = 0;


    private int isDefault;

    private int isLink;

    /**
     * hasComParam starts at 1, not 0, so a model that never receives setHasComParam reports 1.
     */
    private int hasComParam = 1;

    private long updateTime;

    private String key;

    private String linkUrl;

    private int newsType;

    /**
     * Field initializers run before either constructor body, so both constructors leave shareable
     * true.
     */
    private boolean shareable = true;

    private int imgRes;

    public ShowLinkedModel() {
    }

    /**
     * Only imgUrl is set here, and the initializers still apply. For example, new
     * ShowLinkedModel("a.png") gives imgUrl "a.png", hasComParam 1, shareable true, id 0 and a
     * null title.
     */
    public ShowLinkedModel(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIsLink() {
        return isLink;
    }

    public void setIsLink(int isLink) {
        this.isLink = isLink;
    }


    @Override
    public String toString() {
        // Lists every field except isLink. String fields are wrapped in single quotes, and a null
        // string prints as 'null', so an unset title appears as title='null'.
        return "ShowLinkedModel{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", linkedDataId=" + linkedDataId +
                ", linkedDataType='" + linkedDataType + '\'' +
                ", showModuleType='" + showModuleType + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", outLink='" + outLink + '\'' +
                ", isOutLink=" + isOutLink +
                ", vip=" + vip +
                ", isDefault=" + isDefault +
                ", hasComParam=" + hasComParam +
                ", updateTime=" + updateTime +
                ", key='" + key + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", newsType=" + newsType +
                ", shareable=" + shareable +
                ", imgRes=" + imgRes +
                '}';
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getHasComParam() {
        return hasComParam;
    }

    public void setHasComParam(int hasComParam) {
        this.hasComParam = hasComParam;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkedDataType() {
        return linkedDataType;
    }

    public void setLinkedDataType(String linkedDataType) {
        this.linkedDataType = linkedDataType;
    }

    public String getShowModuleType() {
        return showModuleType;
    }

    public void setShowModuleType(String showModuleType) {
        this.showModuleType = showModuleType;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public int getLinkedDataId() {
        return linkedDataId;
    }

    public void setLinkedDataId(int linkedDataId) {
        this.linkedDataId = linkedDataId;
    }

    public int getIsOutLink() {
        return isOutLink;
    }

    public void setIsOutLink(int isOutLink) {
        this.isOutLink = isOutLink;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * updateTime holds whatever long the setter receives, and the class enforces no unit or range.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * imgRes is independent of imgUrl because nothing here links the two, so both may be set on
     * the same item.
     */
    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }
}
