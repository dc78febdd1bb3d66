/*
 * Shows a module's news as image tiles while keeping the matching news items for navigation.
 * onLoadData requests pages of 15 with the current action and module id; the listener appends each
 * page to news, copies the same page into imgs by round-tripping it through Gson, and rebinds the
 * whole imgs list to the adapter. A tile click is mapped back to its position in imgs, and that
 * index opens the news item at the same position, so both lists must keep the same length and
 * order. Subclasses change the adapter, the action or the click target.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0724.R;
import net.dravator.main.action.NewsModelAction;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.BaseFragment;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.adapter.ImgListAdapter;
import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.bean.NewsModel;

/**
 * 图片新闻列表：每行两张图
 */
public class ImgListFragment extends BaseFragment {

    protected String mid;
    /**
     * Request action; a subclass may replace it before loading, as ThemePhotoFragment does in its
     * constructor.
     */
    protected String action = "News/getnewslist";
    // news 与 imgs 一一对应
    protected ArrayList<NewsModel> news = new ArrayList<NewsModel>();
    /**
     * Tile models parallel to news: index i in both lists describes the same item.
     */
    protected ArrayList<ImgModel> imgs = new ArrayList<ImgModel>();
    protected BaseAdapter adapter;
    private NewsModelAction newsModelAction;

    public ImgListFragment() {
    }

    @SuppressLint("ValidFragment")
    public ImgListFragment(String id) {
        this.mid = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.advert_news_page_layout, null);
        initXListView(view);
        initNotDataView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = createAdapter();
        listView.setAdapter(adapter);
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
                // A refresh replaces both lists; a load-more keeps them and appends.
                if (isRefresh) {
                    news.clear();
                    imgs.clear();
                }
                if (object != null) {
                    ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
                    news.addAll(alNews);
                    // 同名字段，转成图片实体
                    Gson gson = new Gson();
                    // Serializes the news models to JSON and parses the text as ImgModel, so
                    // fields with matching names carry over and the others keep their defaults.
                    ArrayList<ImgModel> alImgs = gson.fromJson(gson.toJson(alNews),
                            new TypeToken<ArrayList<ImgModel>>() {}.getType());
                    imgs.addAll(alImgs);
                    // The action judges from this page's size whether another page exists.
                    showLoadMore(newsModelAction.hasNextPage(alNews.size()));
                } else {
                    showLoadMore(false);
                }
                bindData();
                // The empty view appears only after a refresh that leaves no tiles; an empty
                // load-more keeps the existing list on screen.
                if (isRefresh && imgs.isEmpty()) {
                    uiNotDataView.show();
                }
            }
        });
        startRefresh();
    }

    @Override
    public void onLoadData() {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("action", action);
        requestParams.put("pageSize", "15");
        requestParams.put("mid", mid);
        newsModelAction.setRequestParams(requestParams);
        newsModelAction.execute(isRefresh);
    }

    protected BaseAdapter createAdapter() {
        ImgListAdapter<ImgModel> imgAdapter = new ImgListAdapter<ImgModel>(getActivity());
        imgAdapter.setOnItemClickCallBack(new ImgListAdapter.IOnItemClickCallBack() {
            @Override
            public void onItemclickCallBack(ImgModel imgModel) {
                // indexOf matches by equals, and the tile's position in imgs is the index later
                // used to read news.
                onImgClick(imgs.indexOf(imgModel));
            }
        });
        return imgAdapter;
    }

    @SuppressWarnings("unchecked")
    protected void bindData() {
        ImgListAdapter<ImgModel> imgAdapter = (ImgListAdapter<ImgModel>) adapter;
        // Clears the adapter and then sets the full imgs list, so each bind redraws all loaded
        // tiles, not only the new page.
        imgAdapter.clear();
        imgAdapter.setList(imgs, true);
    }

    /**
     * 点击第 index 张图：打开对应新闻
     */
    protected void onImgClick(int index) {
        TemplateLogic.skipToDetail(getActivity(), news.get(index));
    }
}
