/*
 * Fills PhotoListActivity's title and url list from one news-detail request, then calls showPhotos
 * whether or not the request succeeded.
 */
package net.dravator.temp.activity;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 图文：新闻详情里的组图加标题
 */
public class ImageTextActivity extends PhotoListActivity {

    @Override
    protected void loadPhotos(Bundle bundle) {
        // The title from the launch bundle is used unless the detail response carries its own.
        title = bundle.getString("title");
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", "News/GetNewsDetail");
        params.put("id", bundle.getString("mid"));
        final BaseAction detailAction = new BaseAction(this) {
            @Override
            protected void doInbackground() {
                update(HttpRequestHelper.getData(params, JsonObject.class));
            }
        };
        detailAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                JsonObject detail = (JsonObject) detailAction.getData();
                if (detail != null) {
                    if (detail.has("title")) {
                        title = detail.get("title").getAsString();
                    }
                    // imgList entries are taken as strings, in order; an imgList that is not an
                    // array is skipped.
                    if (detail.has("imgList") && detail.get("imgList").isJsonArray()) {
                        for (JsonElement e : detail.getAsJsonArray("imgList")) {
                            urls.add(e.getAsString());
                        }
                    }
                    // The single imgUrl is used only when no list image was found, so a gallery
                    // with at least one image ignores it.
                    if (urls.isEmpty() && detail.has("imgUrl") && !detail.get("imgUrl").isJsonNull()) {
                        urls.add(detail.get("imgUrl").getAsString());
                    }
                }
                // Runs even when detail is null, so PhotoListActivity shows whatever the url list
                // already holds.
                showPhotos();
            }
        });
        detailAction.execute(true);
    }
}
