/*
 * Sets up app-wide services when the process starts and hands them out afterwards. onCreate
 * records the single instance and initialises the image loader with default settings. getClient
 * builds one shared OkHttpClient the first time it is asked for, with the persistent cookie jar
 * and the configured timeouts.
 */
package com.qz.zhengding.travel;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qz.zhengding.travel.constant.GlobalConfig;
import com.qz.zhengding.travel.http.core.CookiesManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 应用入口：初始化图片加载器，持有唯一的 OkHttpClient
 */
public class App extends Application {

    public static boolean isDebug = false;

    /**
     * Set in onCreate, so getInstance returns null for any code that runs before the Application
     * has been created.
     */
    private static App instance;

    private OkHttpClient client;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the image loader is initialised, so anything triggered during that call
        // can already reach getInstance.
        instance = this;
        // The shared ImageLoader must be initialised once before any image is displayed; doing it
        // here in the Application covers every screen.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Built on first use; the cookie jar keeps the server session across requests and restarts.
     */
    public synchronized OkHttpClient getClient() {
        // The method is synchronized, so two threads asking at the same time still get the same
        // client and its single cookie jar.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .cookieJar(new CookiesManager(this))
                    .connectTimeout(GlobalConfig.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(GlobalConfig.HTTP_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(GlobalConfig.HTTP_TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
