/*
 * Shows a pull-to-refresh news list that can be headed by an advert slideshow, which advances
 * every four seconds. Two NewsModelActions feed it: one fetches up to five top stories into the
 * slideshow adapter, the other pages the news list fifteen at a time into NMNewsModleAdapter.
 * onLoadData fires both, but the slideshow request only on a refresh. The mid, action and
 * showModuleType fields parameterize the requests. For the home variant, a background HTTP call in
 * onCreate fills mid and showModuleType from the first IndexList entry and then calls onLoadData
 * itself. A single-thread scheduler advances topcurrentindex and posts to a Handler that moves the
 * pager; it starts on the first load, is shut down in onPause and restarted in onResume.
 */
package net.dravator.main.fragment;

import android.R;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.dravator.main.adapter.NMNewsModleAdapter;
import net.dravator.main.entitiy.InfoModel;
import net.dravator.main.help.NetworkRequestUtil;
import net.dravator.temp.action.BaseAction;
import net.dravator.main.action.NewsModelAction;
import net.dravator.temp.adapter.BigImageAdapter;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.view.ChildViewPager;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 带有广告的新闻列表视图
 */
public class NMTxtNewsFragment extends net.dravator.main.fragment.BaseFragment {
    
    /**
     * 经过调整后实际当前view的currentindex
     */
    private int                     topcurrentindex = 0;
    
    /**
     * Inflated in onActivityCreated only when hasAdvert is true; the slideshow fields below it are
     * null otherwise.
     */
    private View                    adView;                  // 头部广告视图
    private ChildViewPager          viewPager;               // viewpager控件
    private TextView                tvCurrNum;               // 显示第几页
    private TextView                tvTitle;                 // 标题
    
    /**
     * 图片适配器
     */
    private BigImageAdapter<NewsModel> imageAdapter;
    private NewsModelAction               advertNewsAction;        // 获取广告action
    private NewsModelAction               newsModelAction;         // 信息列表action
    private NMNewsModleAdapter              newsModleAdapter;        // 信息列表适配器
    
    /**
     * Page-number table built when adverts arrive. For n ≥ 2 slides it has n+2 entries: n first, 1
     * last, and each other entry its own index. Example: n = 3 gives {3,1,2,3,1}. Fewer than two
     * slides give {0}.
     */
    private int[]                   currNum;                 // 轮播页码
    
    private boolean                 hasAdvert;               // 是否显示广告
    /** 区分是首页下的显示 */
    private boolean                 isHome          = false;
    /**
     * Column id, sent as the mid parameter of both the slideshow request and the list request.
     */
    private String                  mid;
    private String                  action;                  // 请求新闻列表所使用的参数
    private String                  showModuleType;          // 栏目模型类型
    
    /**
     * Kept from onCreateView so that onActivityCreated can inflate the advert header with it.
     */
    private LayoutInflater          inflater;
    /**
     * Null until the first onLoadData starts the slideshow; onPause shuts it down and onResume
     * replaces it.
     */
    private ScheduledExecutorService executorService;
    
    /**
     * other, modelType and linkedDataId are filled from the first IndexList entry by the
     * background request in onCreate.
     */
    private String                  other;                   // 扩展字段
    private String                  modelType;
    private int                     linkedDataId;
    
    /**
     * No-argument constructor for re-creation by the framework. It leaves hasAdvert and isHome
     * false and mid, action and showModuleType null.
     */
    public NMTxtNewsFragment() {
        
    }
    
    /**
     * @param hasAdvert
     * @param mid
     * @param action
     * @param showModuleType
     */
    @SuppressLint("ValidFragment")
    public NMTxtNewsFragment(boolean hasAdvert,
                          String mid,
                          String action,
                          String showModuleType) {
        // Values are stored for onLoadData and requestNewsList, which read them on every request.
        this.mid = mid;
        this.hasAdvert = hasAdvert;
        this.action = action;
        this.showModuleType = showModuleType;
    }
    
    /**
     * @param isHome 是否首页下的显示
     * @param hasAdvert
     */
    @SuppressLint("ValidFragment")
    public NMTxtNewsFragment(boolean isHome,
			boolean hasAdvert){
    	this.hasAdvert = hasAdvert;
    	this.isHome=isHome;
    	// At this point linkedDataId and modelType still hold their defaults, so mid is "0" and
    	// showModuleType is null until onCreate's request overwrites them.
    	if(isHome){
    		this.mid = linkedDataId+"";
        	this.action = "News/getNoTopNewslist";
         	this.showModuleType = modelType ;
    	}
    }

    public boolean isHome(){
    	return isHome;
    }
    
    /**
     * The no-argument Handler binds to the constructing thread's looper. The slideshow task sends
     * it an empty message so that setCurrentItem runs there and not on the scheduler thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(topcurrentindex, true);
        }
        
    };
    
    /**
     * Start timestamp for the request timing logs; both actions write to this one field.
     */
    long start = 0L;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Log.i("Hello", "NMTxtNewsFragment onCreate!");
    	 super.onCreate(savedInstanceState);
    	 if(isHome){
    		 			// appConfing[0] is used as the base URL and appConfing[1] as the appId
    		 			// query value.
    		 			String url = TempHttpParams.appConfing[0]
    	                     + "General/GetShowByKey?key=IndexList&appId="
    	                     + TempHttpParams.appConfing[1] + "&projectId=49";
    	             // Without a network connection no request is made, and the fields keep the
    	             // values set in the constructor.
    	             if(NetworkRequestUtil.isNetWorkConnected(getActivity())){
    	             AsyncTask<String, Integer, R.string> task = new AsyncTask<String, Integer, R.string>() {
    	                 @Override
    	                 protected R.string doInBackground(String... params) {
    	                     try {
    	                         URL url = new URL(params[0]);
    	                         HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    	                         // Only the connect timeout is set here, at 6 × 1000 = 6000 ms.
    	                         connection.setConnectTimeout(6 * 1000);
    	                         InputStream is = connection.getInputStream();
    	                         BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    	                         StringBuffer sb = new StringBuffer();
    	                         String line;
    	                         while ((line = reader.readLine()) != null) {
    	                             sb.append(line);
    	                         }
    	                         InfoModel infoModel = new Gson().fromJson(sb.toString(),
    	                                                                   InfoModel.class);
    	                         linkedDataId = infoModel.getData().get(0).getLinkedDataId();
    	                         other = infoModel.getData().get(0).getOther();
    	                         modelType = infoModel.getData().get(0).getShowModuleType();
    	                         mid = linkedDataId + "";
    	                         showModuleType = modelType;
    	                         // onLoadData runs on this worker thread, and only after mid and
    	                         // showModuleType hold the fetched values.
    	                         onLoadData();
    	                     } catch (MalformedURLException e) {
    	                         e.printStackTrace();
    	                     } catch (IOException e) {
    	                         e.printStackTrace();
    	                     }
    	                     // Malformed-URL and IO failures are printed and leave the fields
    	                     // unchanged, so no data is loaded from this path.
    	                     return null;
    	                 }
    	             };
    	             task.execute(new String[] { url });
    	             }
    	 }
    }
    
    // 获取屏幕的宽度
    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels of the default display's metrics.
        return dm.widthPixels;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // listView is an inherited field; it must be set before initXListView and initNotDataView,
        // which receive this view.
        View view = inflater.inflate(net.dravator.d0724.R.layout.advert_news_page_layout, null);
        listView = (XListView) view.findViewById(net.dravator.d0724.R.id.listView); // list列表控件
        this.inflater = inflater;
        super.initXListView(view);
        super.initNotDataView(view);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header, the pager and the advert action exist only when hasAdvert is true; the list
        // setup after this block runs in every case.
        if (hasAdvert) {
            adView = inflater.inflate(net.dravator.d0724.R.layout.advert_page_layout, null);
            tvCurrNum = (TextView) adView.findViewById(net.dravator.d0724.R.id.tvCurrNum);
            // The counter and title stay hidden until setShowNum has a slide to describe.
            tvCurrNum.setVisibility(View.INVISIBLE);
            tvCurrNum.bringToFront();
            tvTitle = (TextView) adView.findViewById(net.dravator.d0724.R.id.tvTitle);
            tvTitle.setVisibility(View.INVISIBLE);
            viewPager = (ChildViewPager) adView.findViewById(net.dravator.d0724.R.id.viewPager);
            viewPager.setOffscreenPageLimit(1);
            imageAdapter = new BigImageAdapter<NewsModel>(getActivity());
            viewPager.setAdapter(imageAdapter);
            
           
            
            // The advert view goes into the list as its header, so it scrolls with the news rows.
            listView.addXHeadView(adView, false);
            viewPager.setCurrentItem(0);
            
            adaptAdvLayout();
            
            // Selecting a page, by swipe or by timer, updates the counter and title and sets
            // topcurrentindex, so the timer continues from the page shown.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                
                @Override
                public void onPageSelected(int position) {
                    setShowNum(position);
                    topcurrentindex = position;
                }
                
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    
                }
                
                @Override
                public void onPageScrollStateChanged(int state) {
                    
                }
            });
            
            viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
                
                @Override
                public void onSingleTouch() {
                    // A tap opens the detail of the slide shown (the timer's index may be ahead);
                    // an empty slot does nothing.
                    NewsModel newsModel = imageAdapter.getItem(viewPager.getCurrentItem());
                    if (newsModel != null) {
                        Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic",
                                                          "skipToDetail",
                                                          getActivity(),
                                                          newsModel);
                    }
                }
            });
            
            advertNewsAction = new NewsModelAction(getActivity());
            advertNewsAction.setTaskListener(new BaseAction.TaskListener() {
                
                @Override
                public void onPreExecute() {
                    // Timing is logged only, under the tag "timehead".
                    start=System.currentTimeMillis();
                    Log.e("timehead", "start:"+start);
                }

                @Override
                public void onPostExecute() {
                	long end=System.currentTimeMillis();
                	Log.e("timehead", "end:"+end+" result:"+(start-end));
                    Object object = advertNewsAction.getData();
                    if (object != null) {
                        @SuppressWarnings("unchecked")
                        ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
                        // Non-empty data replaces all slides and shows the header; a non-null but
                        // empty list leaves the header as it was.
                        if (alNews != null && alNews.size() > 0) {
                            imageAdapter.clear();
                            imageAdapter.addList(alNews);
                            listView.showHeadView();
                            // With one slide, currNum is {0}, and setShowNum hides the counter
                            // because the adapter count is 1.
                            if (alNews.size() < 2) {
                                currNum = new int[] { 0 };
                                setShowNum(0);
                            } else {
                                currNum = new int[alNews.size() + 2];
                                for (int i = 0; i < currNum.length; i++) {
                                    if (i == 0) {
                                        currNum[0] = alNews.size();
                                    } else if (i == currNum.length - 1) {
                                        currNum[currNum.length - 1] = 1;
                                    } else {
                                        currNum[i] = i;
                                    }
                                }
                                setShowNum(0);
                            }
                        }
                    } else {
                        // Null data clears the slides and hides the header, so the list starts
                        // with its first news row.
                        imageAdapter.clear();
                        imageAdapter.notifyDataSetChanged();
                        listView.hideHeadView();
                    }
                    
                }
                
            });
        }
        
        int[] viewIds = new int[] { net.dravator.d0724.R.id.ivNewsImg, net.dravator.d0724.R.id.tvNewsTxt,
                net.dravator.d0724.R.id.videoPlay, net.dravator.d0724.R.id.tvNewssummary,
                net.dravator.d0724.R.id.tvNewsDate};
        // Together with the row layout and the view ids, these NewsModel field keys configure how
        // the adapter fills each row.
        String[] keysMap = new String[] { "imgUrl", "title", "description", "publisDate" };
        newsModleAdapter = new NMNewsModleAdapter(getActivity(),
                                       net.dravator.d0724.R.layout.nm_news_txt_item_layout,
                                       viewIds,
                                       NewsModel.class,
                                       keysMap);
        listView.setAdapter(newsModleAdapter);
        
        newsModelAction = new NewsModelAction(getActivity());
        newsModelAction.setTaskListener(new BaseAction.TaskListener() {
            
            @Override
            public void onPreExecute() {
            	start=System.currentTimeMillis();
            	Log.e("timenews", "start:"+start);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute() {
            	long end=System.currentTimeMillis();
            	Log.e("timenews", "end:"+end+" result:"+(start-end));
                Object object = newsModelAction.getData();
                // Stops the refresh indicator and hides the empty view first, whatever the result.
                stopRefresh();
                uiNotDataView.gone();
                if (object != null) {
                    ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
                    if (alNews != null && alNews.size() > 0) {
                        // A refresh clears the old rows; a load-more appends after them.
                        if (isRefresh) {
                            newsModleAdapter.clear();
                        }
                        newsModleAdapter.addAll(alNews, true);
                    }
                    // Whether another page exists is decided by the action from the size of the
                    // page just received.
                    showLoadMore(newsModelAction.hasNextPage(alNews.size()));
                } else {
                    showLoadMore(false);
                    // The empty view is shown only for a refresh without an advert header, and
                    // only when hasData on the adapter returns true.
                    if (!hasAdvert && isRefresh && hasData(newsModleAdapter)) {
                        uiNotDataView.show();
                    }
                }
            }
        });
        
        // Starts the inherited refresh flow; both task listeners above are set before it runs.
        startRefresh();
    }
    
    @Override
    public void onLoadData() {
        if (hasAdvert) {
            // Top stories are re-fetched only on a refresh, so paging further down the list does
            // not reload the slideshow.
            if (isRefresh) {
                // 请求焦点图片列表
                HashMap<String, Object> requestParams = new HashMap<String, Object>();
                requestParams.put("action", "News/getTopNewslist");
                requestParams.put("pageSize", "5");
                requestParams.put("mid", mid);
                advertNewsAction.setRequestParams(requestParams);
                advertNewsAction.execute(true);
            }
        }
        // The scheduler is created on the first load only; later loads reuse it.
        if (executorService == null) {
            startPlay();
        }
        requestNewsList();
    }
    
    // 请求新闻列表
    public void requestNewsList() {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        // Page size 15 and moduleType go with the list request, and isRefresh tells the action
        // whether to start from the first page.
        requestParams.put("action", this.action);
        requestParams.put("pageSize", "15");
        requestParams.put("mid", mid);
        requestParams.put("moduleType", showModuleType);
        
        // 若action为空，重新创建
        if (newsModelAction == null) {
            newsModelAction = new NewsModelAction(getContext());
        }
        if (newsModelAction != null) {
            newsModelAction.setRequestParams(requestParams);
            newsModelAction.execute(isRefresh);
        }
    }
    
    // 根据屏幕宽度自适应广告布局大小
    private void adaptAdvLayout() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // The advert pager height is 9/16 of the display width, using integer arithmetic: a width
        // of 1080 gives 9720 / 16 = 607 px.
        double height = (display.getWidth() * 9) / 16;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(display.getWidth(),
                                                                             (int) height);
        viewPager.setLayoutParams(params);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        super.onItemClick(parent, v, position, id);
        // One is subtracted for the header row at list position 0 before indexing the adapter.
        NewsModel newsModel = newsModleAdapter.getItem(position - 1);
        // isLink 2 opens linkUrl in whatever app handles ACTION_VIEW; any other value opens the
        // detail screen.
        if(newsModel.getIsLink()==2){
            Uri uri = Uri.parse(newsModel.getLinkUrl());  
            Intent it = new Intent(Intent.ACTION_VIEW,uri);  
            startActivity(it);
        }else{
            // TemplateLogic.skipToDetail is looked up by its class and method name strings, so
            // renaming either breaks this only at runtime.
            Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic",
                                        "skipToDetail",
                                        getActivity(),
                                        newsModel);
        }
        
    }
    
    private void setShowNum(int position) {
        // Uses the adapter count. With one slide the counter is hidden; otherwise it reads
        // position+1 over count, so position 2 of 5 shows "3/5". Any exception, such as a missing
        // item, is swallowed.
        int count = imageAdapter.getCount();
        try {
            
            if (count > 0) {
                if (count == 1) {
                    tvCurrNum.setVisibility(View.GONE);
                } else {
                    tvCurrNum.setVisibility(View.VISIBLE);
                }
                tvCurrNum.setText((position + 1) + "/" + (count));
                NewsModel newsAdvert = imageAdapter.getItem(position);
                tvTitle.setText(newsAdvert.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            
        }
        
    }
    
    private void startPlay() {
        // A new executor is made on each start; the task first runs after 1 second.
        executorService = Executors.newSingleThreadScheduledExecutor();
        // 每隔4秒钟执行一次runnable.
        executorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4, TimeUnit.SECONDS);
    }
    
    private void stopPlay() {
        if (executorService != null && !executorService.isShutdown()) {
            // shutdown lets a running task finish and makes isShutdown true, which onResume checks
            // before restarting.
            executorService.shutdown();
        }
    }
    
    private class SlideShowTask implements Runnable {
        
        @Override
        public void run() {
            // Advances with wrap-around: with 5 slides, index 4 becomes 0. The locking is on the
            // viewPager object.
            synchronized (viewPager) {
                topcurrentindex = (topcurrentindex + 1) % viewPager.getAdapter().getCount();
                handler.obtainMessage().sendToTarget();
            }
        }
        
    }
    
    /**
     * 防止锁屏或者切出的时候，图片轮播
     */
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the slideshow stopped by onPause, so it does not run while the screen is locked
        // or the fragment is left.
        if (executorService.isShutdown()) {
            startPlay();
        }
        
        // Page-start and page-end analytics events are paired by this class's name.
        AnalyticsAgent.onPageStart(getActivity(), this.getClass().getName());
    }
    
    @Override
    public void onPause() {
        super.onPause();
        stopPlay();
        
        // Stopping here means no slide messages are posted while the fragment is not in the
        // foreground.
        AnalyticsAgent.onPageEnd(getActivity(), this.getClass().getName());
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
}
