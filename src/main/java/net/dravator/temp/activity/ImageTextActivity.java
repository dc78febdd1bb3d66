package net.dravator.temp.activity;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.RequestpPara;

/**
 * 图文：新闻详情里的组图加标题
 */
public class ImageTextActivity extends PhotoListActivity {

    @Override
    protected void loadPhotos(Bundle bundle) {
        title = bundle.getString("title");
        final RequestAction detailAction = new RequestAction(this);
        detailAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                Object object = detailAction.getData();
                JsonElement data = object == null ? null
                        : JsonParser.parseString(object.toString()).getAsJsonObject().get("data");
                if (data != null && data.isJsonObject()) {
                    JsonObject detail = data.getAsJsonObject();
                    if (detail.has("title")) {
                        title = detail.get("title").getAsString();
                    }
                    if (detail.has("imgList") && detail.get("imgList").isJsonArray()) {
                        for (JsonElement e : detail.getAsJsonArray("imgList")) {
                            urls.add(e.getAsString());
                        }
                    }
                    if (urls.isEmpty() && detail.has("imgUrl") && !detail.get("imgUrl").isJsonNull()) {
                        urls.add(detail.get("imgUrl").getAsString());
                    }
                }
                showPhotos();
            }
        });
        RequestpPara para = new RequestpPara();
        para.getPara().put("action", "News/GetNewsDetail");
        para.getPara().put("id", bundle.getString("mid"));
        detailAction.setRequestpPara(para);
        detailAction.execute(true);
    }
}
