/*
 * Tests the web page screen by calling its JavaScript bridge the way a page would. setUp has
 * startMe start the screen from the application, builds the recorded intent into an activity,
 * finds the web view and registers the test on the default EventBus, so every event posted
 * afterwards lands in events. post() looks up the object registered as "zdApp", checks that its
 * postMessage method carries @JavascriptInterface, invokes it with a JSON message and drains the
 * main looper. The tests cover history and Back, messages that start other screens, messages that
 * update the stored user, messages that change page state, and sharing, payment and audio.
 */
package com.qz.zhengding.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.TestServer;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.bean.UserBean;
import com.qz.zhengding.travel.bean.js.JsMapScenery;
import com.qz.zhengding.travel.eventbus.SignOutEvent;
import com.qz.zhengding.travel.eventbus.UpdateRoute;
import com.qz.zhengding.travel.eventbus.UpdateUser;
import com.qz.zhengding.travel.preferences.UserPreferences;
import com.qz.zhengding.travel.ui.view.MyWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** WebViewActivity with WebviewFragment, driven by the messages a page posts to "zdApp". */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * The page the screen is opened with. The web view's last loaded URL must equal it.
     */
    private static final String URL = URLs.ROOT_URL + "page/1";

    /**
     * Every event posted on the default bus while the test is registered, kept in order.
     */
    private final List<Object> events = new ArrayList<>();
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity activity;
    private MyWebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity.startMe(app, URL, "景区介绍");
        controller = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        // Registered after the screen is built, so events posted during creation are not recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        TestServer.stop();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** Sends a message as a page does: through the @JavascriptInterface method of "zdApp". */
    private void post(String json) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("zdApp");
        Method method = bridge.getClass().getMethod("postMessage", String.class);
        assertTrue(method.isAnnotationPresent(JavascriptInterface.class));
        method.invoke(bridge, json);
        // Drains the main looper, so work the bridge posts to the main thread has run before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started(Class<?> screen) {
        // Consumes the screen's next started intent and checks its target class, so each call uses
        // up one start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void opensPageAndBackWalksHistory() {
        // Creation loads the URL given to startMe and shows the title given with it.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals("景区介绍", title());
        assertNotNull(shadowOf(webView).getJavascriptInterface("zdApp"));

        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory(URLs.ROOT_URL + "page/2");
        // With two history entries, the first Back goes back once in the web view and keeps the
        // screen open.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // With no history left, the second Back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigationMessagesOpenTheirScreens() throws Exception {
        post("{\"type\":\"login\"}");
        // A plain login message starts login without TAG_TO_HOME, while complete sets TAG_TO_HOME
        // to true.
        assertFalse(started(LoginActivity.class).hasExtra(LoginActivity.TAG_TO_HOME));
        post("{\"type\":\"complete\",\"content\":\"10001\"}");
        assertTrue(started(LoginActivity.class).getBooleanExtra(LoginActivity.TAG_TO_HOME, false));
        post("{\"type\":\"index\"}");
        started(MainActivityTab.class);
        post("{\"type\":\"selectTrip\"}");
        // selectTrip asks the main screen for the Route tab through TAG_MAIN_POSITION; index
        // starts it without a tab.
        assertEquals(MainActivityTab.TAB_ROUTE, started(MainActivityTab.class).getIntExtra(MainActivityTab.TAG_MAIN_POSITION, -1));
        post("{\"type\":\"introduce\",\"content\":\"http://a/intro\"}");
        // introduce and comment each open a new web page screen with the message's content as its
        // URL.
        assertEquals("http://a/intro", started(WebViewActivity.class).getStringExtra(WebViewActivity.TAG_URL));
        post("{\"type\":\"comment\",\"content\":\"http://a/comment\"}");
        assertEquals("http://a/comment", started(WebViewActivity.class).getStringExtra(WebViewActivity.TAG_URL));

        post("{\"type\":\"viewImages\",\"index\":1,\"content\":[\"http://a/1.jpg\",\"http://a/2.jpg\"]}");
        Intent photos = started(PhotoViewGroupActivity.class);
        assertEquals(Arrays.asList("http://a/1.jpg", "http://a/2.jpg"), photos.getStringArrayListExtra(PhotoViewGroupActivity.TAG_IMAGE_LIST));
        // Index 1 of two images opens the viewer with that index and the list unchanged.
        assertEquals(1, photos.getIntExtra(PhotoViewGroupActivity.TAG_INDEX, -1));
        post("{\"type\":\"viewImages\",\"index\":2,\"content\":[\"http://a/1.jpg\",\"http://a/2.jpg\"]}");
        assertEquals("无图片数据", ShadowToast.getTextOfLatestToast());
        // Index 2 is past the end of a two-image list, so the screen only toasts and starts
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        post("{\"type\":\"openView\",\"title\":\"隆兴寺\",\"btnUrl\":\"http://a/ticket\",\"content\":[\"http://a/1.jpg\"]}");
        // openView parses the message into a JsMapScenery and hands it to the scenery screen as a
        // serializable extra.
        JsMapScenery scenery = (JsMapScenery) started(MapSceneryActivity.class).getSerializableExtra(MapSceneryActivity.TAG_MAP_SCENERY);
        assertEquals("http://a/ticket", scenery.btnUrl);

        // Baidu Map is not installed: its web page opens
        post("{\"type\":\"map\",\"content\":{\"name\":\"隆兴寺\",\"latitude\":38.14,\"longitude\":114.57}}");
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The fallback is an ACTION_VIEW on the map web page. Coordinates are printed with six
        // decimals, so 38.14 becomes 38.140000 and 114.57 becomes 114.570000.
        assertEquals("http://api.map.baidu.com/marker?location=38.140000,114.570000&content=%E9%9A%86%E5%85%B4%E5%AF%BA&title=目标位置&output=html",
                map.getData().toString());

        post("{\"type\":\"close\"}");
        // close finishes the page screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userMessagesStoreAndTell() throws Exception {
        UserPreferences prefs = new UserPreferences(activity);
        UserBean user = new UserBean();
        user.isLogin = true;
        // A logged-in user is stored first, so the nickname and avatar messages have a user to
        // update.
        prefs.saveUser(user);

        post("{\"type\":\"nickName\",\"content\":\"古城游客\"}");
        assertEquals("古城游客", prefs.getUser().nickname);
        post("{\"type\":\"userHeadPortrait\",\"content\":\"http://a/head.png\"}");
        assertEquals("http://a/head.png", prefs.getUser().avatar_url);
        post("{\"type\":\"msgNumber\",\"content\":3}");
        post("{\"type\":\"updateTrip\"}");
        // nickName, userHeadPortrait and msgNumber each post one UpdateUser, and updateTrip posts
        // one UpdateRoute, all in message order.
        assertEquals(Arrays.asList(UpdateUser.class, UpdateUser.class, UpdateUser.class, UpdateRoute.class),
                events.stream().map(Object::getClass).collect(Collectors.toList()));

        post("{\"type\":\"loginOut\"}");
        assertFalse(prefs.getUser().isLogin);
        assertEquals("", prefs.getUser().nickname);
        // loginOut resets the stored user (isLogin false, nickname empty) and posts SignOutEvent
        // as the fifth event, at index 4. It then starts login and finishes the page.
        assertTrue(events.get(4) instanceof SignOutEvent);
        started(LoginActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageStateMessages() throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        post("{\"type\":\"backIcon\",\"content\":\"false\"}");
        // backIcon reads the strings "false" and "true" and removes or restores the toolbar's
        // navigation icon.
        assertNull(toolbar.getNavigationIcon());
        post("{\"type\":\"backIcon\",\"content\":\"true\"}");
        assertNotNull(toolbar.getNavigationIcon());

        post("{\"type\":\"title\",\"content\":\"南城门\"}");
        assertEquals("南城门", title());

        webView.scrollTo(0, 40);
        post("{\"type\":\"noScroll\"}");
        webView.scrollTo(0, 80);
        // After noScroll the web view keeps its scroll position: it stays at 40 even when scrollTo
        // asks for 80.
        assertEquals(40, webView.getScrollY());

        post("{type:");
        // Malformed JSON is reported by a toast instead of escaping from the bridge call.
        assertEquals("打开失败，js格式有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWeChatPayAndAudio() throws Exception {
        post("{\"type\":\"share\",\"content\":{\"title\":\"隆兴寺\",\"describe\":\"古刹\",\"url\":\"http://a/s\",\"img\":\"http://a/s.jpg\"}}");
        // Sharing fails here, and the failure toast names the target platform.
        assertEquals("WEIXIN_CIRCLE 分享失败", ShadowToast.getTextOfLatestToast());

        String pay = "{\"type\":\"weChatPay\",\"content\":{\"name\":\"门票\",\"price\":\"40.00\",\"no\":\"A001\"}}";
        post(pay);
        assertEquals("未安装微信，无法支付", ShadowToast.getTextOfLatestToast());
        // Without WeChat installed the pay message stops at a toast, before any dialog is created.
        assertNull(ShadowDialog.getLatestDialog());

        // WeChat present: the prepay request goes to the server; the SDK cannot send, nothing is paid
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature("00")};
        // Installing a package under WeChat's package name, with one signature, makes the screen
        // treat WeChat as present.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        TestServer.start();
        // Toasts are reset, so the wait below only sees a toast from this request.
        ShadowToast.reset();
        post(pay);
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未安装微信，无法支付", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.loading), ((TextView) progress.findViewById(R.id.tv_loadingmsg)).getText().toString());
        // The request still ends with the same toast, and the loading dialog it opened is closed
        // again.
        assertFalse(progress.isShowing());

        String audio = URLs.ROOT_URL + "audio/1.mp3";
        // The media player shadow needs info for each data source: here a length of 1000 ms and no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer that gets created, so players.get(0) is the one the audio
        // message makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        post("{\"type\":\"audio\",\"content\":\"" + audio + "\"}");
        post("{\"type\":\"audioPlay\"}");
        // audio sets the source, and audioPlay and audioPaused start and pause that same player.
        assertTrue(players.get(0).isPlaying());
        post("{\"type\":\"audioPaused\"}");
        assertFalse(players.get(0).isPlaying());
    }
}
