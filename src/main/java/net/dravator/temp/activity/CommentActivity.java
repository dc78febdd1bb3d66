package net.dravator.temp.activity;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.dravator.d0724.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adapter.PhotoCommentAdapter;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.RequestpPara;

/**
 * 新闻的评论列表
 */
public class CommentActivity extends BaseActivity {

    private PhotoCommentAdapter commentAdapter;
    private RequestAction commentAction;
    private String newsId;
    private int pageNo = 1;

    public static void commentLauncher(Context context, String newsId) {
        Bundle bundle = new Bundle();
        bundle.putString("newsId", newsId);
        launcher(context, CommentActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        commentAction = new RequestAction(this);
        commentAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                Object object = commentAction.getData();
                stopRefresh();
                uiNotDataView.gone();
                if (isRefresh) {
                    commentAdapter.clear();
                } else if (object == null) {
                    pageNo--;// 加载更多失败，下次重取本页
                }
                JsonElement data = object == null ? null
                        : JsonParser.parseString(object.toString()).getAsJsonObject().get("data");
                ArrayList<CommentModel> comments = null;
                if (data != null && data.isJsonArray()) {
                    comments = new Gson().fromJson(data, new TypeToken<ArrayList<CommentModel>>() {}.getType());
                    commentAdapter.addAll(comments, false);
                }
                commentAdapter.notifyDataSetChanged();
                showLoadMore(comments != null && commentAction.hasNextPage(comments.size()));
                if (isRefresh && commentAdapter.getCount() == 0) {
                    uiNotDataView.show();
                }
            }
        });
        startRefresh();
    }

    @Override
    protected void onLoadData() {
        pageNo = isRefresh ? 1 : pageNo + 1;
        RequestpPara para = new RequestpPara();
        para.getPara().put("action", "Comment/GetCommentList");
        para.getPara().put("newsId", newsId);
        para.getPara().put("pageNo", pageNo + "");
        para.getPara().put("pageSize", "15");
        commentAction.setRequestpPara(para);
        commentAction.execute(isRefresh);
    }
}
