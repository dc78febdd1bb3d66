/*
 * Right-side menu with user name, sign-in, inside message, invitation code and settings rows, plus
 * a favorites list that has an edit mode. Two CollectionNewsAction instances share the adapter.
 * findAction reloads all favorites on each onResume through changeRightMenu, and delAction removes
 * one row after the server confirms. delPosition carries the tapped row from the delete callback
 * to delAction's result. Sign-in is started through the host activity with request code 1.
 */
package net.dravator.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.standin.signin.SignInActivity;

import java.util.ArrayList;

import net.dravator.d0724.R;
import net.dravator.main.activity.InsideMessageActivity;
import net.dravator.main.activity.InvitationCodeActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CollectionNewsAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.adapter.CollectionAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.bean.UserModel;

/**
 * 右侧菜单：用户、登录、内部消息、邀请码、设置和我的收藏
 */
public class RightMenuFragment extends Fragment implements View.OnClickListener {

	private TextView tvUserName, tvEdit;
	private CollectionAdapter collectionAdapter;
	private CollectionNewsAction findAction, delAction;
	/**
	 * Row index saved when delete is tapped and read back when delAction finishes. A second delete
	 * before the first returns overwrites it.
	 */
	private int delPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.right_menu_fragment, null);
		tvUserName = (TextView) view.findViewById(R.id.tvRightMenuUserName);
		tvEdit = (TextView) view.findViewById(R.id.tvRightMenuEdit);
		// All six rows share the single onClick switch below.
		int[] ids = { R.id.tvRightMenuUserName, R.id.tvRightMenuSignIn, R.id.tvRightMenuMessage,
				R.id.tvRightMenuInvite, R.id.tvRightMenuSetting, R.id.tvRightMenuEdit };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}

		collectionAdapter = new CollectionAdapter(getActivity());
		ListView lvCollection = (ListView) view.findViewById(R.id.lvRightMenuCollection);
		lvCollection.setAdapter(collectionAdapter);
		lvCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Bundle bundle = new Bundle();
				// The list has no header row, so position indexes the adapter directly. The detail
				// screen loads the news id with the News/GetNewsDetail action.
				bundle.putString("id", collectionAdapter.getItem(position).getNewsId());
				bundle.putString("title", "详情");
				bundle.putString("action", "News/GetNewsDetail");
				BaseActivity.launcher(getActivity(), NewsDetailActivity.class, bundle);
			}
		});
		collectionAdapter.setOnItemClickCallBack(new CollectionAdapter.IOnItemClickCallBack() {
			@Override
			public void del(CollectionNewsModel model, int item) {
				// Stored before the request so the result listener knows which row to remove.
				delPosition = item;
				delAction.del(model.getNewsId(), model.getNewsType());
			}
		});

		findAction = new CollectionNewsAction(getActivity());
		findAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// The reload can finish after the fragment has left its activity, and returning
				// early avoids touching views then.
				if (getActivity() == null) {
					return;
				}
				Object list = findAction.getData();
				// A null result shows an empty list instead of keeping the old favorites.
				collectionAdapter.setNewsEntities(list == null ? new ArrayList<CollectionNewsModel>()
						: (ArrayList<CollectionNewsModel>) list);
				// 切换程序时禁用的右侧按钮，刷新完成后恢复
				getActivity().findViewById(R.id.ibtnMainRight).setEnabled(true);
			}
		});
		delAction = new CollectionNewsAction(getActivity());
		delAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// Only a Boolean true result removes the row. The bounds check skips removal if
				// the list has shrunk since the tap, for example because a reload finished first.
				if (Boolean.TRUE.equals(delAction.getData()) && delPosition < collectionAdapter.getCount()) {
					collectionAdapter.removeItem(delPosition);
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从详情页等返回时刷新
		changeRightMenu();
	}

	public void setUserName() {
		UserModel user = UIApplication.getInstance().getUserModel();
		// Shows 未登录 when no user is signed in.
		tvUserName.setText(user == null ? "未登录" : user.getUserName());
	}

	public void changeRightMenu() {
		// Called from onResume, so it relies on onCreateView having set tvUserName and findAction.
		// findAll reloads the whole favorite list, and the result arrives in findAction's
		// listener.
		setUserName();
		findAction.findAll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRightMenuUserName:
		case R.id.tvRightMenuSignIn:
			// Started from the activity rather than the fragment, so the result for request code 1
			// goes to the activity's onActivityResult.
			getActivity().startActivityForResult(new Intent(getActivity(), SignInActivity.class), 1);
			break;
		case R.id.tvRightMenuMessage:
			Bundle bundle = new Bundle();
			// The title goes under InsideMessageActivity's own bundle key instead of title.
			bundle.putString(InsideMessageActivity.bundleKey, "内部消息");
			BaseActivity.launcher(getActivity(), InsideMessageActivity.class, bundle);
			break;
		case R.id.tvRightMenuInvite:
			// Launched with a null bundle.
			BaseActivity.launcher(getActivity(), InvitationCodeActivity.class, null);
			break;
		case R.id.tvRightMenuSetting:
			Bundle sBundle = new Bundle();
			sBundle.putString("title", "设置");
			BaseActivity.launcher(getActivity(), SettingActivity.class, sBundle);
			break;
		case R.id.tvRightMenuEdit:
			// edit toggles the adapter's mode, and the label follows isEdit: 完成 while editing and
			// 编辑 otherwise.
			collectionAdapter.edit();
			tvEdit.setText(collectionAdapter.isEdit() ? "完成" : "编辑");
			break;
		}
	}
}
