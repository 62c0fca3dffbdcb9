/*
 * Opens driving directions to a coordinate in the Baidu Map app. When the app looks absent or
 * cannot be launched, it opens Baidu's web map page instead. Installation is judged by whether the
 * app's data directory exists. Both URIs are built with String.format from the same latitude,
 * longitude and URL-encoded name.
 */
package com.qz.zhengding.travel.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 操作本地地图的工具类
 */
public class LocalMapUtil {

  /**
   * 判断百度地图是否存在
   */
  public static boolean isBaiduMapInstalled() {
    return isInstallPackage("com.baidu.BaiduMap");
  }

  private static boolean isInstallPackage(String packageName) {
    // Looks for the package's directory under /data/data instead of querying the package manager.
    return new File("/data/data/" + packageName).exists();
  }

  /**
   * 拼装百度地图导航URI
   */
  public static String formatBaiduMapUri(double destinationLatitude,
                                         double destinationLongtitude, String name) {
    // %1$f prints six decimals by default, so latitude 38.1 becomes 38.100000. The name is
    // URL-encoded so characters such as | or & cannot break the query string.
    String uri = "baidumap://map/direction?destination="
        + "latlng:%1$f,%2$f|name:%3$s&mode=driving&sy=3&index=0&target=1";
    return String.format(uri, destinationLatitude, destinationLongtitude,
        Uri.encode(name));
  }

  /**
   * 拼装百度地图web URI("http://api.map.baidu.com/marker?location=39.936013,116.400941&title=我的位置&content=百度奎科大厦&output=html")
   */
  public static String formatWebBaiduMapUri(double destinationLatitude,
                                            double destinationLongtitude, String destinationName) {
    String uri = "http://api.map.baidu.com/marker?location=%1$f,%2$f&content=%3$s&title=%4$s&output=html";
    return String.format(uri, destinationLatitude, destinationLongtitude, Uri.encode(destinationName), "目标位置");
  }

  /*
   * 打开百度地图导航（如果没安装百度地图，则通过web方式打开百度地图。）
   */
  public static void openBaiduMapByDirection(Context context,
                                             double destinationLatitude, double destinationLongtitude,
                                             String dname) {
    // Stays false unless the app intent starts, so any exception while parsing or starting falls
    // through to the web map below.
    boolean isOpened = false;
    if (LocalMapUtil.isBaiduMapInstalled()) {
      try {
        String uri = LocalMapUtil.formatBaiduMapUri(destinationLatitude, destinationLongtitude, dname);
        Intent intent = Intent.parseUri(uri, 0);
        intent.setData(Uri.parse(uri));
        context.startActivity(intent);
        isOpened = true;
      }catch ( Exception e){
        isOpened = false;
        e.printStackTrace();
      }
    }
    if (!isOpened) {
      Uri mapUri = Uri.parse(formatWebBaiduMapUri(destinationLatitude, destinationLongtitude, dname));
      Intent loction = new Intent(Intent.ACTION_VIEW, mapUri);
      context.startActivity(loction);
    }
  }
}
