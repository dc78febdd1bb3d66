/*
 * Fetches the classification data list in the background. Callers set a parameter map, and then
 * doInbackground adds fixed request fields, queries HttpRequestHelper and passes the resulting
 * list to update.
 */
package net.dravator.main.action;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.dravator.main.entitiy.ClassifyData;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.TempHttpParams;

/**
 * 
* Description 获取内部分类信息
 */
public class ClassifyDataAction extends BaseAction {

	private HashMap<String, Object> requestParams;

	public ClassifyDataAction(Context context) {
		super(context);

	}

	public void setRequestParams(HashMap<String, Object> requestParams) {
		this.requestParams = requestParams;
	}
	@Override
	public void doInbackground() {
		// With a null map the fixed fields are skipped, and the helper is called with null.
		if (requestParams != null) {
			requestParams.put("action", "General/GetModuleById");
			// The map is changed in place, so these keys overwrite any that the caller put in
			// under the same names.
			requestParams.put("appId", TempHttpParams.appConfing[1]);
			requestParams.put("projectId", 49);
		}
		System.out.println("appId:"+TempHttpParams.appConfing[1]);
		System.out.println("projectId:49");
		List<ClassifyData> dataList = HttpRequestHelper.getInsideClassifyDataList(requestParams);
		update(dataList);
	}

}
