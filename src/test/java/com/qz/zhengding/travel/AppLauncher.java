/*
 * Resolves the launcher activity from the package manager instead of naming a class, and builds it
 * with Robolectric. Each screen is drawn into a PNG after the main looper has run pending work.
 * The activity that Skip starts is read from the shadow's record of started intents and built in
 * turn. The qualifiers give a 360x640 dp screen at xhdpi, where 1 dp is 2 px.
 */
package com.qz.zhengding.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, against the server that URLs points at (README):
 * the manifest's launcher activity, Skip as a user taps it, then the main tabs. What the screen
 * shows is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match, and if no launcher activity exists it throws
        // IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Setting the component makes the intent explicit, as a launcher tap would deliver it.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        // Idling runs the tasks the activity posted during setup, so their effects show in the
        // capture.
        shadowOf(Looper.getMainLooper()).idle();
        screen(splash, "1-splash");

        splash.findViewById(R.id.tvSkip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records startActivity instead of launching anything, so the started intent
        // has to be built by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        RecyclerView home = main.findViewById(R.id.rvList);
        // Fails after 10 s if the list never gets data.
        TestServer.waitFor(() -> home.getAdapter().getItemCount() > 0);
        // The extra wait and idle let results posted after the list filled be drawn as well.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        screen(main, "2-home");
    }

    private static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The path is relative to the working directory, and mkdirs returning false for an
        // existing folder is ignored.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written: target/screens/" + name + ".png");
    }
}
