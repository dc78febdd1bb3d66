package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.main.adapter.ConventAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 便民公告模版：子栏目两列列表，点击由适配器跳转
 */
@SuppressLint("ValidFragment")
public class ConventListFragment extends Fragment {

	private String linkedDataId;
	private ConventAdapter adapter;
	private ShowLinkedModelAction action;

	public ConventListFragment() {
	}

	public ConventListFragment(String linkedDataId) {
		this.linkedDataId = linkedDataId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ConventAdapter(getActivity());
		listView.setAdapter(adapter);

		action = new ShowLinkedModelAction(getActivity());
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				if (action.getData() != null) {
					adapter.addAll((ArrayList<ShowLinkedModel>) action.getData(), true);
				}
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetShowById");
		params.put("id", linkedDataId);
		action.setRequestParams(params);
		action.execute(true);
		return listView;
	}
}
