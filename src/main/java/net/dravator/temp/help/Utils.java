/*
 * Maps a skin index to colour and left menu background resources, clamping out-of-range indices to
 * 1..3 first.
 */
package net.dravator.temp.help;

import net.dravator.d0724.R;

/**
 * 皮肤资源 (skinIndex 1..3)
 */
public class Utils {

    private static final int[] SKIN_COLORS = { R.color.skin_1, R.color.skin_2, R.color.skin_3 };
    private static final int[] LEFT_MENUS = { R.drawable.left_menu_bg1, R.drawable.left_menu_bg2, R.drawable.left_menu_bg3 };

    private static int index(int skinIndex) {
        // Clamps, then converts to a zero-based slot: 0 or less gives 0, 2 gives 1, 5 gives 2.
        return Math.max(1, Math.min(3, skinIndex)) - 1;
    }

    public static int getRegTxtColor(int skinIndex) {
        return SKIN_COLORS[index(skinIndex)];
    }

    public static int getHomeTitleTxtColor(int skinIndex) {
        return SKIN_COLORS[index(skinIndex)];
    }

    /** 左菜单背景 (UIL 的 drawable:// 地址) */
    public static String getResLeftMenu(int skinIndex) {
        return "drawable://" + LEFT_MENUS[index(skinIndex)];
    }
}
