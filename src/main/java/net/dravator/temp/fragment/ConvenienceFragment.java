/*
 * Lists a module's linked entries. onActivityCreated builds the adapter and a
 * ShowLinkedModelAction, then starts a refresh, and onLoadData sends General/GetShowById with the
 * stored id. When the action finishes, the listener stops the refresh indicator, hides load-more
 * because the response is not paged, and hands the list to bindData. Subclasses change the
 * presentation by overriding createAdapter and bindData together, because bindData casts whatever
 * adapter createAdapter returned.
 */
package net.dravator.temp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0724.R;
import net.dravator.main.adapter.ConventAdapter;
import net.dravator.main.fragment.BaseFragment;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 便民服务目录：本栏目的子栏目，每行两个，点击进入对应模版
 */
public class ConvenienceFragment extends BaseFragment {

    /**
     * Module id sent as the request's id; it stays null when the no-argument constructor was used.
     */
    protected String id;
    protected BaseAdapter adapter;
    private ShowLinkedModelAction linkedModelAction;

    public ConvenienceFragment() {
    }

    @SuppressLint("ValidFragment")
    public ConvenienceFragment(String id) {
        this.id = id;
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
        // The adapter must exist before the listener can bind into it; createAdapter is the hook
        // subclasses override.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        linkedModelAction = new ShowLinkedModelAction(getActivity());
        linkedModelAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute() {
                Object object = linkedModelAction.getData();
                stopRefresh();
                showLoadMore(false);
                // The empty view is hidden first and shown again only when hasData(adapter), from
                // BaseFragment, returns true.
                uiNotDataView.gone();
                if (object != null) {
                    bindData((ArrayList<ShowLinkedModel>) object);
                }
                if (hasData(adapter)) {
                    uiNotDataView.show();
                }
            }
        });
        startRefresh();
    }

    @Override
    public void onLoadData() {
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("action", "General/GetShowById");
        requestParams.put("id", id);
        linkedModelAction.setRequestParams(requestParams);
        // Every load passes true to execute, and load-more is always hidden, so this list is
        // fetched as a single page.
        linkedModelAction.execute(true);
    }

    protected BaseAdapter createAdapter() {
        return new ConventAdapter(getActivity());
    }

    /**
     * Passes true as the second argument to addAll; a subclass that overrides createAdapter must
     * override this too, since it casts to ConventAdapter.
     */
    protected void bindData(ArrayList<ShowLinkedModel> models) {
        ((ConventAdapter) adapter).addAll(models, true);
    }
}
