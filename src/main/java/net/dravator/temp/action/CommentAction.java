/*
 * Sends one comment for a news item in the background. The server's reply is available from
 * getData once onPostExecute runs.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 提交评论，结果为 StatusModel。
 */
public class CommentAction extends BaseAction {

    private HashMap<String, Object> params;

    public CommentAction(Context context) {
        super(context);
    }

    public void submitComment(String comment, String newsId) {
        UserModel user = UIApplication.getInstance().getUserModel();
        params = new HashMap<String, Object>();
        params.put("action", "Comment/AddComment");
        params.put("newsId", newsId);
        params.put("content", comment);
        // Falls back to a fixed anonymous display name when no user is logged in or the user has
        // no name.
        params.put("userName", user != null && user.getUserName() != null ? user.getUserName() : "网友");
        execute(true);
    }

    @Override
    protected void doInbackground() {
        update(HttpRequestHelper.getStatusModel(params));
    }
}
