/*
 * Wraps one private SharedPreferences file, named by the caller, with typed getters and putters.
 * Each write uses apply, so the value is visible to reads at once while the disk write happens in
 * the background. A missing key reads as "", false or 0 depending on the type.
 */
package com.qz.zhengding.travel.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写基类
 */
public class BasePreferences {

    private SharedPreferences preferences;

    public BasePreferences(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply returns before the file is written; the new value can still be read straight away
        // from this same preferences object.
        preferences.edit().putString(key, value).apply();
    }

    protected String getString(String key) {
        // A key that was never stored reads as "", so the result is never null for a missing key.
        return preferences.getString(key, "");
    }

    protected void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    protected boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    protected void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    protected long getLong(String key) {
        // A missing key reads as 0, so 0 cannot be told apart from a value that was never stored.
        return preferences.getLong(key, 0);
    }

    protected void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    protected int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void clear() {
        // Removes every key in this file, not only those of one subclass's fields.
        preferences.edit().clear().apply();
    }
}
