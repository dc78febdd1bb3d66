/*
 * Request settings. para starts empty and is returned by reference, so callers fill it in place.
 */
package net.dravator.temp.bean;

import java.util.HashMap;

/**
 * RequestAction 的请求描述：参数（含 action）、回复解析的目标类、缓存开关与缓存键。
 */
public class RequestpPara {

    private HashMap<String, Object> para = new HashMap<String, Object>();
    private Class<?> targetClass;
    /**
     * Public field that callers read and write directly. It is false by default, so caching stays
     * off unless set.
     */
    public boolean isCache;
    private String cacheKey;

    public HashMap<String, Object> getPara() {
        return para;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
