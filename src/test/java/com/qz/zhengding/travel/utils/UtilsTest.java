/*
 * Checks the image-loading wrapper, the DiDi launcher, the toast helper and the gravity helper
 * under Robolectric, as callers use them. The image test serves a 7 x 5 PNG at /ok.png and a 404
 * for every other path from a MockWebServer on ROOT_URL's port. It waits with TestServer.waitFor,
 * because the loads finish asynchronously. The DiDi test covers both branches: first with no
 * package installed, then with a launcher activity registered in the shadow package manager.
 */
package com.qz.zhengding.travel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qz.zhengding.travel.R;
import com.qz.zhengding.travel.TestServer;
import com.qz.zhengding.travel.URLs;
import com.qz.zhengding.travel.helper.GravityCompatHelper;
import com.qz.zhengding.travel.imageloader.ImageLoaderAPI;
import com.qz.zhengding.travel.imageloader.ImageLoaderFactory;
import com.qz.zhengding.travel.imageloader.ImageLoaderOptionFactory;
import com.qz.zhengding.travel.imageloader.ImageLoaderSettings;
import com.qz.zhengding.travel.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Image loading and the utilities as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the resource id the shadow drawable was created from, so a drawable from
     * R.drawable.icon_loading can be told apart from a downloaded bitmap.
     */
    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void imagesShowServedBitmapOrFailureDrawable() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect. The width of 7 is checked later
        // to prove the served bitmap was decoded.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only /ok.png gets the image; missing.png and none.png both get a 404.
                return "/ok.png".equals(request.getPath())
                        ? new MockResponse().setBody(new Buffer().write(png.toByteArray()))
                        : new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("localhost"), URI.create(URLs.ROOT_URL).getPort());
        try {
            ImageLoaderAPI loader = ImageLoaderFactory.createUniversalImageLoader();
            // The failure drawable is what the 404 load must end on.
            loader.initImageLoader(new ImageLoaderSettings().setFailureRes(R.drawable.icon_loading));
            ImageView ok = new ImageView(app);
            ImageView missing = new ImageView(app);
            loader.displayImage(app, URLs.ROOT_URL + "ok.png", ok);
            loader.displayImage(app, URLs.ROOT_URL + "missing.png", missing);
            // Checked right after displayImage: these settings put no drawable up while loading.
            assertNull(missing.getDrawable());
            // Waits until the good image is a bitmap and the missing one has its failure drawable.
            TestServer.waitFor(() -> ok.getDrawable() instanceof BitmapDrawable && missing.getDrawable() != null);
            assertEquals(7, ((BitmapDrawable) ok.getDrawable()).getBitmap().getWidth());
            assertEquals(R.drawable.icon_loading, resId(missing));

            // the factory's options: loading drawable at once, failure drawable on a 404
            ImageView option = new ImageView(app);
            AtomicBoolean failed = new AtomicBoolean();
            // Uses the library's ImageLoader singleton directly with the factory's default
            // options. The listener flags the failure, since the drawable alone looks the same
            // before and after.
            ImageLoader.getInstance().displayImage(URLs.ROOT_URL + "none.png", option,
                    ImageLoaderOptionFactory.createDefultOption(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String uri, View view, FailReason reason) {
                            failed.set(true);
                        }
                    });
            assertEquals(R.drawable.icon_loading, resId(option));
            TestServer.waitFor(failed::get);
            // The same icon_loading id before and after the failure shows that the options use it
            // both for loading and for failure.
            assertEquals(R.drawable.icon_loading, resId(option));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void didiOpensItsWebPageOrTheApp() throws Exception {
        // The first call runs with no DiDi package installed.
        InstallUtils.startDiDi(app);
        assertEquals(app.getString(R.string.zhengding_not_install_didi), ShadowToast.getTextOfLatestToast());
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(URLs.URL_DIDI, web.getStringExtra(WebViewActivity.TAG_URL));
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from an Application
        // context rather than an Activity.
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        String didi = "com.sdu.didi.psnger";
        PackageInfo info = new PackageInfo();
        info.packageName = didi;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(didi, didi + ".MainActivity");
        packages.addActivityIfNotPresent(main);
        // A MAIN/LAUNCHER filter makes the package's launch intent resolve to the registered main
        // activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
        InstallUtils.startDiDi(app);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(main, launch.getComponent());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void messagesAndGravity() {
        // Empty text shows no toast.
        MsgUtils.makeText("");
        assertNull(ShadowToast.getTextOfLatestToast());
        MsgUtils.makeText("<b>门票</b>已售完");
        // HTML tags are stripped, and only their text is shown.
        assertEquals("门票已售完", ShadowToast.getTextOfLatestToast());

        Rect rect = new Rect(10, 0, 90, 5);
        GravityCompatHelper.apply(View.LAYOUT_DIRECTION_LTR, rect);
        assertEquals(new Rect(10, 0, 90, 5), rect);
        GravityCompatHelper.apply(View.LAYOUT_DIRECTION_RTL, rect);
        // Right to left mirrors the rect by swapping left and right: (10, 0, 90, 5) becomes (90,
        // 0, 10, 5).
        assertEquals(new Rect(90, 0, 10, 5), rect);
        // a 20 x 10 rect at the bottom end of a 100 x 50 container
        GravityCompatHelper.apply(Gravity.BOTTOM | Gravity.END, new Rect(0, 0, 100, 50), 20, 10, rect, View.LAYOUT_DIRECTION_LTR);
        // END in left-to-right means the right edge: left = 100 - 20 = 80, top = 50 - 10 = 40.
        assertEquals(new Rect(80, 40, 100, 50), rect);
    }
}
