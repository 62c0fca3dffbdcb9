/*
 * Screen that hosts a single WebviewFragment. startMe packs the url, title and title-bar flag into
 * an Intent. onCreate adds the fragment only on the first creation, and finds the restored one
 * after recreation. The back key first steps back in the page's history and closes the screen only
 * when there is none left.
 */
package com.qz.zhengding.travel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.ui.fragment.WebviewFragment;

/**
 * 网页界面，内容由 WebviewFragment 显示
 */
public class WebViewActivity extends BaseActivity {

    public static final String TAG_URL = "url";
    public static final String TAG_TITLE = "title";
    public static final String TAG_SHOW_TITLE = "showTitle";

    /**
     * Kept so onBackPressed can ask the fragment to step back in the page.
     */
    private WebviewFragment webviewFragment;

    public static void startMe(Context context, String url, String title) {
        // Shows the title bar by default.
        startMe(context, url, title, true);
    }

    /**
     * @param showTitle false 时不显示标题栏（3D 游览全屏显示）
     */
    public static void startMe(Context context, String url, String title, boolean showTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TAG_URL, url);
        intent.putExtra(TAG_TITLE, title);
        intent.putExtra(TAG_SHOW_TITLE, showTitle);
        // 非 Activity 的 Context 需要新任务
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // On recreation the fragment manager restores the fragment on its own; adding another here
        // would put two fragments in layoutContent.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            webviewFragment = WebviewFragment.newInstance(intent.getStringExtra(TAG_URL),
                    intent.getStringExtra(TAG_TITLE), intent.getBooleanExtra(TAG_SHOW_TITLE, true));
            getSupportFragmentManager().beginTransaction().add(R.id.layoutContent, webviewFragment).commit();
        } else {
            // Finds the restored fragment by its container id so the back key keeps working after
            // rotation.
            webviewFragment = (WebviewFragment) getSupportFragmentManager().findFragmentById(R.id.layoutContent);
        }
    }

    /**
     * 返回键先让网页后退
     */
    @Override
    public void onBackPressed() {
        // goBack returns false when the page has no history, and only then does the screen close.
        // For example, after opening one link inside the page, the first back press returns to the
        // first page and the second closes the screen.
        if (webviewFragment == null || !webviewFragment.goBack()) {
            super.onBackPressed();
        }
    }
}
