/*
 * Four-column grid of a column's children. onCreateView builds the grid and a ConventGridAdapter
 * bound to imgUrl and title. It then starts a General/GetShowById request for linkedDataId and
 * refills the adapter when the request returns. Item clicks go to the adapter's own ItemClick, and
 * subclasses choose whether icons show by overriding showImg.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0724.R;
import net.dravator.main.adapter.ConventGridAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 便民服务：子栏目宫格（图标和文字），点击由适配器跳转
 */
@SuppressLint("ValidFragment")
public class ConventGridFragment extends Fragment {

	/**
	 * Set only by the one-argument constructor. After the empty constructor it stays null, and the
	 * request is sent with a null id.
	 */
	private String linkedDataId;
	private ConventGridAdapter adapter;
	private ShowLinkedModelAction action;

	public ConventGridFragment() {
	}

	public ConventGridFragment(String linkedDataId) {
		this.linkedDataId = linkedDataId;
	}

	/** 是否显示图标 */
	protected boolean showImg() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView gridView = new GridView(getActivity());
		gridView.setNumColumns(4);
		adapter = new ConventGridAdapter(getActivity(), R.layout.convent_grid_item,
				new int[] { R.id.ivIcon, R.id.ivActivityTxt }, ShowLinkedModel.class,
				new String[] { "imgUrl", "title" });
		// showImg is read during view creation, so a subclass override applies to every new view.
		adapter.isShowImgOrText(showImg(), true);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new ItemClick is built for each tap from the tapped model. The grid has no
				// header rows, so position is the data index.
				adapter.new ItemClick(adapter.getItem(position)).onClick(view);
			}
		});

		action = new ShowLinkedModelAction(getActivity());
		action.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				if (action.getData() != null) {
					// Clearing first makes a repeat request replace the cells instead of
					// appending, and a null result leaves the old cells in place.
					adapter.clear();
					adapter.addAll((ArrayList<ShowLinkedModel>) action.getData(), true);
				}
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetShowById");
		params.put("id", linkedDataId);
		action.setRequestParams(params);
		// The request runs on every onCreateView, so recreating the view fetches the list again.
		action.execute(true);
		return gridView;
	}
}
