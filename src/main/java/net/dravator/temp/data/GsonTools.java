/*
 * Wraps Gson parsing with a new Gson on each call. A null input also yields null, and any parse
 * exception is swallowed.
 */
package net.dravator.temp.data;

import com.google.gson.Gson;

public class GsonTools {

    /**
     * 解析 JSON；空串或格式错误时返回 null。
     */
    public static <T> T getObject(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
