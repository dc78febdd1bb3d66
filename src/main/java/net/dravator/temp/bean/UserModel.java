/*
 * Logged-in user bean with a name and a level. When the stored JSON lacks level, the field stays
 * 0, which is not the VIP level.
 */
package net.dravator.temp.bean;

/**
 * 登录用户，以 Gson JSON 存在配置 "userInfo" 中。level 2 为 VIP。
 */
public class UserModel {

    private String userName;
    private int level;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
