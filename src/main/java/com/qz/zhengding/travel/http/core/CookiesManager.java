/*
 * Cookie jar for OkHttp that stores cookies persistently and mirrors each received cookie into the
 * WebView cookie manager. saveFromResponse adds every cookie to the store, then rebuilds it with
 * the domain forced to URLs.ROOT_HOST. It sets that copy on the WebView manager for the response
 * URL and syncs. loadForRequest reads the stored cookies back for each outgoing request.
 */
package com.qz.zhengding.travel.http.core;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.qz.zhengding.travel.URLs;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookiesManager implements CookieJar {

    private static final String COOKIE_APP_VERSION = "app_version";
    private PersistentOkCookieStore cookieStore;
    private  Context context;
    private CookieManager webviewCookieManager;

    public CookiesManager(Context context) {
        this.context = context;
        cookieStore = new PersistentOkCookieStore(context);
        // If WebView setup throws, webviewCookieManager stays null and only the persistent store
        // receives cookies.
        try {
            CookieSyncManager.createInstance(context);
            webviewCookieManager = CookieManager.getInstance();
            webviewCookieManager.setAcceptCookie(true);
        } catch (Exception e) {
        }
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        try {
            String urlString = url.toString();
            if (cookies != null && cookies.size() > 0) {
                for (Cookie item : cookies) {
                    cookieStore.add(url, item);
                    // Errors while copying one cookie to the WebView are caught per cookie, so the
                    // remaining cookies are still stored and copied.
                    try {
                        //同步cookies到webview
                        Cookie.Builder webviewCookieBuilder = new Cookie.
                                Builder().name(item.name())
                                .value(item.value())
                                .expiresAt(item.expiresAt())
                                .domain(URLs.ROOT_HOST)
                                .path(item.path());
                        if (webviewCookieManager != null) {
                            webviewCookieManager.setCookie(urlString,webviewCookieBuilder.build().toString());
                        }
                        // Sync is requested once per cookie, not once per batch.
                        CookieSyncManager.createInstance(context).sync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        // If the store throws, the empty list created above is returned. Because the return sits
        // in finally, any throwable from the store is also swallowed.
        try {
            cookies = cookieStore.get(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            return cookies;
        }
    }
}
