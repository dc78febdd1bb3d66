/*
 * Fills a grid menu with linked items and limits them by the user's level. Items come from the
 * application param "homeItems" or, if that is missing, from ShowLinkedModelAction with key
 * "Jiugongge"; a non-empty result is saved back to that param. Level 2 users see every item, while
 * others see only items with vip 0, which are collected in noVipList. A tap hands the item to the
 * ItemChangeListener and shows the main content. changeLeftMenu swaps the background when the skin
 * index has changed, then fetches the items again.
 */
package net.dravator.main.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.d0724.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.LeftMenuAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.Utils;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class LeftMenuFragment extends Fragment implements View.OnClickListener {

	private GridView leftMenu; // 左侧菜单
	private LeftMenuAdapter menuAdapter;
	/**
	 * Must be set through setItemChangeListener before the first tap, since the click handler
	 * calls it without a null check.
	 */
	private ItemChangeListener itemChangeListener;
	private ShowLinkedModelAction leftMenuAction;
	private List<ShowLinkedModel> homeItems;
	private FragmentHomeActivity homeActivity;
	private View view;
	/**
	 * Set on the first pause so that later resumes add the items again.
	 */
	private boolean isPause = false;
	
	//左侧菜单项
	private List noVipList = new ArrayList<>();// 不需要鉴权的栏目
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		homeActivity =(FragmentHomeActivity)getActivity();
		view = inflater.inflate(R.layout.left_menu_layout, null);
		view.setBackgroundResource(R.drawable.left_menu_bg2);
		leftMenu = (GridView) view.findViewById(R.id.leftMenu);
		return view;
	}
	
	public void changeLeftMenu() {
		
		// Runs only when the skin has changed; the bitmap is loaded synchronously, and currSkin is
		// updated even when loading fails.
		if(view != null && homeActivity.currSkin != UIApplication.skinIndex){
			
			final Bitmap bm = ImageLoader.getInstance().loadImageSync(Utils.getResLeftMenu(UIApplication.skinIndex));
			
			if(bm != null){
				
				view.setBackgroundDrawable(new BitmapDrawable(bm));
				
			}
			homeActivity.currSkin = UIApplication.skinIndex;
		}
		
		// leftMenuAction is created in onActivityCreated, so this needs that to have run.
		leftMenuAction.execute(true);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	
		if (isPause) {
			resumeData(false);
		}
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		menuAdapter = new LeftMenuAdapter(getActivity());
		// Read once here; onLoadData uses this copy, while resumeData reads the param again.
		homeItems = (List<ShowLinkedModel>) UIApplication.application.getParam("homeItems");
		
		leftMenu.setAdapter(menuAdapter);
		
		leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				 ShowLinkedModel model = (ShowLinkedModel)parent.getAdapter().getItem(position);
				 itemChangeListener.onItemChange(model);
				 homeActivity.menu.showContent();
			}
		});
		
		// The action must exist before the onLoadData call below, which may run it.
		leftMenuAction = new ShowLinkedModelAction(getActivity());
		leftMenuAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
							
			}
			
			@Override
			public void onPostExecute() {
				 Object object = leftMenuAction.getData();
				 if(object != null){
					 List<ShowLinkedModel> allItem = (ArrayList<ShowLinkedModel>)object;
					 if(allItem != null && allItem.size() != 0){
						 // A non-empty result replaces the stored items, rebuilds noVipList and is
						 // added to the grid.
						 UIApplication.application.setParam("homeItems", allItem);
						 initNoVipList(allItem);
						 resumeData(true);
					 }
				 }
			}
		});
		
		onLoadData();
			
	}
	
	private void resumeData(boolean isRequest){
		// Only a level 2 user gets the full stored list; no user or any other level gets
		// noVipList.
		if (UIApplication.getInstance().getUserModel() != null ) {
			UserModel userModel = UIApplication.getInstance().getUserModel();
			if (userModel.getLevel() == 2) {
				List<ShowLinkedModel> homeItems =  (List<ShowLinkedModel>) UIApplication.application.getParam("homeItems");
				if (homeItems != null && homeItems.size() > 0) {
					menuAdapter.addList(homeItems);
				}
			}else{
				menuAdapter.addList(noVipList);
			}
		}else{
			menuAdapter.addList(noVipList);
		}
	}
	
	public void onLoadData(){
		//重置请求参数
		HashMap<String,Object>  requestParams = new HashMap<String, Object>();
		requestParams.put("action","General/GetShowByKey");
		requestParams.put("key","Jiugongge");
		leftMenuAction.setRequestParams(requestParams);
		// The cached path splits the items and decides by the level saved in SharedPreferences,
		// not by the current user model.
		if(homeItems != null){
			noVipList.clear();
			List<Object> allHomeItems = new ArrayList<Object>();
			for(int i = 0;i < homeItems.size(); i++) {
				if (homeItems.get(i) instanceof ShowLinkedModel) {
					ShowLinkedModel model = homeItems.get(i);
					allHomeItems.add(model);
					if (model.getVip() == 0) {
						noVipList.add(model);
					}
				}
			}
			if (SharedPreferencesDao.getUserLevel(this.getContext()) == 2) {
				if(allHomeItems != null && allHomeItems.size() > 0){
					menuAdapter.addList(allHomeItems);
				}
			}else{
				menuAdapter.addList(noVipList);
			}
		}else{
			// The param is read again here; if it is present, only the free items are shown
			// whatever the level; if not, the items are requested from the network.
			List<ShowLinkedModel>  homeItem= (List<ShowLinkedModel>) UIApplication.application.getParam("homeItems");
			if(homeItem!=null){
				initNoVipList(homeItem);
				menuAdapter.clear();
				menuAdapter.addList(noVipList);
				menuAdapter.notifyDataSetChanged();
		    }else {
		    leftMenuAction.execute(true);
		   }
		}
	}
	
	
	public void setItemChangeListener(ItemChangeListener itemChangeListener) {
		this.itemChangeListener = itemChangeListener;
	}

	public interface ItemChangeListener {//切换回调
		public void onItemChange(ShowLinkedModel item);
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}
	
	
	/**
	 * Keeps only ShowLinkedModel entries whose vip is 0, skipping entries of any other type.
	 */
	public void initNoVipList(List itemList) {
		noVipList.clear();
		for(int i = 0;i < itemList.size(); i++) {
			if (itemList.get(i) instanceof ShowLinkedModel) {
				ShowLinkedModel model = (ShowLinkedModel) itemList.get(i);
				if (model.getVip() == 0) {
					noVipList.add(model);
				}
			}
		}
		
		
	}
	
	
	
	
	@Override
	public void onPause() {
		super.onPause();
		isPause = true;
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
}
