/*
 * Shows a screen of swipeable tabs whose pages are built from a server list. onCreate sets up the
 * layout and back button, initViewData wires the dimming overlay, pager and adapter, and initData
 * then sends a cached "General/GetShowById" request for the fixed id. When the reply is a
 * ShowLinkedModelList with entries, BindData turns each entry into a fragment through
 * TemplateLogic, and addData gives fragments and entries to the adapter and links the tab strip to
 * the pager. The activity also acts as the IDrakLayoutController that fragments use to show or
 * hide the overlay.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d0724.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.InsideFragment;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.adapter.TvItemTabAdapter;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.view.UITabViewPager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内部消息
 * **/
public class InsideMessageActivity extends BaseActivity implements InsideFragment.IDrakLayoutController{
	public static final String bundleKey = "title";
	private PagerSlidingTabView tabTVNavigation;
	private UITabViewPager viewPager;
	private PagerFragmentAdapter pagerFragmentAdapter;
	private RequestAction horizontalAction;
	private LinearLayout drak_layout;
	/** 顶部tab数据适配器 */
	private TvItemTabAdapter tabAdapter;
	
	/**
	 * The show id is sent with the request and also appended to the cache key, so changing it
	 * changes both the request and the cache entry.
	 */
	private String id = "1245";
	
	//判断是否是首页模板
	public boolean isHomeTemp = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before setContentView; Android rejects them once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_inside_message);
		super.onCreate(savedInstanceState);
		super.initView();
		
		
		showLeftButton("内部消息", R.xml.white_back_click);
		
		initViewData();
	}

	/** 初始化控件，view等 */
	private void initViewData() {
		drak_layout = (LinearLayout) findViewById(R.id.id_darkLayout);
		// The overlay starts hidden, and a tap anywhere on it hides it again, just as
		// hideDarklayout does.
		drak_layout.setVisibility(View.GONE);
		drak_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drak_layout.setVisibility(View.GONE);
			}
		});
		
		viewPager = (UITabViewPager) findViewById(R.id.viewPager);
		tabTVNavigation = (PagerSlidingTabView) findViewById(R.id.tabTVNavigation);
		tabAdapter = new TvItemTabAdapter(InsideMessageActivity.this);
		Log.e("basepage", "in base pagefragment init^");
		pagerFragmentAdapter = new PagerFragmentAdapter(
				getSupportFragmentManager());
		viewPager.setOffscreenPageLimit(2);
		// The adapter starts with no pages; tabs and pages appear only after addData fills it.
		viewPager.setAdapter(pagerFragmentAdapter);
		
		// initData runs last because its reply listener reaches pagerFragmentAdapter, viewPager
		// and tabTVNavigation through BindData and addData, so all three must already be assigned.
		initData();
	}

	
	private void initData() {
		 horizontalAction = new RequestAction(this);
		 horizontalAction.setTaskListener(new BaseAction.TaskListener() {

				@Override
				public void onPreExecute() {

				}

				@Override
				public void onPostExecute() {
					// The action hands back either a raw String or the ShowLinkedModelList named
					// as target class below. A String is only parsed to read its "data" field,
					// with JSON errors printed, and nothing is bound from it. Any other object is
					// cast and bound only when it has at least one entry.
					Object object = horizontalAction.getData();
					if (null != object) {
						if (object instanceof String) {
							try {
								String status = new JSONObject(object.toString())
										.getString("data");
								if (!TextUtils.isEmpty(status)) {

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							ShowLinkedModelList model = (ShowLinkedModelList) object;
							if (model.getData() != null
									&& model.getData().size() > 0) {

								BindData(model.getData());
							}
						}
					}

				}
			});
		 
		 
		 // The action name picks the server endpoint, the target class tells the action what to
		 // parse into, and the cache key joins action and id, so for id "1245" the key is
		 // "General/GetShowById1245".
		 RequestpPara para = new RequestpPara();
			para.getPara().put("id", id);
			para.getPara().put("action", "General/GetShowById");
			para.setTargetClass(ShowLinkedModelList.class);
			para.isCache = true;
			para.setCacheKey("General/GetShowById" + id);
			horizontalAction.setRequestpPara(para);
			horizontalAction.execute(true);
	}
	
	/**
	 * Builds two lists in the same order: items keeps each ShowLinkedModel as a tab title source,
	 * and alArrayList keeps the fragment TemplateLogic makes for it with LaunchFragment. This
	 * keeps tab i and page i matched; three entries give three tabs and three pages. Null or empty
	 * input returns before touching the adapter, so earlier pages stay.
	 */
	public void BindData(List<ShowLinkedModel> datas) {
		ArrayList<Object> items = new ArrayList<Object>();
		if (datas == null || datas.size() == 0) {
			return;
		}
		ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
		for (int i = 0; i < datas.size(); i++) {
			ShowLinkedModel navigation = datas.get(i);
			items.add(navigation);
			alArrayList.add(TemplateLogic.skipToTemplate(this, navigation, TemplateDef.LaunchFragment));
		}
		addData(alArrayList, items);
	}
	
	/**
	 * 添加列表
	 * 
	 * @param alArrayList
	 */
	public void addData(ArrayList<Fragment> alArrayList,
			ArrayList<Object> alNavigation) {
		// A null list leaves the pager unchanged. Titles and fragments are both set before
		// notifyDataSetChanged, so the adapter reports the new count with matching pages, and
		// setViewPager comes after so the tab strip reads the filled adapter.
		if (alArrayList == null || alNavigation == null) {
			return;
		}
		pagerFragmentAdapter.setTitle(alNavigation);
		pagerFragmentAdapter.setFragments(alArrayList);
		pagerFragmentAdapter.notifyDataSetChanged();

		tabTVNavigation.setViewPager(viewPager);
		// Every pager event is forwarded to the tab strip so its indicator follows swipes and
		// taps.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tabTVNavigation.onPageSelected(position);

				Log.e("basepage", "in base pagefragment init position:" + position);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				tabTVNavigation.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				tabTVNavigation.onPageScrollStateChanged(state);
			}
		});
	}
	
	public int currentPage() {
		return viewPager.getCurrentItem();
	}

	/**
	 * The null checks cover calls that arrive before initViewData has looked up the overlay.
	 */
	@Override
	public void showDarkLayout() {
		if (drak_layout != null) {
			drak_layout.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void hideDarklayout() {
		if (drak_layout != null) {
			drak_layout.setVisibility(View.GONE);
		}
	}

	public InsideFragment.IDrakLayoutController getDrakLayoutController() {
		return this;
	}
}
