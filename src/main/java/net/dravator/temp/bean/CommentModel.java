/*
 * Comment bean. imgUrl is the only field with a getter; the others carry the text for display.
 */
package net.dravator.temp.bean;

/**
 * 评论。userName、content、publisDate 由 PowerAdapter 按字段名读取。
 */
public class CommentModel {

    private String userName;
    private String content;
    private String publisDate;
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
