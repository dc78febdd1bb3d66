/*
 * Searches news by keyword. The search button hides the keyboard and starts a refresh; onLoadData
 * sends News/getnewslist with a page size of 15 plus whatever putParams adds; the listener either
 * replaces the adapter's items on a refresh or extends them on a load-more. Item clicks open the
 * tapped news item. Subclasses change the layout through getLayoutId and the request through
 * putParams, and any layout must still contain etSearch and btnSearch.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0724.R;
import net.dravator.main.action.NewsModelAction;
import net.dravator.main.adapter.NMNewsModleAdapter;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.BaseFragment;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.KeyboardManager;

/**
 * 全网舆情：按关键字搜索新闻
 */
public class PublicOpinionFragment extends BaseFragment implements View.OnClickListener {

    protected EditText etSearch;
    protected NMNewsModleAdapter newsModleAdapter;
    private NewsModelAction newsModelAction;

    public EditText getEtSearch() {
        return etSearch;
    }

    /**
     * Layout hook read in onCreateView; a replacement layout must still provide etSearch and
     * btnSearch, which are looked up by id.
     */
    protected int getLayoutId() {
        return R.layout.public_opinion_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        view.findViewById(R.id.btnSearch).setOnClickListener(this);
        initXListView(view);
        initNotDataView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        newsModleAdapter = new NMNewsModleAdapter(getActivity(), R.layout.nm_news_txt_item_layout,
                new int[] { R.id.ivNewsImg, R.id.tvNewsTxt, R.id.videoPlay, R.id.tvNewssummary, R.id.tvNewsDate },
                NewsModel.class, new String[] { "imgUrl", "title", "description", "publisDate" });
        listView.setAdapter(newsModleAdapter);
        newsModelAction = new NewsModelAction(getActivity());
        newsModelAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute() {
                Object object = newsModelAction.getData();
                stopRefresh();
                uiNotDataView.gone();
                // 刷新（含新的搜索）替换列表
                if (isRefresh) {
                    newsModleAdapter.clear();
                }
                if (object != null) {
                    ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
                    // Items are added with false as the second flag, and the adapter is notified
                    // once after the branch.
                    newsModleAdapter.addAll(alNews, false);
                    showLoadMore(newsModelAction.hasNextPage(alNews.size()));
                } else {
                    showLoadMore(false);
                }
                newsModleAdapter.notifyDataSetChanged();
                // After a refresh, the empty view is shown only when hasData on the adapter
                // returns true.
                if (isRefresh && hasData(newsModleAdapter)) {
                    uiNotDataView.show();
                }
            }
        });
        startRefresh();
    }

    @Override
    public void onLoadData() {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("action", "News/getnewslist");
        requestParams.put("pageSize", "15");
        putParams(requestParams);
        newsModelAction.setRequestParams(requestParams);
        newsModelAction.execute(isRefresh);
    }

    protected void putParams(HashMap<String, Object> requestParams) {
        // Trimmed keyword; empty or whitespace-only text sends no key parameter at all.
        String key = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(key)) {
            requestParams.put("key", key);
        }
    }

    // 搜索
    @Override
    public void onClick(View v) {
        hideKeyBord();
        // A new search runs as a refresh, and the listener clears the adapter on refresh before
        // adding results.
        startRefresh();
    }

    public void hideKeyBord() {
        KeyboardManager.getInstance().hidenSoftKeyboard(getActivity(), etSearch.getWindowToken());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The adapter is read at position minus one, so position 1 maps to item 0.
        TemplateLogic.skipToDetail(getActivity(), newsModleAdapter.getItem(position - 1));
    }
}
