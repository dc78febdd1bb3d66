/*
 * Shows a paged news list in an XListView, with an upload button that opens the issue screen and a
 * timed carousel that steps a ViewPager. onActivityCreated builds the list adapter, attaches a
 * listener to the news action that merges each result into the adapter, and calls startRefresh.
 * onLoadData may request a top list, starts the carousel on its first run, and requests the news
 * page. A single-thread scheduler advances topcurrentindex and posts to a main-thread handler that
 * moves the pager. onPause shuts the scheduler down and onResume starts a new one.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.listviewrefresh.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.dravator.d0724.R;
import net.dravator.main.activity.IneractionIssueActivity;
import net.dravator.main.adapter.NMNewsModleAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.main.action.NewsModelAction;
import net.dravator.temp.adapter.BigImageAdapter;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.view.ChildViewPager;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class IITxtNewsFragment extends BaseFragment {

    private ImageButton imageButton_issue;

    private View adView;
    private TextView tvTitle;
    private TextView tvCurrNum;

    private NMNewsModleAdapter newsModleAdapter;
    private BigImageAdapter<NewsModel> imageAdapter;
    private String mid;

    /**
     * Null until the first onLoadData calls startPlay; onPause shuts it down and onResume replaces
     * it with a new scheduler.
     */
    private ScheduledExecutorService executorService;

    private NewsModelAction newsModelAction;
    /**
     * Kept apart from newsModelAction so the top-list request does not overwrite the paged list's
     * parameters; no task listener is set on it in this class.
     */
    private NewsModelAction advertNewsAction;
    private boolean hasAdvert;
    private String action;
    private String showModuleType;
    private LayoutInflater inflater;

    private ChildViewPager viewPager;
    private int[] currNum;
    private String modelType;
    private String other;

    private int linkedDataId;                    // 链接类型id

    public IITxtNewsFragment() {

    }

    /**
     * The values live only in fields, not in an arguments Bundle, so an instance made with the
     * no-arg constructor has mid, action and showModuleType null.
     */
    @SuppressLint("ValidFragment")
    public IITxtNewsFragment(boolean hasAdvert, String mid, String action,
            String showModuleType) {
        this.mid = mid;
        this.hasAdvert = hasAdvert;
        this.action = action;
        this.showModuleType = showModuleType;
    }

    public boolean isHome() {
        return isHome;
    }

    /**
     * Written on the scheduler thread in SlideShowTask and read on the main thread by the handler.
     */
    private int topcurrentindex = 0;
    private boolean isHome = false;

    /**
     * The handler is bound to the thread that creates the fragment, so the pager is moved there
     * rather than on the scheduler thread.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            viewPager.setCurrentItem(topcurrentindex, true);
        };
    };

    /**
     * Set in onPreExecute and read in onPostExecute to log how long a request took.
     */
    long start = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("Hello", "NMTxtNewsFragment onCreate!");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.advert_news_page_layout_ii, null);
        listView = (XListView) view.findViewById(R.id.listView);

        imageButton_issue = (ImageButton) view.findViewById(R.id.Iv_issue);
        imageButton_issue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle eBundle = new Bundle();
                eBundle.putString("title", "上传");
                eBundle.putBoolean("isExposure", true);
                eBundle.putString("mid", mid);
                IneractionIssueActivity.launcher(getActivity(),
                        IneractionIssueActivity.class, eBundle);

            }
        });

        this.inflater = inflater;
        super.initXListView(view);
        super.initNotDataView(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The item layout's view ids are paired with the NewsModel fields named in the string
        // array, so "imgUrl" must be filled before rows are bound.
        newsModleAdapter = new NMNewsModleAdapter(getActivity(),
                R.layout.nm_news_txt_item_layout,
                new int[] { R.id.ivNewsImg, R.id.tvNewsTxt, R.id.videoPlay,
                        R.id.tvNewssummary, R.id.tvNewsDate },
                NewsModel.class, new String[] { "imgUrl", "title",
                        "description", "publisDate" });
        listView.setAdapter(newsModleAdapter);

        advertNewsAction = new NewsModelAction(getActivity());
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

                stopRefresh();

                // The empty view is hidden first and shown again only in the null-result branch
                // below.
                uiNotDataView.gone();
                if (object != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
                    // Copies the first image into imgUrl, the field the adapter binds; for imgList
                    // ["a.jpg","b.jpg"], imgUrl becomes "a.jpg", and a null or empty list leaves
                    // imgUrl unchanged.
                    for (NewsModel news : alNews) {
                        String[] imgURL = news.getImgList();
                        if (imgURL != null && imgURL.length > 0)
                            news.setImgUrl(imgURL[0]);
                    }
                    if (alNews != null && alNews.size() > 0) {

                        // A refresh clears the old rows so the first page replaces them; a
                        // load-more appends to them.
                        if (isRefresh) {
                            newsModleAdapter.clear();
                        }
                        newsModleAdapter.addAll(alNews, true);
                    }
                    // Whether the load-more footer stays depends on what the action reports for
                    // this batch size.
                    showLoadMore(newsModelAction.hasNextPage(alNews.size()));
                } else {

                    // A null result ends paging; the empty view appears only with no advert, on a
                    // refresh, and when hasData(newsModleAdapter) returns true.
                    showLoadMore(false);
                    if (!hasAdvert && isRefresh
                            && hasData(newsModleAdapter)) {
                        uiNotDataView.show();
                    }
                }
            }
        });

        startRefresh();
    }

    @Override
    public void onLoadData() {

        // 有广告并且是刷新新闻列表才需要加载广告
        if (hasAdvert && isRefresh) {
            HashMap<String, Object> requestParams = new HashMap<String, Object>();

            // The top list uses a fixed action and always asks for five items.
            requestParams.put("action", "News/getTopNewslist");
            requestParams.put("pageSize", "5");
            requestParams.put("mid", mid);
            advertNewsAction.setRequestParams(requestParams);
            advertNewsAction.execute(true);
        }
        // Starts the carousel only once; later restarts come from onResume.
        if (executorService == null)
            startPlay();

        requestNewsList();
    }

    public void requestNewsList() {

        HashMap<String, Object> requestParams = new HashMap<String, Object>();

        requestParams.put("action", action);
        requestParams.put("pageSize", "15");
        requestParams.put("mid", mid);
        requestParams.put("moduleType", showModuleType);

        // When this runs before onActivityCreated, the action is created here without a task
        // listener, so its result is not merged into the list.
        if (newsModelAction == null) {
            newsModelAction = new NewsModelAction(getContext());
        }

        if (newsModelAction != null) {
            newsModelAction.setRequestParams(requestParams);
            // Passing isRefresh lets the action tell a first-page reload from a next-page load.
            newsModelAction.execute(isRefresh);
        }

    }

    private void adaptAdvLayout() {
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();

        // Gives a 16:9 banner from integer arithmetic: a 1080-pixel width gives 9720 / 16 = 607
        // pixels high.
        double height = display.getWidth() * 9 / 16;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(display.getWidth(), (int) height);
        viewPager.setLayoutParams(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        super.onItemClick(parent, view, position, id);
        // The list position is shifted by one to index the adapter, so tapping position 1 opens
        // item 0.
        NewsModel newsModel = newsModleAdapter.getItem(position - 1);
        // An isLink of 2 opens linkUrl in an external viewer; any other value hands the item to
        // skipToDetail by reflection.
        if (newsModel.getIsLink() == 2) {
            Uri uri = Uri.parse(newsModel.getLinkUrl());

            Intent it = new Intent(Intent.ACTION_VIEW, uri);

            startActivity(it);
        } else {
            Reflection.callSkipToDetail(
                    "net.dravator.main.common.TemplateLogic", "skipToDetail",
                    getActivity(), newsModel);
        }

    }

    /**
     * Shows "n/count" and the title of the current slide; at position 2 of 5 the text is "3/5".
     * The counter is hidden when there is a single slide, and any exception is swallowed.
     */
    private void setShowNum(int position) {

        int count = imageAdapter.getCount();

        try {
            if (count > 0) {
                if (count == 1) {
                    tvCurrNum.setVisibility(View.GONE);
                } else {
                    tvCurrNum.setVisibility(View.VISIBLE);
                }
                tvCurrNum.setText((position + 1) + "/" + count);

                NewsModel newsAdvert = imageAdapter.getItem(position);
                tvTitle.setText(newsAdvert.getTitle());
                tvTitle.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * 开启轮播线程
     */
    private void startPlay() {
        executorService = Executors.newSingleThreadScheduledExecutor();
        // The first step happens after one second and later steps every four seconds.
        executorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4,
                TimeUnit.SECONDS);
    }

    /**
     * 停止轮播线程
     */
    private void stopPlay() {
        // shutdown lets a step already running finish but schedules no further ones.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            // The index wraps modulo the pager's item count, so with five pages index 4 becomes 0.
            synchronized (viewPager) {
                topcurrentindex = (topcurrentindex + 1)
                        % viewPager.getAdapter().getCount();
                // The message carries no data; the handler reads topcurrentindex when it runs.
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the carousel that onPause shut down.
        if (executorService.isShutdown()) {
            startPlay();
        }

        // Paired with onPageEnd in onPause, so analytics records each visible period of this page.
        AnalyticsAgent.onPageStart(this.getActivity(), this.getClass()
                .getName());
    }

    @Override
    public void onPause() {
        super.onPause();

        stopPlay();

        AnalyticsAgent.onPageEnd(this.getActivity(), this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
