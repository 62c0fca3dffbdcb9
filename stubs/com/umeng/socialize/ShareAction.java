// Stand-in for the share SDK's ShareAction (the SDK is not served by any registry here). This
// stand-in has no share client on the device: open() tells the listener onStart and then onError
// for the first platform of the display list. Nothing is shared.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        if (listener != null && platforms.length > 0) {
            listener.onStart(platforms[0]);
            listener.onError(platforms[0], new IllegalStateException("没有可用的分享客户端：" + media.getUrl()));
        }
    }
}
