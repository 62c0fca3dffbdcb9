package com.qz.zhengding.travel.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.qz.zhengding.travel.bean.UserBean;

/**
 * Persists the signed-in user in the "userPrefs" preferences file.
 */
public class UserPreferences extends BasePreferences {

	private static final String PREFS_KEY = "userPrefs";
	
	public UserPreferences(Context mContext) {
		super(mContext, PREFS_KEY);
	}

	/**
	 * Writes every field, so a partly filled bean overwrites stored values with whatever it holds.
	 * The login flag is written under two keys, and getUser reads only "user_is_login".
	 */
	public void saveUser(UserBean user) {
		putBoolean("user_login_status", user.isLoginIn());
		putString("user_login_type", user.loginType);
		putString("user_login_user_id", user.loginUserId);
		putString("user_login_token", user.loginUserToken);
		putString("user_login_password", user.loginUserPassword);
		
		putString("user_username", user.phone);
		putString("user_email", user.customers_email);
		putString("nickname", user.nickname);
		putString("user_avatar_url", user.avatar_url);
		putString("user_customers_id", user.customers_id);
		putBoolean("user_is_login", user.isLoginIn());
		putLong("user_last_time_login", user.lastTimeLogin);
		putString("user_points_count", user.pointsCount);
		putString("user_msg_count", user.msgCount);
		putString("user_question_count", user.questionCount);
		putInt("user_unpaid_count", user.unpaidCount);
	}

	/**
	 * Builds a fresh bean from the stored keys. The login flag comes from "user_is_login", which
	 * setLoginStatus also updates.
	 */
	public UserBean getUser() {
		UserBean user = new UserBean();
		user.loginType  = getString("user_login_type");
		user.loginUserId = getString("user_login_user_id");
		user.loginUserToken = getString("user_login_token");
		user.loginUserPassword = getString("user_login_password");
		
		user.phone = getString("user_username");
		user.customers_email = getString("user_email");
		user.nickname = getString("nickname");
		user.avatar_url = getString("user_avatar_url");
		user.customers_id = getString("user_customers_id");
		user.isLogin = getBoolean("user_is_login");
		user.lastTimeLogin = getLong("user_last_time_login");
		user.pointsCount = getString("user_points_count");
		user.msgCount = getString("user_msg_count");
		user.questionCount = getString("user_question_count");
		user.unpaidCount = getInt("user_unpaid_count");
		
		return user;
	}
	
	/**
	 * Writes only non-empty values, so a null or empty value leaves the stored one in place.
	 */
	private void checkSaveUtm(String key, String val){
		if(!TextUtils.isEmpty(val)){
			putString(key, val);
		}
	}

	/**
	 * Changes only "user_is_login". Every other stored field stays as it is.
	 */
	public void setLoginStatus( boolean loginStatus ){
		putBoolean("user_is_login", loginStatus);
	}
}
