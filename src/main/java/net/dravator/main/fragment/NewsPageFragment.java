/*
 * Tab page embedded in another screen. Once the activity exists, it requests the children of
 * linkedDataId with General/GetShowById. It builds one fragment per child with
 * TemplateLogic.skipToTemplate and passes the fragments and models to addData. init swaps in a
 * pager adapter backed by the child fragment manager, so the nested pages belong to this fragment.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;

/**
 * 新闻分页：栏目的子栏目作为页签
 */
@SuppressLint("ValidFragment")
public class NewsPageFragment extends BasePageFragment {

	private String linkedDataId;
	private ShowLinkedModelAction action;

	public NewsPageFragment() {
	}

	public NewsPageFragment(String linkedDataId, boolean flag) {
		this.linkedDataId = linkedDataId;
	}

	@Override
	protected void init() {
		super.init();
		// 嵌在首页的页签里：子页放进自己的 viewPager，而不是首页那个同 id 的
		pagerFragmentAdapter = new PagerFragmentAdapter(getChildFragmentManager());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		action = new ShowLinkedModelAction(getActivity());
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				// The request can finish after the fragment has left its activity. Returning early
				// avoids touching views or building fragments without one.
				if (getActivity() == null) {
					return;
				}
				proloading.setVisibility(View.GONE);
				ArrayList<Fragment> fragments = new ArrayList<Fragment>();
				ArrayList<Object> items = new ArrayList<Object>();
				if (action.getData() != null) {
					for (ShowLinkedModel child : (ArrayList<ShowLinkedModel>) action.getData()) {
						items.add(child);
						fragments.add(TemplateLogic.skipToTemplate(getActivity(), child, TemplateDef.LaunchFragment));
					}
				}
				// addData runs even for a null result, and then receives two empty lists.
				addData(fragments, items);
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetShowById");
		params.put("id", linkedDataId);
		action.setRequestParams(params);
		action.execute(true);
	}
}
