package com.qz.zhengding.travel.http.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 持久化的 OkHttp Cookie 存储：保存在 SharedPreferences 中，重启后仍在；过期的 Cookie 被丢弃
 */
public class PersistentOkCookieStore {

    private static final String PREFS_NAME = "okCookiePrefs";

    private final SharedPreferences preferences;

    public PersistentOkCookieStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One entry per name, domain and path; a cookie that has already expired removes its entry.
     * Each cookie is kept with the url it came from, so that Cookie.parse restores it as it was.
     */
    public void add(HttpUrl url, Cookie cookie) {
        String key = cookie.name() + "@" + cookie.domain() + cookie.path();
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, url + "\n" + cookie).apply();
        }
    }

    public List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Object value : preferences.getAll().values()) {
            String[] parts = value.toString().split("\n", 2);
            HttpUrl origin = HttpUrl.parse(parts[0]);
            Cookie cookie = origin == null || parts.length < 2 ? null : Cookie.parse(origin, parts[1]);
            if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
