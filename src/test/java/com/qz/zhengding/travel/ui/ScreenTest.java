package com.qz.zhengding.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.TestServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Shared steps of the screen tests: the backend stand-in, started activities, clicks, login. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        TestServer.stop();
    }

    /** Destroys the test's activities, so their fragments leave the (static) EventBus. */
    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    protected <A extends Activity> ActivityController<A> launch(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity, checked to be of the given class. */
    protected static Intent next(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next started activity, checked to be the web page screen with this url. */
    protected static Intent nextPage(String url) {
        Intent intent = next(WebViewActivity.class);
        assertEquals(url, intent.getStringExtra(WebViewActivity.TAG_URL));
        return intent;
    }

    /** Opens a main tab and returns its fragment's view. */
    protected static View tab(MainActivityTab main, int tabId, Class<?> type) {
        click(main.findViewById(tabId));
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type);
    }

    /** The row of a RecyclerView whose TextView with this id shows this text, scrolled to. */
    protected static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView tv = item.findViewById(textId);
            if (tv != null && text.contentEquals(tv.getText())) {
                return item;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Logs in through the login screen, as a user does; the session cookie is kept. */
    protected void logIn(String phone, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class, null).get();
        ((TextView) login.findViewById(R.id.etLoginCellphone)).setText(phone);
        ((TextView) login.findViewById(R.id.etLoginPassword)).setText(password);
        click(login.findViewById(R.id.tvSignIn));
        TestServer.waitFor(login::isFinishing);
    }
}
