/*
 * Starts an ApiServer on a port it picks itself and sets the zjprod.api system property to that
 * address before any activity is built. It then asks the package manager for the package's launch
 * intent, builds that activity with Robolectric and runs two seconds of main-looper time so
 * delayed work can run. The window's decor view is drawn into a bitmap and written to
 * target/app-start.png. Finally it prints the launcher's class name, followed by every visible
 * text and edit hint found by walking the view tree depth first.
 */
package com.torvalio.zjprod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import apiserver.ApiServer;

/**
 * The README's start command (not a test): starts the API server stand-in, launches the app's launcher
 * activity under Robolectric, the host, saves a PNG of the first screen as target/app-start.png and prints
 * the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Passing 0 lets the server choose; the returned number is the port used in the URL and
        // the printed line.
        int port = new ApiServer().start(0);
        System.setProperty("zjprod.api", "http://127.0.0.1:" + port + "/");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and then this line throws; asSubclass throws ClassCastException if the component is not
        // an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and makes the window visible, so the
        // decor view is laid out before it is drawn.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The main looper is paused under Robolectric, so tasks posted with a delay run only when
        // its clock is advanced; this advances it by two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View screen = activity.getWindow().getDecorView();
        // The size comes from the layout done in setup(); a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher.getSimpleName() + " (API server stand-in on port " + port + "), screen saved as target/app-start.png:");
        printTexts(screen);
    }

    /**
     * Hidden and gone views are skipped together with their whole subtree. EditText is tested
     * first because it is also a TextView: it prints its hint in brackets, while other TextViews
     * print their text only when it is non-empty. Children are then visited in index order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
