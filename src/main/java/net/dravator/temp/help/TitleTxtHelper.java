/*
 * Shortens column titles for the title bar.
 */
package net.dravator.temp.help;

public class TitleTxtHelper {

    /** 标题栏文字: 超过 8 个字截断加 "…" */
    public static String title(String columnTitle) {
        if (columnTitle == null) {
            return "";
        }
        // Example: a 10-character title keeps its first 8 characters plus "…"; 8 or fewer stay as
        // they are.
        return columnTitle.length() > 8 ? columnTitle.substring(0, 8) + "…" : columnTitle;
    }
}
