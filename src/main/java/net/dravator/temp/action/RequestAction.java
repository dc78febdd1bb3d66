/*
 * Runs the request described by a RequestpPara, which must be set before execute because
 * doInbackground reads it unconditionally. With caching on, each successful body overwrites a file
 * named from the cache key. A failed request falls back to that file's last contents, and a failed
 * read leaves getData null.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Scanner;

import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.help.FilePathUtil;

/**
 * 通用请求：有目标类时返回解析后的整个回复，否则返回原始字符串；isCache 时回复存为文件，请求失败时读回。
 */
public class RequestAction extends BaseAction {

    private RequestpPara para;

    public RequestAction(Context context) {
        super(context);
    }

    public void setRequestpPara(RequestpPara para) {
        this.para = para;
    }

    @Override
    protected void doInbackground() {
        String body = HttpRequestHelper.request(para.getPara());
        if (para.isCache) {
            // Non-word characters in the key become underscores to form the file name; for
            // example, the key a/b?c=1 gives a_b_c_1.json.
            File file = new File(FilePathUtil.getInstance().getCacheJsonDir(), para.getCacheKey().replaceAll("\\W", "_") + ".json");
            try {
                if (body != null) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                } else if (file.exists()) {
                    Scanner in = new Scanner(file, "UTF-8");
                    // The \A delimiter makes next() return the whole file as one token.
                    body = in.useDelimiter("\\A").next();
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (body != null) {
            update(para.getTargetClass() == null ? body : GsonTools.getObject(body, para.getTargetClass()));
        }
    }
}
