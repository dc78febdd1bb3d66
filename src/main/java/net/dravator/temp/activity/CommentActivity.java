/*
 * Shows the paged comment list for the news id that commentLauncher passes in. The anonymous
 * BaseAction fetches page getCurrentPage() with 15 comments per page, and the listener merges the
 * result into the adapter. A refresh replaces the rows, a load-more appends them, and an empty
 * first page shows the no-data view.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d0724.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.adapter.PhotoCommentAdapter;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 新闻的评论列表
 */
public class CommentActivity extends BaseActivity {

    private PhotoCommentAdapter commentAdapter;
    private BaseAction commentAction;
    private String newsId;

    public static void commentLauncher(Context context, String newsId) {
        Bundle bundle = new Bundle();
        bundle.putString("newsId", newsId);
        launcher(context, CommentActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate and the init helpers, because those look up
        // views by id in it.
        setContentView(R.layout.news_list_layout);
        super.onCreate(savedInstanceState);
        super.initView();
        super.initNotDataView();
        super.initXListView();
        showLeftButton("评论", R.xml.white_back_click);
        newsId = getIntent().getStringExtra("newsId");
        commentAdapter = new PhotoCommentAdapter(this, R.layout.comment_activity_item,
                new int[] { R.id.tvCommentUser, R.id.tvCommentContent, R.id.tvCommentDate, R.id.ivHeadImg },
                CommentModel.class, new String[] { "userName", "content", "publisDate" });
        listView.setAdapter(commentAdapter);
        commentAction = new BaseAction(this) {
            @Override
            protected void doInbackground() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("action", "Comment/GetCommentList");
                params.put("newsId", newsId);
                params.put("pageNo", getCurrentPage());
                // Same value as BaseAction's page size, which hasNextPage compares the received
                // count against.
                params.put("pageSize", 15);
                update(HttpRequestHelper.getData(params, new TypeToken<ArrayList<CommentModel>>() {}.getType()));
            }
        };
        commentAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute() {
                // Null when the request failed or threw; the null checks below then keep the
                // existing rows.
                ArrayList<CommentModel> comments = (ArrayList<CommentModel>) commentAction.getData();
                stopRefresh();
                uiNotDataView.gone();
                // Rows are cleared only after the new page arrives, so the old list stays visible
                // during a refresh.
                if (isRefresh) {
                    commentAdapter.clear();
                }
                if (comments != null) {
                    commentAdapter.addAll(comments, false);
                }
                commentAdapter.notifyDataSetChanged();
                // Example: 15 comments show the load-more footer, 9 hide it, and a failed request
                // hides it too.
                showLoadMore(comments != null && commentAction.hasNextPage(comments.size()));
                // The empty view appears only after a refresh that leaves no rows; an empty
                // load-more page keeps the current rows.
                if (isRefresh && commentAdapter.getCount() == 0) {
                    uiNotDataView.show();
                }
            }
        });
        // The first load goes through the pull-refresh path.
        startRefresh();
    }

    @Override
    protected void onLoadData() {
        // isRefresh was set by the list listener just before this call.
        commentAction.execute(isRefresh);
    }
}
