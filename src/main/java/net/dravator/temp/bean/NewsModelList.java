/*
 * Reply wrapper whose data is a list of NewsModel. It has a setter so a list can be assembled
 * locally.
 */
package net.dravator.temp.bean;

import java.util.List;

public class NewsModelList {

    private List<NewsModel> data;

    public List<NewsModel> getData() {
        return data;
    }

    public void setData(List<NewsModel> data) {
        this.data = data;
    }
}
