/*
 * Shows a web map page in a WebView under a fixed title and, after a page load, pushes a bundled
 * JPEG into the page as a Base64 data URL. init sets up the toolbar, then initWebView configures
 * settings, clients, back-key handling and the zdApp JavaScript bridge before loading webUrl.
 * CustomWebViewClient blocks in-page navigation and, when a page finishes, calls the page's
 * appInterActiveCallBack function with the image. The loadMap flag limits this to one push per
 * load; update clears it and reloads.
 */
package com.qz.zhengding.travel.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qz.zhengding.travel.App;
import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.log.MyLog;
import com.qz.zhengding.travel.ui.view.MyWebView;
import com.qz.zhengding.travel.utils.AssetUtils;
import com.qz.zhengding.travel.utils.Base64Utils;

public class MapWebviewFragment extends WebviewFragment {

    /**
     * Puts the map title and URL in the argument bundle, which Android restores if it recreates
     * the fragment.
     */
    public static MapWebviewFragment newInstance(Context context) {
        MapWebviewFragment fragment = new MapWebviewFragment();
        Bundle data = new Bundle();
        data.putString("webTitle", context.getResources().getString(R.string.main_map));
        data.putString("webUrl", URLs.URL_HOME_MAP);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected View inflateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_map_webview, container, false);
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
        toolbar.setTitle("");
        toolbar.setNavigationIcon(null);
        tvTitle.setText(getString(R.string.main_map));
        // initWebView ends by loading webUrl, so it runs after initExtra.
        initExtra();
        initWebView();
    }

    @Override
    protected void addListeners() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // WebView默认不支持JS，以下代码手动开启：
        // 是否自动加载网络图片
        webSettings.setLoadsImagesAutomatically(true);
        // 如果在Debug模式
        if (App.isDebug) {
            // 大于或等于4.4.0版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 开启web内容调试
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // The on-screen zoom buttons are hidden, so only pinch zoom remains. Together with the
        // wide viewport and an initial scale of 1 percent, the page opens zoomed out as far as it
        // allows.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true); // 需将此属性打开才可缩放
        webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        // 设置初始缩放比例
        webView.setInitialScale(1);
        // 设置WebViewClient，Client中重写了链接跳转和页面加载完成的方法。
        webView.setWebViewClient(new CustomWebViewClient());
        // 设置WebChromeClient
        webView.setWebChromeClient(new CustomWebChromeClient());
        // 返回键时网页后退
        webView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so one back press steps back one page. With no history
                // the method returns false, and the press reaches the activity as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN) { // 来判断网页是否可以返回
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        WebView webView = (WebView)v;
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Registered before loadUrl, so the page's scripts can reach WebAppInterface as zdApp from
        // the first load.
        webView.addJavascriptInterface(new WebAppInterface(getActivity()), "zdApp");
        // 设置js交互接口
        // 交给Client加载网页
        webView.loadUrl(webUrl);
    }

    /**
     * With loadMap false, the onPageFinished that follows this reload sends the image again.
     */
    public void update(){
        // 重新加载后的页面需要再次传入图片
        loadMap = false;
        webView.reload();
    }

    public class CustomWebViewClient extends WebViewClient{

        /**
         * Returning true cancels any navigation the page starts, such as a tapped link, so the
         * WebView stays on the map page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 拦截所有链接跳转，不加载
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // isAdded skips a callback that arrives after the fragment is detached. If the asset
            // cannot be read, loadMap stays false and the next finished load tries again.
            if (isAdded() && !loadMap) {
                byte[] dataFiles = AssetUtils.getFromAssets(mContext, "visit.jpg");
                if (dataFiles != null) {
                    String dataFileBase64 = "data:image/jpeg;base64," + Base64Utils.encode(dataFiles);
                    MyLog.e("MapWebviewFragment", dataFileBase64);
                    StringBuffer base64Js = new StringBuffer();
                    base64Js.append("{type:\"Baes64\",content:\"");
                    base64Js.append("data:image/jpeg;base64,");
                    base64Js.append(Base64Utils.encode(dataFiles));
                    base64Js.append("\"}");
                    // %1$s inserts the built object literal as the only argument, giving
                    // javascript:appInterActiveCallBack({type:"Baes64",content:"data:image/jpeg;base64,<encoded
                    // bytes>"}). Loading this URL runs the call inside the current page.
                    String js = String.format("javascript:appInterActiveCallBack(%1$s)", base64Js.toString());
                    webView.loadUrl(js);
                    loadMap = true;
                }
            }
        }
    }

    /**
     * Set to true in onPageFinished. update() clears it before reloading the page.
     */
    private boolean loadMap = false;

}
