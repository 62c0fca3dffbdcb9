/*
 * Stores a UserBean as separate key-value entries under one preferences name and rebuilds it on
 * demand. saveUser writes every field, and getUser reads them back into a new bean. setLoginStatus
 * can flip only the login flag in between, and getUser then reports the new value.
 */
package com.qz.zhengding.travel.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.qz.zhengding.travel.bean.UserBean;
import com.qz.zhengding.travel.constant.GlobalConsts.UserInfo;

public class UserPreferences extends BasePreferences {

	/**
	 * Preferences name passed to the BasePreferences constructor; each key below is stored under
	 * it.
	 */
	private static final String PREFS_KEY = "userPrefs";
	
	public UserPreferences(Context mContext) {
		super(mContext, PREFS_KEY);
	}

	/**
	 * Every field is written, so saving a partly filled bean replaces earlier values with that
	 * bean's defaults. The login flag is stored under both USER_LOGIN_STATUS and USER_IS_LOGIN.
	 */
	public void saveUser(UserBean user) {
		putBoolean(UserInfo.USER_LOGIN_STATUS, user.isLoginIn());
		putString(UserInfo.USER_LOGIN_TYPE, user.loginType);
		putString(UserInfo.USER_LOGIN_USER_ID, user.loginUserId);
		putString(UserInfo.USER_LOGIN_TOKEN, user.loginUserToken);
		putString(UserInfo.USER_LOGIN_PASSWORD, user.loginUserPassword);
		
		putString(UserInfo.USER_USERNAME, user.phone);
		putString(UserInfo.USER_EMAIL, user.customers_email);
		putString(UserInfo.USER_NICKNAME, user.nickname);
		putString(UserInfo.USER_AVATAR_URL, user.avatar_url);
		putString(UserInfo.USER_CUSTOMERS_ID, user.customers_id);
		putBoolean(UserInfo.USER_IS_LOGIN, user.isLoginIn());
		putLong(UserInfo.USER_LAST_TIME_LOGIN, user.lastTimeLogin);
		putString(UserInfo.USER_POINTS_COUNT, user.pointsCount);
		putString(UserInfo.USER_MSG_COUNT, user.msgCount);
		putString(UserInfo.USER_QUESTION_COUNT, user.questionCount);
		putInt(UserInfo.USER_UNPAID_COUNT, user.unpaidCount);
	}

	public UserBean getUser() {
		UserBean user = new UserBean();
		user.loginType  = getString(UserInfo.USER_LOGIN_TYPE);
		user.loginUserId = getString(UserInfo.USER_LOGIN_USER_ID);
		user.loginUserToken = getString(UserInfo.USER_LOGIN_TOKEN);
		user.loginUserPassword = getString(UserInfo.USER_LOGIN_PASSWORD);
		
		user.phone = getString(UserInfo.USER_USERNAME);
		user.customers_email = getString(UserInfo.USER_EMAIL);
		user.nickname = getString(UserInfo.USER_NICKNAME);
		user.avatar_url = getString(UserInfo.USER_AVATAR_URL);
		user.customers_id = getString(UserInfo.USER_CUSTOMERS_ID);
		// Only USER_IS_LOGIN is read back; USER_LOGIN_STATUS is written by saveUser but not loaded
		// here.
		user.isLogin = getBoolean(UserInfo.USER_IS_LOGIN);
		user.lastTimeLogin = getLong(UserInfo.USER_LAST_TIME_LOGIN);
		user.pointsCount = getString(UserInfo.USER_POINTS_COUNT);
		user.msgCount = getString(UserInfo.USER_MSG_COUNT);
		user.questionCount = getString(UserInfo.USER_QUESTION_COUNT);
		user.unpaidCount = getInt(UserInfo.USER_UNPAID_COUNT);
		
		return user;
	}
	
	/**
	 * Writes only when val is non-empty, so a null or empty value keeps whatever is already stored
	 * under key.
	 */
	private void checkSaveUtm(String key, String val){
		if(!TextUtils.isEmpty(val)){
			putString(key, val);
		}
	}

	/**
	 * Updates USER_IS_LOGIN alone, leaving USER_LOGIN_STATUS at its saved value.
	 */
	public void setLoginStatus( boolean loginStatus ){
		putBoolean(UserInfo.USER_IS_LOGIN, loginStatus);
	}
}
