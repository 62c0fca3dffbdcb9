/*
 * Tests the User tab and the login screen against the test server. The first test stores a user
 * marked logged in but without a server session. It expects the tab to reset that user to logged
 * out and the rows that need a user to lead to login. The second test logs in, checks the profile
 * header and the unread badge, and then checks the redraw after a sign-out, after a login as
 * another user and after an UpdateUser event. The third walks the sign-in button's enabling rules,
 * the phone check, a wrong password, and a successful login that stores a token and posts it in a
 * SignInEvent.
 */
package com.qz.zhengding.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.TestServer;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.bean.UserBean;
import com.qz.zhengding.travel.eventbus.SignInEvent;
import com.qz.zhengding.travel.eventbus.SignOutEvent;
import com.qz.zhengding.travel.eventbus.UpdateUser;
import com.qz.zhengding.travel.http.listener.HttpResponseListener;
import com.qz.zhengding.travel.http.model.HttpResponseResult;
import com.qz.zhengding.travel.http.task.AppHttpTask;
import com.qz.zhengding.travel.preferences.UserPreferences;
import com.qz.zhengding.travel.ui.fragment.PersonInfoFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The User tab and the login screen. */
public class UserAndLoginTest extends ScreenTest {

    @Test
    public void userWithoutSessionIsLoggedOutAndRowsAskForLogin() throws Exception {
        // marked logged in, but the server knows no session: code 1001
        UserBean stale = new UserBean();
        stale.isLogin = true;
        // Saved before the main screen is built, so the tab finds this user when it loads. Only
        // isLogin is set, with no token or profile.
        new UserPreferences(RuntimeEnvironment.getApplication()).saveUser(stale);
        MainActivityTab main = launch(MainActivityTab.class, null).get();
        View view = tab(main, R.id.layoutUser, PersonInfoFragment.class);
        // The no-login layout replaces the header, and the stored user is rewritten as not logged
        // in.
        TestServer.waitFor(() -> view.findViewById(R.id.layoutNoLogin).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.layoutUserHeader).getVisibility());
        assertFalse(new UserPreferences(main).getUser().isLoginIn());

        RecyclerView rows = view.findViewById(R.id.rvPerson);
        // My scenery needs a user and so leads to login, while About needs none and opens its page
        // directly.
        click(row(rows, R.id.tvTitle, main.getString(R.string.person_my_scenery)));
        next(LoginActivity.class);
        click(row(rows, R.id.tvTitle, main.getString(R.string.person_about)));
        nextPage(URLs.URL_ABOUT);
    }

    @Test
    public void loggedInShowsTheProfileAndRedrawsOnEvents() throws Exception {
        logIn("13800000001", "123456");
        MainActivityTab main = launch(MainActivityTab.class, null).get();
        View view = tab(main, R.id.layoutUser, PersonInfoFragment.class);
        TextView name = view.findViewById(R.id.tvName);
        RecyclerView rows = view.findViewById(R.id.rvPerson);
        String messages = main.getString(R.string.person_my_message);
        // Waits for the nickname the server returns for the first user.
        TestServer.waitFor(() -> "古城游客".contentEquals(name.getText()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutUserHeader).getVisibility());
        TextView badge = row(rows, R.id.tvTitle, messages).findViewById(R.id.bvDot);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The messages row shows a badge with this user's unread count of 2.
        assertEquals("2", badge.getText().toString());
        click(row(rows, R.id.tvTitle, main.getString(R.string.person_my_scenery)));
        nextPage(URLs.URL_SCENERY_ORDER);

        // signed out by a page
        new UserPreferences(main).clear();
        EventBus.getDefault().post(new SignOutEvent());
        // No wait follows the post: the no-login layout must already be visible when the post
        // returns.
        assertEquals(View.VISIBLE, view.findViewById(R.id.layoutNoLogin).getVisibility());

        // signed in as another user, who has no messages
        logIn("13800000002", "654321");
        TestServer.waitFor(() -> "滹沱河畔".contentEquals(name.getText()));
        // The second user's name replaces the first, and the badge is gone because this user has
        // no unread messages.
        assertEquals(View.GONE, row(rows, R.id.tvTitle, messages).findViewById(R.id.bvDot).getVisibility());

        // the profile changed on the server (here: the session's user), then a page tells so
        boolean[] done = {false};
        // Logging in through the HTTP task directly switches the server session back to the first
        // user without touching the screen. onFinish marks the request done whatever its outcome.
        AppHttpTask.login(main, "13800000001", "123456", new HttpResponseListener<String>() {
            public void onResponse(String data, HttpResponseResult result) { }
            public void onError(HttpResponseResult result, Throwable t) { }
            public void onFinish(HttpResponseResult result) {
                done[0] = true;
            }
        });
        TestServer.waitFor(() -> done[0]);
        EventBus.getDefault().post(new UpdateUser());
        // After the UpdateUser event the tab fetches the profile again, now the first user's.
        TestServer.waitFor(() -> "古城游客".contentEquals(name.getText()));
    }

    @Test
    public void loginChecksInputThenStoresTheSession() throws Exception {
        // TAG_TO_HOME is set, so a successful login must also start the main tab screen, checked
        // at the end.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.TAG_TO_HOME, true);
        LoginActivity login = launch(LoginActivity.class, intent).get();
        TextView phone = login.findViewById(R.id.etLoginCellphone);
        TextView password = login.findViewById(R.id.etLoginPassword);
        View signIn = login.findViewById(R.id.tvSignIn);
        // The button starts disabled, and 10 phone characters keep it disabled even with a
        // 6-character password.
        assertFalse(signIn.isEnabled());
        phone.setText("1380000000");
        password.setText("123456");
        assertFalse(signIn.isEnabled());
        phone.setText("12345678901");
        assertTrue(signIn.isEnabled());
        password.setText("12345");
        // 11 phone characters enable it, and shortening the password to 5 characters disables it
        // again.
        assertFalse(signIn.isEnabled());
        password.setText("123456");

        // 11 characters but no mobile number: told, nothing sent
        click(signIn);
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        // After a short wait and an idle the count is still 1, so no request produced a second
        // toast.
        idle();
        assertEquals(1, ShadowToast.shownToastCount());

        phone.setText("13800000001");
        password.setText("000000");
        click(signIn);
        // The wrong password brings a second toast with the server's error, and the screen stays
        // open.
        TestServer.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        click(login.findViewById(R.id.tvRegisterEntrance));
        // The register and forgot-password links each open their web page.
        nextPage(URLs.URL_REGISTER);
        click(login.findViewById(R.id.tvForgetPasswrod));
        nextPage(URLs.URL_FORGET_PASSWORD);

        // Registered only around the successful login, to catch the SignInEvent it posts, and
        // unregistered before the asserts.
        SignInSubscriber subscriber = new SignInSubscriber();
        EventBus.getDefault().register(subscriber);
        password.setText("123456");
        click(signIn);
        TestServer.waitFor(login::isFinishing);
        EventBus.getDefault().unregister(subscriber);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        UserBean user = new UserPreferences(login).getUser();
        assertTrue(user.isLoginIn());
        assertFalse(user.loginUserToken.isEmpty());
        // The stored token is non-empty and equals the one carried by the event.
        assertEquals(user.loginUserToken, subscriber.event.token);
        // The main screen is started because TAG_TO_HOME was set.
        next(MainActivityTab.class);
    }

    /**
     * Keeps the last SignInEvent the default EventBus delivered to it.
     */
    public static class SignInSubscriber {
        SignInEvent event;

        @Subscribe
        public void on(SignInEvent event) {
            this.event = event;
        }
    }
}
