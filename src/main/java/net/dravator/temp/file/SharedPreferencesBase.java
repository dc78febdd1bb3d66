/*
 * Wraps one private preferences file in which every value is stored as a string; integers are
 * parsed when read, and each getInstance call builds a new wrapper over that same file.
 */
package net.dravator.temp.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置，全部以字符串存在同一个配置文件中。
 */
public class SharedPreferencesBase {

    private final SharedPreferences sp;

    private SharedPreferencesBase(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("d0724_prefs", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesBase getInstance(Context context) {
        return new SharedPreferencesBase(context);
    }

    public String getStrParams(String key) {
        return getStrParams(key, "");
    }

    public String getStrParams(String key, String def) {
        return sp.getString(key, def);
    }

    /**
     * Parses the stored string; a missing key reads as "" and, like any non-numeric text, falls
     * back to def, e.g. "12" gives 12 while "abc" gives def.
     */
    public int getIntParams(String key, int def) {
        try {
            return Integer.parseInt(sp.getString(key, ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void saveParams(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background
        // without reporting a failure.
        sp.edit().putString(key, value).apply();
    }
}
