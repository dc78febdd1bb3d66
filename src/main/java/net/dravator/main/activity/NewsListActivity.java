/*
 * Shows a paged list of banner news for one module id taken from the Intent. The base class's
 * refresh and load-more handling calls onLoadData, which sends a page request, and the action
 * listener clears the adapter on refresh, appends new items and decides whether load-more is still
 * offered. Tapping an item either opens its external link or hands the item to a template routine
 * called by reflection.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0724.R;
import net.dravator.main.action.NewsListAction;
import net.dravator.main.adapter.NMNewsModleAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;

/**
 * 轮播新闻列表
 */
public class NewsListActivity extends BaseActivity {

    private NMNewsModleAdapter newsModleAdapter;

    /**
     * Each request asks for 15 items, and the same number is passed to the request as its page
     * size.
     */
    private int pageSize = 15;
    private int mid;
    private NewsListAction newsListAction;
    private LinearLayout llcontent;

    /*
     * (non-Javadoc)
     *
     * @see net.dravator.temp.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.news_list_layout);
        super.onCreate(savedInstanceState);
        super.initView();
        super.initNotDataView();
        llcontent = (LinearLayout) findViewById(R.id.llcontent);
        super.initGestureEvent(llcontent, this);
        super.initXListView();
        initWidght();
    }

    private void initWidght() {
        showLeftButton(getString(R.string.check_other_banner), R.xml.white_back_click);
        Intent it = getIntent();
        // The extras must be present and carry the module id, because they are read without a null
        // check.
        mid = it.getExtras().getInt("mid");
        // Item layout view ids and NewsModel field names are given to the adapter, which uses them
        // to bind each row.
        newsModleAdapter = new NMNewsModleAdapter(this, R.layout.nm_news_txt_item_layout, new int[]{R.id.ivNewsImg, R.id.tvNewsTxt, R.id.videoPlay, R.id.tvNewssummary, R.id.tvNewsDate},
                NewsModel.class, new String[]{"imgUrl", "title", "description", "publisDate"});
        listView.setAdapter(newsModleAdapter);

        newsListAction = new NewsListAction(this);
        newsListAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                Object o = newsListAction.getData();
                stopRefresh();
                uiNotDataView.gone();
                if (o != null) {
                    ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) o;
                    // A refresh replaces the list, while a load-more result is appended to the
                    // current items.
                    if (isRefresh) {
                        newsModleAdapter.clear();
                    }
                    if (alNews != null && alNews.size() > 0) {
                        newsModleAdapter.addAll(alNews, true);
                    }
                    // Load-more stays visible only when the action judges from this page's item
                    // count that another page exists; an empty result hides it.
                    showLoadMore(newsListAction.hasNextPage(alNews.size()));
                } else {
                    showLoadMore(false);
                }
            }
        });

        // The first page is loaded through the base refresh path, which ends in onLoadData.
        startRefresh();
    }

    @Override
    protected void onLoadData() {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("action", "news/GetTopNewsListByPage");
        requestParams.put("pageSize", pageSize);
        requestParams.put("mid", mid);
        newsListAction.setRequestParams(requestParams);
        newsListAction.execute(isRefresh);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // List positions are one ahead of adapter positions, so list position 1 maps to adapter
        // item 0.
        final NewsModel newsModel = newsModleAdapter.getItem(pos - 1);
        // isLink 2 opens linkUrl in an external viewer, and every other value goes to the detail
        // routine by reflection.
        if (newsModel.getIsLink() == 2) {
            Uri uri = Uri.parse(newsModel.getLinkUrl());
            Intent it = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(it);
        } else {
            Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", this, newsModel);
        }
    }

}
