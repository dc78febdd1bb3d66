/*
 * Requests a column list using the parameters the caller set and stores the parsed result.
 * setRequestParams must run before execute.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 获取栏目列表（General/GetShowByKey、General/GetShowById），结果为 ArrayList&lt;ShowLinkedModel&gt;。
 */
public class ShowLinkedModelAction extends BaseAction {

    private HashMap<String, Object> requestParams;

    public ShowLinkedModelAction(Context context) {
        super(context);
    }

    public void setRequestParams(HashMap<String, Object> requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    protected void doInbackground() {
        // The anonymous TypeToken subclass captures the full generic type
        // ArrayList<ShowLinkedModel>, which a plain class literal cannot express.
        update(HttpRequestHelper.getData(requestParams, new TypeToken<ArrayList<ShowLinkedModel>>() {
        }.getType()));
    }
}
