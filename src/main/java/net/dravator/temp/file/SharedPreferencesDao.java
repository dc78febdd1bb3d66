/*
 * Returns the level of the user model held by the application object, or 0 when no user is set.
 */
package net.dravator.temp.file;

import android.content.Context;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;

public class SharedPreferencesDao {

    /**
     * 当前登录用户的等级，未登录为 0。
     */
    public static int getUserLevel(Context context) {
        UserModel user = UIApplication.getInstance().getUserModel();
        return user == null ? 0 : user.getLevel();
    }
}
