/*
 * Holds an audio URL and a playing flag that starts false.
 */
package com.qz.zhengding.travel.bean.js;

public class JsAudio {
    public String audioUrl;
    public boolean isPlaying = false;//是否正在播放
}
