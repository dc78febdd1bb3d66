/*
 * Reply wrapper whose data is a list of ShowLinkedModel.
 */
package net.dravator.temp.bean;

import java.util.List;

public class ShowLinkedModelList {

    private List<ShowLinkedModel> data;

    public List<ShowLinkedModel> getData() {
        return data;
    }
}
