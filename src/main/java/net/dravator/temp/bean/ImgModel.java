/*
 * Image item with getters only and no setters or constructor arguments, so its fields can be set
 * only reflectively, for example by JSON parsing. isLatest is an int flag.
 */
package net.dravator.temp.bean;

public class ImgModel {

    private String imgUrl;
    private String title;
    private String publisDate;
    private String source;
    private int isLatest;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPublisDate() {
        return publisDate;
    }

    public String getSource() {
        return source;
    }

    public int getIsLatest() {
        return isLatest;
    }
}
