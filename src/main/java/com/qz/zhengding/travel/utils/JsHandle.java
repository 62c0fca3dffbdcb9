/*
 * Turns messages posted from web pages into native actions. Each message is a JSON string whose
 * "type" field picks one branch. Payloads are read either from the whole message or from its
 * "content" field, sometimes as a nested JSON string. A branch may call back into the hosting web
 * fragment, post EventBus events that other screens listen for, update stored user data, or start
 * activities. Unknown types are ignored, and a message that is not valid JSON shows a toast.
 */
package com.qz.zhengding.travel.utils;

import android.app.Activity;

import com.qz.zhengding.travel.bean.js.JsAudio;
import com.qz.zhengding.travel.bean.js.JsComment;
import com.qz.zhengding.travel.bean.js.JsImages;
import com.qz.zhengding.travel.bean.js.JsMap;
import com.qz.zhengding.travel.bean.js.JsMapScenery;
import com.qz.zhengding.travel.bean.js.JsShare;
import com.qz.zhengding.travel.bean.js.JsWeChatPay;
import com.qz.zhengding.travel.constant.GlobalConsts.UserInfo;
import com.qz.zhengding.travel.eventbus.SignOutEvent;
import com.qz.zhengding.travel.eventbus.UpdateRoute;
import com.qz.zhengding.travel.eventbus.UpdateUser;
import com.qz.zhengding.travel.log.MyLog;
import com.qz.zhengding.travel.preferences.UserPreferences;
import com.qz.zhengding.travel.ui.LoginActivity;
import com.qz.zhengding.travel.ui.MainActivityTab;
import com.qz.zhengding.travel.ui.MapSceneryActivity;
import com.qz.zhengding.travel.ui.PhotoViewGroupActivity;
import com.qz.zhengding.travel.ui.WebViewActivity;
import com.qz.zhengding.travel.ui.fragment.WebviewFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JsHandle {

    public static void handleJs(Activity activity, String msg, WebviewFragment.Callback callback) {
        try {
            MyLog.e("JsHandle", msg);
            JSONObject jsonObject = new JSONObject(msg);
            // optString returns an empty string when "type" is missing, so such a message matches
            // no branch and does nothing.
            String type = jsonObject.optString("type");
            if ("viewImages".equals(type)) {
//        查看图片
//            | Field | Type |
//            | ----- | ------ |
//            | type | String |
//            | index | number |
//            | content | Array[String] |
//    图片数据：将图片按顺序组成一个数组，传送到原生函数
                JsImages jsImages = JsonUtils.fromJson(msg, JsImages.class);
                // The index must lie inside the list. With three images, index 2 opens the viewer
                // while index 3 shows the no-images toast. This branch parses the whole message,
                // not "content".
                if(jsImages.content != null && jsImages.content.size() > jsImages.index) {
                    PhotoViewGroupActivity.startMe(activity, "", jsImages.content, jsImages.index);
                }else {
                    MsgUtils.makeText("无图片数据");
                }

            } else if ("share".equals(type)) {
//                分享
                JsShare jsShare = JsonUtils.fromJson(jsonObject.optString("content"), JsShare.class);
                callback.share(jsShare);
            } else if ("loginOut".equals(type)) {
                // Stored user data is cleared before the sign-out event is posted, so listeners
                // that reload user info see the cleared state. The current activity is finished
                // after the login screen is opened.
                new UserPreferences(activity).clear();//退出登录
                EventBus.getDefault().post(new SignOutEvent());//发送消息
                LoginActivity.startMe(activity);//跳转到登录页面
                activity.finish();
            } else if ("login".equals(type)) {
//                登录
                LoginActivity.startMe(activity);//跳转到登录页面

            } else if ("complete".equals(type)) {
//               userId
                String userId = jsonObject.optString("content");
//             用户完善资料
                LoginActivity.startMe(activity, true);//跳转到登录页面

            } else if ("index".equals(type)) {
//                返回mainActivity
                MainActivityTab.startMe(activity);//跳转到首页
            } else if ("backIcon".equals(type)) {
//                显示返回
                String content = jsonObject.optString("content");
                callback.backIcon(content);
            } else if ("nickName".equals(type)) {
                String content = jsonObject.optString("content");
                // The nickname is saved before UpdateUser is posted, so listeners read the new
                // value.
                new UserPreferences(activity).putString(UserInfo.USER_NICKNAME, content);
                EventBus.getDefault().post(new UpdateUser());//发送消息
            } else if ("msgNumber".equals(type)) {
//     消息提醒
                EventBus.getDefault().post(new UpdateUser());//发送消息
            } else if ("title".equals(type)) {
//   标题
                String content = jsonObject.optString("content");
                callback.setTitle(content);
            } else if ("weChatPay".equals(type)) {
//   微信支付
                JsWeChatPay jsWeChatPay = JsonUtils.fromJson(jsonObject.optString("content"), JsWeChatPay.class);
                callback.weChatPay(jsWeChatPay);
            } else if ("openView".equals(type)) {
//        打开原生地图
                JsMapScenery mapScenery = JsonUtils.fromJson(msg, JsMapScenery.class);
                MapSceneryActivity.startMe(activity, mapScenery);
            } else if ("introduce".equals(type)) {
//   打开介绍页面
                String content = jsonObject.optString("content");
                // The content string is used as the page URL, with an empty title.
                WebViewActivity.startMe(activity, content, "");
            } else if ("userHeadPortrait".equals(type)) {
//   用户头像
                String content = jsonObject.optString("content");
                // Uses the same save-then-notify order as the nickname branch.
                new UserPreferences(activity).putString(UserInfo.USER_AVATAR_URL, content);
                EventBus.getDefault().post(new UpdateUser());//发送消息
            } else if ("map".equals(type)) {
//        打开百度地图
                JsMap map = JsonUtils.fromJson(jsonObject.optString("content"), JsMap.class);
                // Falls back to the web map when the Baidu app is absent or fails to open.
                LocalMapUtil.openBaiduMapByDirection(activity, map.latitude, map.longitude, map.name);
            }  else if ("selectTrip".equals(type)) {
//        选择行程卡跳转
                callback.selectTrip();
            }  else if ("updateTrip".equals(type)) {
                EventBus.getDefault().post(new UpdateRoute());//发送消息
            }  else if ("audio".equals(type)) {
//                内容返回数据为字符串，是一个音频地址，音频播放按钮显示。
//                等待 音频播放按钮触发（audioPlay），通知原生程序播放音频
                String content = jsonObject.optString("content");
                // The audio URL only primes the player; playback waits for a later audioPlay
                // message.
                JsAudio jsAudio = new JsAudio();
                jsAudio.audioUrl = content;
                callback.audio(jsAudio);
            }  else if ("audioPlay".equals(type)) {
                callback.audioPlay();
            }  else if ("audioPaused".equals(type)) {
                callback.audioPaused();
            } else if ("comment".equals(type)) {
//                评论
                JsComment jsComment = new JsComment();
                jsComment.url = jsonObject.optString("content");
                callback.comment(jsComment);
            } else if ("noScroll".equals(type)) {
//               不滚动
               callback.noScroll();

            } else if ("close".equals(type)) {
//               关闭当前页面
                callback.close();
            }

        } catch (JSONException e) {
            // A message that is not valid JSON ends here with a toast instead of reaching any
            // branch.
            e.printStackTrace();
            MsgUtils.makeText("打开失败，js格式有误");
        }
    }
}
