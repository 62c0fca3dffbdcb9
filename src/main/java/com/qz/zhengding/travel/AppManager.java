/*
 * Keeps a list of the activities currently alive so the whole app can be closed at once.
 * Activities register themselves when created and unregister when destroyed; appExit finishes
 * every listed activity and empties the list.
 */
package com.qz.zhengding.travel;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的 Activity，用于退出整个应用
 */
public class AppManager {

    private static AppManager instance = new AppManager();

    private List<Activity> activities = new ArrayList<>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束所有 Activity
     */
    public void appExit() {
        // Iterates over a copy, so the loop stays valid even if removeActivity changes the live
        // list while it runs.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once, so a later removeActivity from an activity's onDestroy simply finds
        // nothing to remove.
        activities.clear();
    }
}
