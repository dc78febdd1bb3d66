/*
 * Loads one page of news models in the background. The base class's current page is written into
 * the caller's map as pageNo, and then HttpRequestHelper fetches the list that update receives.
 */
package net.dravator.main.action;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.bean.NewsModel;

public class NewsModelAction extends BaseAction {

	private HashMap<String, Object> requestParams;

	public NewsModelAction(Context context) {
		super(context);

	}

	public void setRequestParams(HashMap<String, Object> requestParams) {
		this.requestParams = requestParams;
	}

	@Override
	public void doInbackground() {
		// With a null map no page number is added, and the helper receives null.
		if (requestParams != null) {
			requestParams.put("pageNo", getCurrentPage());
		}
		List<NewsModel> newList = HttpRequestHelper.getNewsModleList(requestParams);
		update(newList);
	}

}
