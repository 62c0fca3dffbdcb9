/*
 * A java.net CookieManager that accepts every cookie. newInstance returns one shared static
 * instance, but the public constructor still allows separate ones.
 */
package com.qz.zhengding.travel.http.core;

import java.net.CookieManager;
import java.net.CookiePolicy;

public class MyCookieManager extends CookieManager {

    private static MyCookieManager cookieManager =  new MyCookieManager();
    public MyCookieManager() {

        super.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    }

    public static MyCookieManager newInstance(){
        return cookieManager;
    }


}
