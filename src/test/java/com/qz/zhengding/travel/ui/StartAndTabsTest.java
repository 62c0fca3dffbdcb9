/*
 * Checks the splash screen and the main tab screen. The splash test runs three rounds, one per way
 * of leaving: the skip click, the Back key and the clip finishing. After each it checks that the
 * main screen was started and that a later completion starts nothing more. The tabs test clicks
 * all four tabs twice and demands the same fragment instance on the second round. It then drives
 * the screen with new intents, a recreation from saved state and Back presses timed against the
 * wall clock.
 */
package com.qz.zhengding.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.ui.fragment.HomeFragment;
import com.qz.zhengding.travel.ui.fragment.MapWebviewFragment;
import com.qz.zhengding.travel.ui.fragment.PersonInfoFragment;
import com.qz.zhengding.travel.ui.fragment.RouteFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The splash and the main tabs. */
public class StartAndTabsTest extends ScreenTest {

    /**
     * Only an ACTION_DOWN event is ever dispatched, so both screens have to react to the key going
     * down.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void splashOpensMainTabsOnceBySkipBackOrClipEnd() {
        // way 0 taps skip, way 1 sends Back and way 2 fires the video's completion listener. Each
        // round launches a fresh splash.
        for (int way = 0; way < 3; way++) {
            SplashActivity splash = launch(SplashActivity.class, null).get();
            VideoView video = splash.findViewById(R.id.vvSplash);
            // The clip is a raw resource addressed by package name and resource id.
            assertEquals("android.resource://" + splash.getPackageName() + "/" + R.raw.splash_video_565,
                    shadowOf(video).getVideoURIString());
            if (way == 0) {
                click(splash.findViewById(R.id.tvSkip));
            } else if (way == 1) {
                splash.dispatchKeyEvent(BACK);
            } else {
                // Calls the listener the splash registered, as the end of the clip would, passing
                // a null player.
                shadowOf(video).getOnCompletionListener().onCompletion(null);
            }
            idle();
            next(MainActivityTab.class);
            // Leaving by any of the three ways also finishes the splash.
            assertTrue(splash.isFinishing());
            // the clip ending after that opens nothing more
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            idle();
            // A null result means the second completion started no further screen.
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
    }

    @Test
    public void tabsKeepTheirFragmentsAndBackTwiceExits() throws Exception {
        // A login screen is launched before the main one. It must be finished as well when Back
        // exits at the end.
        LoginActivity before = launch(LoginActivity.class, null).get();
        ActivityController<MainActivityTab> controller = launch(MainActivityTab.class, null);
        MainActivityTab main = controller.get();
        // Tab ids and the fragment class each must show are paired by index. The order starts away
        // from Home.
        int[] tabs = {R.id.layoutMap, R.id.layoutRoute, R.id.layoutUser, R.id.layoutHome};
        Class<?>[] types = {MapWebviewFragment.class, RouteFragment.class, PersonInfoFragment.class, HomeFragment.class};
        // Keeps the fragment seen for each tab in round 0, so round 1 can demand the same
        // instance.
        Map<Integer, Fragment> shown = new HashMap<>();
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < tabs.length; i++) {
                click(main.findViewById(tabs[i]));
                for (int tab : tabs) {
                    // Only the clicked tab's layout is selected, and every other tab is not.
                    assertEquals(tab == tabs[i], main.findViewById(tab).isSelected());
                }
                Fragment fragment = visible(main);
                assertTrue(types[i].isInstance(fragment));
                if (round == 1) {
                    assertSame(shown.get(tabs[i]), fragment);
                }
                shown.put(tabs[i], fragment);
            }
        }
        // Four fragments remain after both rounds, so the tabs are added once and then hidden, not
        // replaced.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());

        // another screen brings the main tabs back on the Route tab
        MainActivityTab.startMeToTop(before, MainActivityTab.TAB_ROUTE);
        Intent intent = shadowOf(before).getNextStartedActivity();
        // newIntent delivers the intent that startMeToTop started to the main screen that is
        // already running.
        controller.newIntent(intent);
        idle();
        assertTrue(main.findViewById(R.id.layoutRoute).isSelected());
        assertSame(shown.get(R.id.layoutRoute), visible(main));
        // an intent without a tab (back to the front page) brings Home back
        controller.newIntent(new Intent(before, MainActivityTab.class));
        idle();
        assertTrue(main.findViewById(R.id.layoutHome).isSelected());
        assertSame(shown.get(R.id.layoutHome), visible(main));
        // recreated from saved state, it shows one new Home tab
        main = controller.recreate().get();
        assertTrue(visible(main) instanceof HomeFragment);
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());

        // Back once tells how to exit, again after 3 s as well; twice within 3 s exits
        main.dispatchKeyEvent(BACK);
        // The first Back shows the hint toast and does not finish the screen.
        assertEquals(main.getString(R.string.main_press_to_exit), ShadowToast.getTextOfLatestToast());
        Thread.sleep(3100); // the app reads the wall clock
        main.dispatchKeyEvent(BACK);
        // Coming more than 3 s later, the second Back counts as a first press again and shows a
        // second hint.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(BACK);
        // A third Back within 3 s of the second one finishes the main screen, and with it the
        // login screen launched earlier.
        assertTrue(main.isFinishing());
        assertTrue(before.isFinishing());
    }

    /**
     * Tabs hide fragments rather than remove them. This asserts that exactly one fragment in the
     * manager is not hidden and returns it.
     */
    private static Fragment visible(MainActivityTab main) {
        List<Fragment> visible = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                visible.add(fragment);
            }
        }
        assertEquals(1, visible.size());
        return visible.get(0);
    }
}
