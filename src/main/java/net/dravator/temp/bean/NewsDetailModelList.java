/*
 * Wrapper around a reply whose data is a single NewsDetailModel rather than a list.
 */
package net.dravator.temp.bean;

public class NewsDetailModelList {

    private NewsDetailModel data;

    public NewsDetailModel getData() {
        return data;
    }
}
