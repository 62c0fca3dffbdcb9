/*
 * Groups constants into nested classes: one request code, integer codes for the personal-section
 * types, and string keys for user fields. Each group is static and public, so it is used as
 * GlobalConsts.Group.NAME without creating anything.
 */
package com.qz.zhengding.travel.constant;

public class GlobalConsts {

    static public class RequestCode {

        /**
         * A result handler that compares request codes only recognises this value, 1001, so every
         * caller must pass this same constant.
         */
        public static final int REQUEST_SEARCH_CODE = 1001;
    }

    /**
     * The values are not contiguous: they run 1 to 6, then 10 to 12. Code that switches on them
     * must use these constants rather than a counted range.
     */
    static public class PersonType {
        public final static int MY_ORDER = 1;
        public final static int HOTEL_ORDER = 2;
        public final static int MY_ROUTE = 3;
        public final static int MY_MESSAGE = 4;
        public final static int ABOUT = 5;
        public final static int MY_COLLECTION = 6;
        public final static int MY_SCENERY = 10;
        public final static int MY_HOTEL = 11;
        public final static int MY_FOOD = 12;
    }

    /**
     * Each key is a distinct string. Renaming one means any lookup that still uses the old string
     * no longer matches what was written under the new one.
     */
    static public class UserInfo {
        public static final String USER_CUSTOMERS_ID = "user_customers_id";
        public static final String USER_USERNAME = "user_username";
        public static final String USER_POINTS_COUNT = "user_points_count";
        public static final String USER_COUPONS_COUNT = "user_coupons_count";
        public static final String USER_UNPAID_COUNT = "user_unpaid_count";
        public static final String USER_MSG_COUNT = "user_msg_count";
        public static final String USER_QUESTION_COUNT = "user_question_count";
        public static final String USER_EMAIL = "user_email";
        public static final String USER_TELEPHONE = "user_telephone";
        /**
         * This key has no "user_" prefix, unlike the other keys in this group.
         */
        public static final String USER_NICKNAME = "nickname";
        public static final String USER_AVATAR_URL = "user_avatar_url";
        public static final String USER_LAST_TIME_LOGIN = "user_last_time_login";
        public static final String USER_LAST_RECORDED_VERSION = "user_last_recorded_app_version";
        public static final String USER_IS_LOGIN = "user_is_login";
        public static final String USER_LOGIN_STATUS = "user_login_status";
        public static final String USER_LOGIN_PASSWORD = "user_login_password";
        public static final String USER_LOGIN_TOKEN = "user_login_token";
        public static final String USER_LOGIN_TYPE = "user_login_type";
        public static final String USER_LOGIN_USER_ID = "user_login_user_id";
        public static final String USER_SHOPCART_NUM = "user_shopcart_num";
    }
}
