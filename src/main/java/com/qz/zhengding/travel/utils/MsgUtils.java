/*
 * Shows short texts as toasts on the application context, so callers need no Activity. Messages
 * may contain HTML, which is stripped to plain text, and null or empty text shows nothing. The
 * resource-id and JSON overloads resolve the text and pass it to the long-duration variant.
 */
package com.qz.zhengding.travel.utils;

import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import com.qz.zhengding.travel.App;

import org.json.JSONObject;

/**
 * 提示信息显示
 */
public class MsgUtils {

    /** 3秒 */
    public static final int TOAST_THREE_SECONDS = 3000;

    public static void makeText(String message, int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String s = Html.fromHtml(message).toString();
        Toast.makeText(App.getInstance().getApplicationContext(), s,
                duration).show();
    }

    public static void makeText(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        String s = Html.fromHtml(message).toString();
        Toast.makeText(App.getInstance().getApplicationContext(), s,
                Toast.LENGTH_LONG).show();
    }

    public static void makeText(int rid) {
        String msg = App.getInstance().getApplicationContext().getString(rid);
        makeText(msg);
    }

    public static void makeText(JSONObject serverJsonObj) {
        // A missing "result" key gives an empty string, which the delegate then ignores.
        String msg = serverJsonObj.optString("result");
        makeText(msg);
    }
}
