/*
 * Shared base for the app's fragments: it binds a title bar with optional left and right buttons,
 * a pull-to-refresh XListView, and a no-data and network-error view, all found by fixed ids in a
 * layout the subclass inflates. Subclasses call the init methods from their view setup and
 * override the hooks that the listeners installed here call back: onClickLeft, onClickRight,
 * clickLoadData, onLoadData and onItemClick. The list listener sets isRefresh before each
 * onLoadData call so a subclass can tell a pull refresh from a load-more. Fields are filled only
 * by these init methods, so the helpers that use them need the matching init to have run first.
 * Page views are reported to MobclickAgent on resume and pause.
 */
package net.dravator.main.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.listviewrefresh.XListView;
import com.umeng.analytics.MobclickAgent;

import net.dravator.d0724.R;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.view.UIAlertView;
import net.dravator.main.view.UINotDataView;

/**
 * 描述： fragment父类
 */
public class BaseFragment extends Fragment implements AdapterView.OnItemClickListener{
	protected ImageButton btnBack;//标题返回
	protected ImageButton btnRight;//右侧按钮
	protected XListView listView; //列表控件
	protected UINotDataView uiNotDataView;//无数据展现
	protected UIAlertView alertView;//网络异常提示
	protected View li_dark;//遮罩层
	/**
	 * Shared with subclasses: a pull refresh sets it true and a load-more sets it false just
	 * before onLoadData runs; nothing else in this class changes it.
	 */
	protected boolean isRefresh = false; //是否为刷新请求
	/**
	 * Assigned only in initTitle, so setTitle and setTitleTextColor need one of the show or hide
	 * button methods to have run first; hideTitleLayout does not set it.
	 */
	private TextView tvTitle;//标题显示
	protected RelativeLayout rlTitleLayout;//标题容器包含左右按钮
	
	/**
	 * Passed as initTitle's showState; each value picks which of btnBack and btnRight stay
	 * visible.
	 */
	protected final int SHOW_LEFT = 1;//显示左按钮
	protected final int SHOW_RIGHT = 2;//显示右按钮
	protected final int SHOW_ALL = 3;//显示左右按钮
	protected final int SHOW_NULL = 4;//不显示左右按钮
	
	/**
	 * 显示左侧按钮
	 */
	public void showLeftButton(View layout,String title,int leftBackgroundId){
		// Passes 0 as the right id, and setBackgroundResource(0) removes the right button's
		// background; showRightButton does the same to the left button.
		initTitle(layout,title,leftBackgroundId,0,SHOW_LEFT);
	}
	
	/**
	 * 显示右侧按钮
	 * @param title
	 * @param rightBackgroundId
	 */
	public void showRightButton(View layout,String title,int rightBackgroundId){
		initTitle(layout,title,0,rightBackgroundId,SHOW_RIGHT);
	}
	
	/**
	 * 隐藏所有按钮
	 * @param title
	 */
	public void hidenAllButton(View layout,String title){
		initTitle(layout,title,0,0, SHOW_NULL);
	}
	
	/**
	 * 显示左右按钮
	 */
	public void showAllButton(View layout,String title,int leftBackgroundId,int rightBackgroundId){
		initTitle(layout,title,leftBackgroundId,rightBackgroundId,SHOW_ALL);
	}
	
	/**
	 * rlTitleLayout is found only by initTitle or hideTitleLayout, so one of them must come first.
	 */
	public void setTitleBackgroundColor(int color){
		rlTitleLayout.setBackgroundColor(color);
	}
	
	public void setTitleBackgroundRes(int resId){
		rlTitleLayout.setBackgroundResource(resId);
	}
	
	public void setTitleTextColor(int color){
		tvTitle.setTextColor(color);
	}
	
	public void setTitle(String title){
		tvTitle.setText(title);
	}
	
	/**
	 * 隐藏标题
	 */
	public void hideTitleLayout(View layout){
		rlTitleLayout=(RelativeLayout)layout.findViewById(R.id.rlTitleLayout);
		rlTitleLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化标题
	 * @param title
	 * @param leftBackgroundId
	 * @param rightBackgroundId
	 * @param showState
	 */
	private void initTitle(View layout,String title,int leftBackgroundId,int rightBackgroundId,int showState){
		// Looks every title view up again on each call, so a later show or hide call rebinds the
		// same ids and replaces both click listeners.
		tvTitle=(TextView)layout.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		rlTitleLayout=(RelativeLayout)layout.findViewById(R.id.rlTitleLayout);
		btnBack=(ImageButton)layout.findViewById(R.id.btnBack);
		btnBack.setBackgroundResource(leftBackgroundId);
		btnRight=(ImageButton)layout.findViewById(R.id.btnRight);
		btnRight.setBackgroundResource(rightBackgroundId);
		// A showState outside the four constants matches no case and leaves both buttons'
		// visibility as the layout had it.
		switch (showState) {
		case SHOW_LEFT://显示左按钮
			btnBack.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.GONE);
			break;
		case SHOW_RIGHT://显示右按钮
			btnRight.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.GONE);
			break;
		case SHOW_ALL://显示左右按钮
			btnRight.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.VISIBLE);
			break;
		case SHOW_NULL://隐藏左右按钮
			btnRight.setVisibility(View.GONE);
			btnBack.setVisibility(View.GONE);
			break;
		}
		// Listeners are attached even to buttons hidden above, so a button made visible later
		// already responds.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onClickLeft returns false by default, so the base behaviour finishes the host
				// activity; a subclass returns true to keep it open.
				boolean back =  onClickLeft();
				if(!back){
					BaseActivity.finishactivity(getActivity());
				}
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRight();
			}
		});
	}
	/**
	 * 点击返回按钮后事件
	 * @return true为执行了事件
	 */
	public boolean onClickLeft(){
		return false;
	}
	/**
	 * 点击右侧按钮后事件
	 */
	public void onClickRight(){
		
	}
	
	 /**
     * 网络异常再次加载
     */
	public void initNotDataView(View layout) {
		uiNotDataView = (UINotDataView) layout.findViewById(R.id.uiNotDataView);
		alertView = (UIAlertView) layout.findViewById(R.id.alertView);
		li_dark = layout.findViewById(R.id.li_dark);
		uiNotDataView.setClickLoadListener(new UINotDataView.IClickLoadListener() {
			
			@Override
			public void load() {
				// If the subclass does not handle the retry and there is a network, the no-data
				// view is hidden and a pull refresh starts, which needs listView from
				// initXListView; without a network the error alert shows and the no-data view
				// stays.
				if(!clickLoadData()){//判断子类是否处理加载事件
					if(UIApplication.application.isHasNetWork()){
						uiNotDataView.gone();
						startRefresh();
					}else{
						alertView.show(R.drawable.network_error, R.string.network_error);
						uiNotDataView.show();
					}						
				}
			}
		});
	}
	
	/**
	 * 再次加载
	 * 可以由子类去定义，
	 * 点击再次加载后是请求地图数据列表还是……
	 * 由子类去决定
	 * 当返回true时本父类则不处理【uiNotDataView.gone();】
	 * @return
	 */
	public boolean clickLoadData() {
		return false;
	}
	
	/**
     * 删除滚动加载监听
     */
    public void unregisterOnScrollListener() {
		listView.setOnScrollListener(null);
	}
	
	
    /**
     * 初始化加载更多监听
     */
	public void initXListView(View layout) {
		listView = (XListView) layout.findViewById(R.id.listView);
		// 设置列表显示数据
		listView.setOnItemClickListener(this);
		// 添加更多数据监听
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A pull refresh calls onLoadData without a network check; only load-more checks
				// first.
				isRefresh = true;
				onLoadData();

			}

			@Override
			public void onLoadMore() {
				// Without a network the load-more state is stopped at once and the alert is shown,
				// which needs alertView from initNotDataView.
				if (UIApplication.getInstance().isHasNetWork()) {
					isRefresh = false;
					onLoadData();
				} else {
					listView.stopLoadMore();
					alertView.show(R.drawable.network_error,R.string.network_error);
				}
			}
		});
	}
	/**
	 * 智能刷新
	 */
	public void startRefresh(){
		// Puts the list into its refresh state; the list's onRefresh then sets isRefresh and calls
		// onLoadData.
		listView.startPullRefresh();
	}
	
	/**
	 * 完成刷新或更多
	 */
	public void stopRefresh(){
		// Ends both states, so the caller need not know whether a refresh or a load-more started
		// the request.
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	/*
	 * 是否显示加载更多
	 */
	public void showLoadMore(boolean hasLoadMore){
	   if(hasLoadMore){
		   listView.showLoadMore();
	   }else{
		   listView.hideLoadMore();
	   }
		
	}
	
	/**
	 * 数据加载事件交由本类的子类实现
	 */
	public void onLoadData(){
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	public void onResume() {
		// Keyed by the runtime class name, so each subclass is reported under its own name.
		MobclickAgent.onPageStart(getClass().getName());
		super.onResume();
	}
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(getClass().getName());
		super.onPause();
	}
	
	/**
     * 给listview设置adapter
     * @param baseAdapter
     */
    public void setAdapter(BaseAdapter baseAdapter){
    	listView.setAdapter(baseAdapter);
    	
    }
    

	/**
	 * 获取listview 的实例
	 * @return
	 */
	public XListView getXListView() {
		return listView;
	}

    /**
     * 判断BaseAdapter的数据是否为空
     * @return
     */
	public boolean hasData(BaseAdapter baseAdapter){
		// Returns true only for a non-null adapter with no items: getCount() of 0 gives true, 3
		// gives false, and a null adapter gives false.
		if(baseAdapter != null && baseAdapter.getCount() < 1){
			return true;
		}
		return false;
	}
}
