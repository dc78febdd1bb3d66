/*
 * Lazily created singleton that gives the absolute path of a "json" folder inside the
 * application's cache directory.
 */
package net.dravator.temp.help;

import java.io.File;

import net.dravator.temp.application.UIApplication;

public class FilePathUtil {

    private static FilePathUtil instance;

    public static FilePathUtil getInstance() {
        if (instance == null) {
            instance = new FilePathUtil();
        }
        return instance;
    }

    /** 接口 JSON 缓存目录 (应用缓存目录下的 json) */
    public String getCacheJsonDir() {
        File dir = new File(UIApplication.getInstance().getCacheDir(), "json");
        // Creates the folder and any missing parents; the result is not checked, so the path comes
        // back whether or not the folder already existed.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
