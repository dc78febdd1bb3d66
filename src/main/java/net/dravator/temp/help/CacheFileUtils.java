/*
 * Deletes the plain files directly inside a directory, leaving subdirectories and their contents
 * in place.
 */
package net.dravator.temp.help;

import java.io.File;

public class CacheFileUtils {

    /** 删除目录下的缓存文件 */
    public static void ClearCache(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, and then
        // nothing is deleted.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }
}
