/*
 * Shared numeric settings: connect and overall HTTP timeouts of 120 each, plus default page and
 * hotkey sizes.
 */
package com.qz.zhengding.travel.constant;

public class GlobalConfig {
    public static final int HTTP_CONNECT_TIMEOUT = 120;
    public static final int HTTP_TIMEOUT = 120;
    public static final int DEFAULT_PAGE_SIZE = 16;
    public static final int DEFAULT_PAGE_SMALL_SIZE = 10;
    public static final int DEFAULT_HOTKEY_SIZE = 8;

}
