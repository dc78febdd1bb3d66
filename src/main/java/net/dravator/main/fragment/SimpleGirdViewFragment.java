package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0724.R;
import net.dravator.main.adapter.SimpleGridAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 电子政务模版：子栏目九宫格，点击由适配器跳转
 */
@SuppressLint("ValidFragment")
public class SimpleGirdViewFragment extends Fragment {

	private String linkedDataId;
	private SimpleGridAdapter adapter;
	private ShowLinkedModelAction action;

	public SimpleGirdViewFragment() {
	}

	public SimpleGirdViewFragment(String linkedDataId) {
		this.linkedDataId = linkedDataId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView gridView = new GridView(getActivity());
		gridView.setNumColumns(3);
		adapter = new SimpleGridAdapter(getActivity(), R.layout.simple_gird_view_item,
				new int[] { R.id.ivSimpleGridImg, R.id.tvSimpleGridTitle, R.id.ibtnClickActivity },
				ShowLinkedModel.class, new String[] { "imgUrl", "title" });
		gridView.setAdapter(adapter);

		action = new ShowLinkedModelAction(getActivity());
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				if (action.getData() != null) {
					adapter.clear();
					adapter.addAll((ArrayList<ShowLinkedModel>) action.getData(), true);
				}
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetShowById");
		params.put("id", linkedDataId);
		action.setRequestParams(params);
		action.execute(true);
		return gridView;
	}
}
