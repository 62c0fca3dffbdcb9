/*
 * Drives the image viewer and the scenery screen under Robolectric. Each screen's static startMe
 * starts it from a plain host activity, and open() builds that recorded intent into a real
 * activity. The viewer test checks the pager size, the starting page, the title and the loading
 * placeholder on each created page. The scenery test checks the pager, the book-ticket button's
 * intent to the web page screen, and that a screen built without a scenery toasts and finishes.
 */
package com.qz.zhengding.travel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.bean.js.JsMapScenery;
import com.qz.zhengding.travel.ui.view.ViewPagerFixed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The image viewer and the scenery screen, opened as the web page screen opens them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * Three image addresses under the app's root URL. The viewer test opens all three at index 2,
     * the last one, and the scenery test takes only the first two.
     */
    private static final ArrayList<String> IMAGES = new ArrayList<>(Arrays.asList(
            URLs.ROOT_URL + "static/1.jpg", URLs.ROOT_URL + "static/2.jpg", URLs.ROOT_URL + "static/3.jpg"));

    /**
     * A bare activity built up to resumed state for each test instance. It only serves as the
     * Context whose startActivity the startMe helpers call, so its shadow records the intent that
     * open() reads.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private <T extends Activity> T open(Class<T> screen) {
        // Consumes the host's next started intent. Calling open twice after one startMe would get
        // no intent and build the screen without its extras.
        T activity = Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
        // Drains the main looper after setup, so runnables posted during creation have run before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String title(Activity activity) {
        // Both screens show their title in the tvTitle view.
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void viewerShowsImagesAtIndex() {
        // Index 2 of three images must become the pager's current item, so the last page is shown
        // first.
        PhotoViewGroupActivity.startMe(host, "相册", IMAGES, 2);
        PhotoViewGroupActivity viewer = open(PhotoViewGroupActivity.class);
        ViewPagerFixed pager = viewer.findViewById(R.id.vpPhoto);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("相册", title(viewer));
        // each page's image goes through the app's loader, which shows the loading drawable first
        assertTrue(pager.getChildCount() > 0);
        // Only the pages the pager has created so far are children and are checked here, not
        // necessarily all three.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView image = pager.getChildAt(i).findViewById(R.id.ivItem);
            // getCreatedFromResId tells which resource the drawable was inflated from, so this
            // proves the placeholder is in place rather than a downloaded image.
            assertEquals(R.drawable.icon_loading, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void sceneryBooksTicketOrClosesWithoutData() {
        JsMapScenery scenery = new JsMapScenery();
        scenery.title = "隆兴寺";
        scenery.btnUrl = URLs.ROOT_URL + "ticket/1";
        // Only two of the three images go into content, so a pager count of 2 shows the screen
        // reads the scenery's content.
        scenery.content = new ArrayList<>(IMAGES.subList(0, 2));
        MapSceneryActivity.startMe(host, scenery);
        MapSceneryActivity screen = open(MapSceneryActivity.class);
        assertEquals(2, ((ViewPagerFixed) screen.findViewById(R.id.vpPhoto)).getAdapter().getCount());
        assertEquals("隆兴寺", title(screen));

        View book = screen.findViewById(R.id.tvMapBookTicket);
        assertEquals(View.VISIBLE, book.getVisibility());
        // The button is visible because btnUrl is set. Idling after the click lets any posted
        // start run.
        book.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the scenery screen's own shadow, because that screen starts the web page
        // itself.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The web page gets the ticket URL, and the scenery title becomes its title.
        assertEquals(scenery.btnUrl, page.getStringExtra(WebViewActivity.TAG_URL));
        assertEquals("隆兴寺", page.getStringExtra(WebViewActivity.TAG_TITLE));

        // Built with no intent and so no scenery extra: the screen must toast and mark itself
        // finishing during creation.
        MapSceneryActivity empty = Robolectric.buildActivity(MapSceneryActivity.class).setup().get();
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }
}
