/*
 * Shows a news list that can be topped by big images and a banner, loaded by chaining up to three
 * requests. On a pull refresh with hasAdvert, the fragment fetches the big images, then the banner
 * for mid, then the news list; any other refresh or a load-more fetches only the news list. Each
 * request starts from the previous one's listener, and all results go into one BigImgListAdapter.
 * A home fragment first fetches, on a background thread, the show entry that gives mid and
 * showModuleType, and only then starts its first refresh.
 */
package net.dravator.main.fragment;

import android.R;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.chinainternetthings.listviewrefresh.XListView;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.main.adapter.BigImgListAdapter;
import net.dravator.main.help.NetworkRequestUtil;
import net.dravator.temp.action.BaseAction;
import net.dravator.main.action.NewsModelAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.data.TempHttpParams;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class BigImgNewsFragment extends net.dravator.main.fragment.BaseFragment {
	private BigImgListAdapter newsModleAdapter;
	private NewsModelAction newsModelAction;
	private NewsModelAction advertNewsAction;
	private ShowLinkedModel linkedModel;
	private ShowLinkedModelAction linkedModelAction;
	private String action;
	private String mid;
	private String showModuleType;
	private String modelType;
	private int linkedDataId;
	/**
	 * When false the big-image and banner actions are never created, so onLoadData must take only
	 * the news-list path.
	 */
	private boolean hasAdvert;
	private boolean isHome = false;
	/**
	 * Set true when a big-image request returns data; nothing in this class sets it back to false.
	 */
	private boolean hasBigImg = false;
	private boolean homeKnown = false;
	private LayoutInflater inflater;

	/**
	 * Request start time in milliseconds, written by both the banner and the news-list listeners
	 * for their timing logs.
	 */
	long start = 0;

	public BigImgNewsFragment() {
		super();
	}

	/**
	 * Android re-creates a fragment through the no-argument constructor, so values passed here are
	 * not restored after such re-creation.
	 */
	@SuppressLint("ValidFragment")
	public BigImgNewsFragment(boolean hasAdvert, String mid, String action,
			String showModuleType) {
		this.mid = mid;
		this.hasAdvert = hasAdvert;
		this.action = action;
		this.showModuleType = showModuleType;
	}

	@SuppressLint("ValidFragment")
	public BigImgNewsFragment(boolean isHome, boolean hasAdvert) {
		this.hasAdvert = hasAdvert;
		this.isHome = isHome;
		// At construction, linkedDataId and modelType still hold their defaults, so mid becomes
		// "0" and showModuleType null until onCreate's task replaces them.
		if (isHome) {// 如果是首页则 需要重新查找mid 和 showModuleType;
			mid = linkedDataId + "";
			action = "News/getNoTopNewslist";
			showModuleType = modelType;
		}
	}

	public boolean isHome() {
		return this.isHome;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("Hello", "NMTxtNewsFragment onCreate!");
		super.onCreate(savedInstanceState);
		if (isHome) {
			// Built from the first two entries of TempHttpParams.appConfing. With no network
			// nothing is fetched here, and onActivityCreated starts the refresh itself.
			String url = TempHttpParams.appConfing[0]+ "General/GetShowByKey?key=IndexList"+ "&appId="+ TempHttpParams.appConfing[1]+ "&projectId=49";
			
			if (NetworkRequestUtil.isNetWorkConnected(getActivity())) {
				AsyncTask<String, Integer, R.string> task = new AsyncTask<String, Integer, R.string>() {
					@Override
					protected R.string doInBackground(String... params) {
						try {
							URL url = new URL(params[0]);
							HttpURLConnection conn = (HttpURLConnection) url.openConnection();
							conn.setConnectTimeout(6 * 1000);
							InputStream is = conn.getInputStream();
							BufferedReader reader = new BufferedReader(new InputStreamReader(is));
							String line;
							StringBuffer sb = new StringBuffer();
							// readLine drops line breaks, so the reply is joined into one string
							// before Gson parses it.
							while ((line = reader.readLine()) != null) {
								sb.append(line);
							}
							reader.close();
							conn.disconnect();
							Gson gson = new Gson();
							ShowLinkedModelList linkedModelList = gson.fromJson(sb.toString(), ShowLinkedModelList.class);
							// Only the first entry of data is used. A URL or IO error, an empty list
							// or a malformed reply leaves mid and showModuleType as the constructor
							// set them.
							linkedModel = linkedModelList.getData().get(0);
							linkedDataId = linkedModel.getLinkedDataId();
							modelType = linkedModel.getShowModuleType();
							mid = linkedDataId + "";
							showModuleType = modelType;
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException | RuntimeException e) {
							e.printStackTrace();
						}
						// Nothing is passed on: doInBackground returns null and onPostExecute does
						// not read its argument.
						return null;
					}

					@Override
					protected void onPostExecute(R.string result) {
						// 首页拿到 mid 后再加载，轮播的"查看其他"要用 linkedModel
						homeKnown = true;
						// Runs even when the fetch failed, so the home list still loads using the
						// constructor's mid.
						startRefresh();
					}
				};
				task.execute(url);
			}
		}
	}

	/**
	 * Needs an attached activity; returns the default display's width in pixels.
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This file imports android.R, so the app's own layout and id resources are named by their
		// full package.
		View view = inflater.inflate(net.dravator.d0724.R.layout.advert_news_page_layout, null);
		listView = (XListView) view.findViewById(net.dravator.d0724.R.id.listView);
		this.inflater = inflater;
		// initXListView finds listView again and attaches the refresh listener; initNotDataView
		// supplies the alert and no-data views that load-more and the news listener use.
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		newsModleAdapter = new BigImgListAdapter(getContext());
		listView.setAdapter(newsModleAdapter);
		if (hasAdvert) {
			linkedModelAction = new ShowLinkedModelAction(getActivity());
			linkedModelAction.setTaskListener(new BaseAction.TaskListener() {
				@Override
				public void onPreExecute() {
				}

				@Override
				public void onPostExecute() {
					// On a refresh the adapter is cleared before the new big images go in. A null
					// result keeps the old rows and leaves hasBigImg as it was, and requestBanner
					// runs either way so the chain continues.
					Object object = linkedModelAction.getData();
					if (object != null) {
						if (isRefresh) {
							newsModleAdapter.clear();
						}
						@SuppressWarnings("unchecked")
						List<ShowLinkedModel> linkedModels = (List<ShowLinkedModel>) object;
						newsModleAdapter.setBigImg(linkedModels);
						hasBigImg = true;
					}
					requestBanner();
				}
			});

			advertNewsAction = new NewsModelAction(getActivity());
			advertNewsAction.setTaskListener(new BaseAction.TaskListener() {
				@Override
				public void onPreExecute() {
					start = System.currentTimeMillis();
					Log.e("timehead", "start:" + start);
				}

				@Override
				public void onPostExecute() {
					long end = System.currentTimeMillis();
					Log.e("timehead", "end:" + end + " result:" + (end - start));
					Object object = advertNewsAction.getData();
					if (object != null) {
						@SuppressWarnings("unchecked")
						ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
						NewsModelList newsModelList = new NewsModelList();
						newsModelList.setData(alNews);
						// setBannerData receives linkedModel, and only a home fragment's onCreate
						// task fills that field.
						if (!hasBigImg) {//如果广告图片没有数据 则清空listview数据列表
							newsModleAdapter.clear();
						}
						newsModleAdapter.setBannerData(newsModelList,linkedModel, hasBigImg);
					}
					// Runs whether or not banner data arrived, ending the chain with the news
					// list.
					requestNewsList();
				}
			});
		}

		newsModelAction = new NewsModelAction(getActivity());
		newsModelAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				start = System.currentTimeMillis();
				Log.e("timenews", "start:" + start);
			}

			@Override
			public void onPostExecute() {
				long end = System.currentTimeMillis();
				Log.e("timenews", "end:" + end + " result:" + (end - start));
				Object object = newsModelAction.getData();
				// The refresh and load-more states end before the result is checked, so a failed
				// request also stops them.
				stopRefresh();
				uiNotDataView.gone();
				if (object != null) {
					@SuppressWarnings("unchecked")
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
					if (alNews != null && alNews.size() > 0) {
						newsModleAdapter.setListData(alNews);
					}
					// hasNextPage decides from the returned count whether the load-more footer
					// stays.
					showLoadMore(newsModelAction.hasNextPage(alNews.size()));
				} else {
					showLoadMore(false);
					// The empty view appears only on a refresh of a fragment without adverts whose
					// adapter holds no items, since hasData returns true only for an empty
					// adapter.
					if (!hasAdvert	&& isRefresh&& hasData(newsModleAdapter)) {
						uiNotDataView.show();
					}
				}

			}
		});
		// Called last, once the adapter, every action and every listener exist. A home with a
		// network loads its first view from onCreate's task instead, once mid and linkedModel are
		// known; a view built again later loads here.
		if (!isHome || homeKnown || !NetworkRequestUtil.isNetWorkConnected(getActivity())) {
			startRefresh();
		}
	}

	@Override
	public void onLoadData() {
		if (hasAdvert && isRefresh) {
			requestBigImg();
		} else {
			requestNewsList();
		}
	}

	/**
	 * 请求大图列表
	 */
	private void requestBigImg() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowByKey");
		requestParams.put("key", "IndexFlash");
		linkedModelAction.setRequestParams(requestParams);
		linkedModelAction.execute(true);
	}

	/**
	 * 请求广告列表
	 */
	private void requestBanner() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "News/getTopNewslist");
		// Requests pageSize 5 for the banner, against 15 for the news list.
		requestParams.put("pageSize", "5");
		requestParams.put("mid", mid);
		advertNewsAction.setRequestParams(requestParams);
		advertNewsAction.execute(true);
	}

	/**
	 * 请求新闻列表
	 */
	public void requestNewsList() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", action);
		requestParams.put("pageSize", "15");
		requestParams.put("mid", mid);
		requestParams.put("moduleType", showModuleType);
		if (newsModelAction == null) {
			newsModelAction = new NewsModelAction(getContext());
		}
		if (newsModelAction != null) {
			newsModelAction.setRequestParams(requestParams);
			// Passes isRefresh, while the big-image and banner requests always pass true.
			newsModelAction.execute(isRefresh);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// The adapter index is position minus one: a click at position 1 reads adapter item 0.
		Object object = newsModleAdapter.getItem(position - 1);
		// ShowLinkedModel rows open a template and NewsModelList rows are skipped; any other item
		// is cast to NewsModel and opens its detail. Both calls go through Reflection, with the
		// class and method named as strings.
		if (object instanceof ShowLinkedModel) {
			ShowLinkedModel showLinkedModel = (ShowLinkedModel) object;
			Reflection.callSkipToTemplate(
					"net.dravator.main.common.TemplateLogic", "skipToTemplate",
					getActivity(), showLinkedModel, TemplateDef.LaunchActivity);
		} else if (!(object instanceof NewsModelList)) {//过滤掉集合广告
			NewsModel newsModel = (NewsModel) object;
			Reflection.callSkipToDetail(
					"net.dravator.main.common.TemplateLogic",
					"skipToDetail", getActivity(), newsModel);
		}
	}

	@Override
	public void onResume() {
		// Calls super first, so the base class reports the page to MobclickAgent before it is
		// reported to AnalyticsAgent.
		super.onResume();
		AnalyticsAgent.onPageStart(getActivity(), this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), this.getClass().getName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
