/*
 * Checks whether another app is installed by scanning the installed package list, and opens the
 * ride-hailing app when it is present. When it is absent, a toast is shown and an in-app web page
 * opens instead. The launch call and the availability check use the same package name, so both
 * must change together.
 */
package com.qz.zhengding.travel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.ui.WebViewActivity;

import java.util.List;

/**
 * 检测并打开第三方软件
 */
public class InstallUtils {


    public static void startDiDi(Context context) {
        if (isDiDiAvilible(context)) {

            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.sdu.didi.psnger");
            // The new-task flag lets this start work when the context is not an Activity, such as
            // the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } else {

            //未安装滴滴时提示并打开网页版
            MsgUtils.makeText(context.getString(R.string.zhengding_not_install_didi));
            WebViewActivity.startMe(context, URLs.URL_DIDI, context.getString(R.string.action_didi));

        }
    }


    /**
     * 检测滴滴是否安装
     */
    public static boolean isDiDiAvilible(Context context) {
        return isAppAvilible(context, "com.sdu.didi.psnger");
    }

    /**
     * 检测微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        return isAppAvilible(context, "com.tencent.mm");
    }

    /**
     * 检测某个APP是否安装
     */
    public static boolean isAppAvilible(Context context, String packname) {
        final PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks for basic info on each listed package, and the loop compares exact package
        // names one by one. A null list, or no match, yields false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (packname.equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

}
