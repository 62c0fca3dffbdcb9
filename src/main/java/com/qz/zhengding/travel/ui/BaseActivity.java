/*
 * Base class for the app's screens. It sets context to the activity itself and registers each
 * instance with AppManager on creation. It unregisters the instance on destruction, so appExit can
 * finish every screen that is still alive.
 */
package com.qz.zhengding.travel.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.qz.zhengding.travel.AppManager;

/**
 * Activity 基类：context 即 Activity 本身，并登记到 AppManager，以便退出时全部结束
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registered after super.onCreate, so the activity is already set up when AppManager can
        // reach it.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed here so AppManager holds only activities that are still alive.
        AppManager.getAppManager().removeActivity(this);
    }
}
