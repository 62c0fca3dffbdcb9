/*
 * Opens the Umeng share panel, limited to WeChat Moments and WeChat chat, to share a web link with
 * a title, a description and an optional thumbnail.
 */
package com.qz.zhengding.travel.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {
    /**
     * 分享网页到微信
     *
     * @param act            activity
     * @param title          分享标题
     * @param content        分享文字内容
     * @param redirectUrl    分享链接
     * @param img_url        分享缩略图url
     * @param umShareListener 回调监听
     */
    public static void share(Activity act, String title, String content, String redirectUrl, String img_url, UMShareListener umShareListener) {
        try {
            ShareAction seletAction = new ShareAction(act).setDisplayList(
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN);
            UMWeb web = new UMWeb(redirectUrl);

            // The thumbnail is added only when an image URL is given; a null or empty URL shares
            // the link without one.
            if (!TextUtils.isEmpty(img_url)) {
                UMImage uMImage = new UMImage(act, img_url);// 网络图片
                web.setThumb(uMImage);
            }

            web.setTitle(title);// 分享标题
            web.setDescription(content);// 分享描述

            seletAction.withMedia(web);

            // The listener is set before open() so share results reach the caller. Any exception
            // while building or opening the share is only logged.
            seletAction.setCallback(umShareListener).open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
