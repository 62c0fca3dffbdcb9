/*
 * Holds the current user. The login fields are kept locally, and the profile fields are filled
 * from the server. copyLoginStatus moves the locally saved login state onto a freshly received
 * profile, and getNickname picks the name to show.
 */
package com.qz.zhengding.travel.bean;

import android.text.TextUtils;

/**
 * 用户信息。登录字段由本地保存，其余字段来自服务器 findUserInfo
 */
public class UserBean {
    public String loginType;
    public String loginUserId;
    public String loginUserToken;
    public String loginUserPassword;
    /**
     * Starts as false, so a UserBean built from data without this field counts as logged out.
     */
    public boolean isLogin = false;
    public long lastTimeLogin;

    public String phone;
    public String customers_email;
    public String nickname;
    public String avatar_url;
    public String customers_id;
    public String pointsCount;
    public String msgCount;
    public String questionCount;
    public int unpaidCount;

    public boolean isLoginIn() {
        return isLogin;
    }

    /**
     * 没有昵称时显示手机号
     */
    public String getNickname() {
        // TextUtils.isEmpty treats both null and "" as empty. For example, with nickname "" and
        // phone set, the phone number is shown; if both are empty, the result is phone, which may
        // be null.
        return TextUtils.isEmpty(nickname) ? phone : nickname;
    }

    /**
     * 将本地保存的登录状态复制到服务器返回的用户信息上
     */
    public void copyLoginStatus(UserBean user) {
        // Copies only the six login fields; the profile fields received from the server stay as
        // they are. A null user throws NullPointerException.
        loginType = user.loginType;
        loginUserId = user.loginUserId;
        loginUserToken = user.loginUserToken;
        loginUserPassword = user.loginUserPassword;
        isLogin = user.isLogin;
        lastTimeLogin = user.lastTimeLogin;
    }
}
