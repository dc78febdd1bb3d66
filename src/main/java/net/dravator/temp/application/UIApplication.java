/*
 * Application subclass that keeps a static reference to itself and sets up the image loader once
 * at startup. It also offers a few process-wide helpers: a network check, an in-memory parameter
 * map, an opened-app flag, and the logged-in user read from preferences.
 */
package net.dravator.temp.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

import net.dravator.main.help.NetworkRequestUtil;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.file.SharedPreferencesBase;

public class UIApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    public static UIApplication application;
    public static int skinIndex = 1;

    private boolean hasOpenApp;
    /**
     * Values live only in memory and are lost when the process ends. A missing key gives null.
     */
    private final HashMap<String, Object> params = new HashMap<String, Object>();

    public static UIApplication getInstance() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // The guard limits init to a single call, using the default configuration.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public boolean isHasNetWork() {
        return NetworkRequestUtil.isNetWorkConnected(this);
    }

    public boolean isNetworkConnected() {
        return isHasNetWork();
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    public boolean isHasOpenApp() {
        return hasOpenApp;
    }

    public void setHasOpenApp(boolean hasOpenApp) {
        this.hasOpenApp = hasOpenApp;
    }

    /**
     * 登录用户（配置 "userInfo"），未登录时为 null。
     */
    public UserModel getUserModel() {
        // Reads and parses the stored JSON on every call. Each call returns a fresh object, and
        // changes made to it are not saved back.
        return GsonTools.getObject(SharedPreferencesBase.getInstance(this).getStrParams("userInfo"), UserModel.class);
    }
}
