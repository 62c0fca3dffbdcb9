/*
 * Share callback for the Umeng social SDK. It shows a short toast naming the platform when a share
 * succeeds, fails or is cancelled. It does nothing when a share starts.
 */
package com.qz.zhengding.travel.helper;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

/**
 * 友盟分享回调监听器
 */
public class JsUMShareListener implements UMShareListener {

    /**
     * The activity is held weakly so a pending share does not keep it alive. Once the activity is
     * collected, the result callbacks show nothing.
     */
    private final WeakReference<Activity> context;

    public JsUMShareListener(Activity activity) {
        context = new WeakReference<>(activity);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (context.get() != null)
            Toast.makeText(context.get(), platform + " 分享成功", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (context.get() != null)
            Toast.makeText(context.get(), platform + " 分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (context.get() != null)
            Toast.makeText(context.get(), platform + " 分享取消", Toast.LENGTH_SHORT).show();
    }
}
