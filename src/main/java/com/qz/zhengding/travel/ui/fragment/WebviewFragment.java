/*
 * Shows one web page inside the app and carries out requests the page sends through a JavaScript
 * bridge. newInstance packs the url, title and title-bar flag into arguments, and initExtra reads
 * them back. initWebView enables scripts, registers the bridge under the name zdApp and loads the
 * page. Each message the page posts is handed on the UI thread to JsHandle together with callback,
 * whose methods update the toolbar, share, start a WeChat payment, open other screens or drive a
 * single MediaPlayer. The audio methods share mediaPlayer, jsAudio and audioPrepared, so audio
 * must be called before audioPlay or audioPaused have any effect.
 */
package com.qz.zhengding.travel.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.bean.js.JsAudio;
import com.qz.zhengding.travel.bean.js.JsComment;
import com.qz.zhengding.travel.bean.js.JsShare;
import com.qz.zhengding.travel.bean.js.JsWeChatPay;
import com.qz.zhengding.travel.helper.JsUMShareListener;
import com.qz.zhengding.travel.http.listener.HttpResponseListener;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.http.task.AppHttpTask;
import com.qz.zhengding.travel.pay.Constants;
import com.qz.zhengding.travel.pay.TenpayInfo;
import com.qz.zhengding.travel.ui.MainActivityTab;
import com.qz.zhengding.travel.ui.WebViewActivity;
import com.qz.zhengding.travel.ui.view.MyWebView;
import com.qz.zhengding.travel.utils.InstallUtils;
import com.qz.zhengding.travel.utils.JsHandle;
import com.qz.zhengding.travel.utils.JsonUtils;
import com.qz.zhengding.travel.utils.MsgUtils;
import com.qz.zhengding.travel.utils.ShareUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 网页界面：加载 webUrl，网页通过 "zdApp" 接口发来的消息交给 JsHandle，由 Callback 完成
 */
public class WebviewFragment extends BaseFragment {

    /**
     * Set in findViews; init and the callback methods rely on these views already being found.
     */
    protected ProgressBar progressBar;
    protected MyWebView webView;
    protected View emptyPage;
    protected Toolbar toolbar;
    protected TextView tvTitle;

    protected String webTitle;
    protected String webUrl;
    /** false 时不显示标题栏（如 3D 游览） */
    protected boolean showTitle = true;

    /**
     * At most one player exists at a time: audio releases the previous one before making a new
     * one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Playback state requested by the page; onPrepared and onCompletion read and change its
     * isPlaying flag.
     */
    private JsAudio jsAudio;
    /**
     * True only after the current player has finished preparing; start and pause are called only
     * once this is true.
     */
    private boolean audioPrepared = false;

    /**
     * The argument keys written here must match those read in initExtra.
     */
    public static WebviewFragment newInstance(String url, String title, boolean showTitle) {
        WebviewFragment fragment = new WebviewFragment();
        Bundle data = new Bundle();
        data.putString("webTitle", title);
        data.putString("webUrl", url);
        data.putBoolean("showTitle", showTitle);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    protected void findViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        webView = (MyWebView) view.findViewById(R.id.webview);
        emptyPage = view.findViewById(R.id.empty_page);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
    }

    @Override
    protected void init() {
        // The arguments must be read first, because the toolbar visibility, the title and the
        // loaded url all depend on them.
        initExtra();
        toolbar.setTitle("");
        // GONE rather than INVISIBLE, so a full-screen page gets the toolbar's space too.
        toolbar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        tvTitle.setText(webTitle);
        // The back arrow is shown by default; the page can hide it later through backIcon.
        callback.backIcon("true");
        initWebView();
    }

    @Override
    protected void addListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity, not just one page of web history.
                getActivity().finish();
            }
        });
    }

    /**
     * 读取参数 webTitle、webUrl
     */
    protected void initExtra() {
        Bundle data = getArguments();
        if (data != null) {
            webTitle = data.getString("webTitle");
            webUrl = data.getString("webUrl");
            // The title bar stays visible when the flag is absent.
            showTitle = data.getBoolean("showTitle", true);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // Scripts are needed for the page to call zdApp.postMessage at all.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // DOM storage lets pages use localStorage; without it, pages that depend on it fail.
        webSettings.setDomStorageEnabled(true);
        // Only the page-load error is overridden; links keep the default handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 加载失败时显示空页面
                emptyPage.setVisibility(View.VISIBLE);
            }
        });
        webView.setWebChromeClient(new CustomWebChromeClient());
        // "zdApp" is the name the page's scripts use to reach WebAppInterface.
        webView.addJavascriptInterface(new WebAppInterface(getActivity()), "zdApp");
        webView.loadUrl(webUrl);
    }

    /**
     * 网页有历史时后退一页，返回 true；否则返回 false
     */
    public boolean goBack() {
        // webView is null before the view has been found, and in that case the method reports
        // false so the activity handles back itself.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here stops audio from playing on after the page has closed.
        releaseAudio();
    }

    /**
     * Resetting audioPrepared means a new player waits for its own onPrepared before start or
     * pause are called.
     */
    private void releaseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        audioPrepared = false;
    }

    /**
     * 加载进度
     */
    public class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // For example, at 45 the bar shows 45 and stays visible; at 100 it is hidden.
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 网页调用 zdApp.postMessage(json)，消息在 UI 线程交给 JsHandle
     */
    public class WebAppInterface {

        private Activity activity;

        public WebAppInterface(Activity activity) {
            this.activity = activity;
        }

        /**
         * Methods marked JavascriptInterface run on a WebView thread, not the UI thread, so the
         * message is posted to the UI thread before it touches views.
         */
        @JavascriptInterface
        public void postMessage(final String msg) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // JsHandle parses the message and calls the matching callback method.
                    JsHandle.handleJs(activity, msg, callback);
                }
            });
        }
    }

    /**
     * 网页消息中需要界面完成的部分
     */
    public interface Callback {
        void share(JsShare jsShare);

        void backIcon(String content);

        void setTitle(String title);

        void weChatPay(JsWeChatPay jsWeChatPay);

        void selectTrip();

        void audio(JsAudio jsAudio);

        void audioPlay();

        void audioPaused();

        void comment(JsComment jsComment);

        void noScroll();

        void close();
    }

    /**
     * Created together with the fragment, so init can already call backIcon through it.
     */
    protected Callback callback = new Callback() {

        @Override
        public void share(JsShare jsShare) {
            // The share result is reported through JsUMShareListener.
            ShareUtils.share(getActivity(), jsShare.title, jsShare.describe, jsShare.url, jsShare.img,
                    new JsUMShareListener(getActivity()));
        }

        /**
         * content 为 "true" 时显示返回箭头，否则隐藏
         */
        @Override
        public void backIcon(String content) {
            // parseBoolean ignores case and gives false for null, so "TRUE" shows the arrow, while
            // "1" or null hides it.
            if (Boolean.parseBoolean(content)) {
                toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            } else {
                toolbar.setNavigationIcon(null);
            }
        }

        @Override
        public void setTitle(String title) {
            tvTitle.setText(title);
        }

        /**
         * 向服务器下单，再把预支付信息交给微信；没有安装微信时提示，不支付
         */
        @Override
        public void weChatPay(JsWeChatPay jsWeChatPay) {
            // Checked first so that no order is created on the server when payment cannot be
            // completed.
            if (!InstallUtils.isWeixinAvilible(mContext)) {
                MsgUtils.makeText("未安装微信，无法支付");
                return;
            }
            // Stopped in onFinish, whether the request succeeded or failed.
            mDialogHelper.startProgressDialog();
            AppHttpTask.gotoPay(mContext, jsWeChatPay.name, jsWeChatPay.no, jsWeChatPay.price, new HttpResponseListener<String>() {
                @Override
                public void onResponse(String data, HttpResponseResult response) {
                    try {
                        // The server's text is a JSON object whose data field holds the prepay
                        // parameters; optString gives "" if the field is absent.
                        String payData = new JSONObject(response.text).optString("data");
                        TenpayInfo tenpayInfo = JsonUtils.fromJson(payData, TenpayInfo.class);
                        // The API is registered with the app's id before sending, as the WeChat
                        // SDK expects.
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
                        api.registerApp(Constants.APP_ID);
                        PayReq req = new PayReq();
                        req.appId = tenpayInfo.appid;
                        req.partnerId = tenpayInfo.partnerid;
                        req.prepayId = tenpayInfo.prepayid;
                        req.nonceStr = tenpayInfo.noncestr;
                        req.timeStamp = tenpayInfo.timestamp;
                        req.packageValue = tenpayInfo.pkg;
                        req.sign = tenpayInfo.sign;
                        // sendReq returns false when the request could not be handed to WeChat,
                        // and the user is told so.
                        if (!api.sendReq(req)) {
                            MsgUtils.makeText("未安装微信，无法支付");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MsgUtils.makeText("支付信息有误");
                    }
                }

                @Override
                public void onError(HttpResponseResult response, Throwable t) {
                    // Shows the error text prepared for display in the response.
                    MsgUtils.makeText(response.foregroundErrorMessage);
                }

                @Override
                public void onFinish(HttpResponseResult response) {
                    // The dialog is stopped only while the fragment is still attached, since the
                    // response can arrive after it has left.
                    if (isAdded()) {
                        mDialogHelper.stopProgressDialog();
                    }
                }
            });
        }

        /**
         * 回到主界面的行程标签
         */
        @Override
        public void selectTrip() {
            // TAB_ROUTE selects the route tab.
            MainActivityTab.startMeToTop(getActivity(), MainActivityTab.TAB_ROUTE);
        }

        /**
         * 准备音频，等待 audioPlay 播放
         */
        @Override
        public void audio(JsAudio audio) {
            // The previous player is released first, so starting a new clip never leaves an old
            // one playing.
            releaseAudio();
            jsAudio = audio;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    audioPrepared = true;
                    // Starts only if the page asked to play; this covers an audioPlay call that
                    // came before preparation finished.
                    if (jsAudio.isPlaying) {
                        mp.start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Cleared at the end of the clip, so a later audioPaused does nothing and
                    // audioPlay starts again.
                    jsAudio.isPlaying = false;
                }
            });
            try {
                mediaPlayer.setDataSource(audio.audioUrl);
                // prepareAsync returns at once and onPrepared fires later, so the UI thread is not
                // blocked while the audio loads.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // After a failed setup the player is released, so the play and pause calls that
                // follow do nothing.
                releaseAudio();
                MsgUtils.makeText("音频加载失败");
            }
        }

        @Override
        public void audioPlay() {
            // Ignored until audio has created a player.
            if (mediaPlayer != null) {
                jsAudio.isPlaying = true;
                // If preparation is still running, setting isPlaying is enough: onPrepared will
                // start playback. For example, audio followed at once by audioPlay starts the clip
                // as soon as it is ready.
                if (audioPrepared) {
                    mediaPlayer.start();
                }
            }
        }

        @Override
        public void audioPaused() {
            // Only a clip marked as playing is paused, so a pause that arrives before any play
            // changes nothing.
            if (mediaPlayer != null && jsAudio.isPlaying) {
                jsAudio.isPlaying = false;
                if (audioPrepared) {
                    mediaPlayer.pause();
                }
            }
        }

        @Override
        public void comment(JsComment jsComment) {
            // Opens the comment page in a new WebViewActivity with an empty title and the title
            // bar shown.
            WebViewActivity.startMe(mContext, jsComment.url, "");
        }

        @Override
        public void noScroll() {
            // Switches off scrolling in MyWebView for the rest of this page's life; nothing in
            // this class turns it back on.
            webView.setNoScroll(true);
        }

        @Override
        public void close() {
            // The page can close its hosting activity directly.
            getActivity().finish();
        }
    };
}
