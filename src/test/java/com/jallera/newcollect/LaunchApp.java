/*
 * Runs the app as a JUnit test with native graphics, so windows draw into real bitmaps. It builds
 * the launcher activity, or the one named by -Dactivity, then advances time in 100 ms steps. After
 * each step it starts the latest activity the app asked for and follows it. At the end it reports
 * only windows that belong to the activity reached last: its decor view and windows whose context
 * unwraps to it.
 */
package com.jallera.newcollect;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: runs the app in Robolectric from the manifest's launcher activity (or from
 * -Dactivity=NAME, as an intent would open it), lets it run for -Dseconds (6), starting each
 * activity the app asks for as the system would, then prints what the screen shows and writes a
 * screenshot of each window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Host.setUp();
        // Resolves the activity the manifest marks as launcher for this package.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = System.getProperty("activity", "");
        if (!name.isEmpty()) {
            // The name is a simple class name in this package; for example -Dactivity=BuyHints
            // opens com.jallera.newcollect.BuyHints, with no extras.
            intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(getClass().getPackage().getName() + "." + name));
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Fractional seconds are allowed, and the loop runs while any time is left. So 2.5 gives
        // 25 steps, while 0.25 gives 250 ms and three 100 ms steps, which is 300 ms.
        long left = Math.round(1000 * Double.parseDouble(System.getProperty("seconds", "6")));
        for (; left > 0; left -= 100) {
            Host.run(100);
            // startNext drains every queued start request and starts only the last, so earlier
            // requests in the same step are skipped.
            Activity next = Host.startNext();
            if (next != null) {
                System.out.println("started " + next.getClass().getSimpleName());
                // Printing and screenshots below use only the newest activity; windows of earlier
                // activities are filtered out.
                activity = next;
            }
        }
        System.out.println("== " + activity.getClass().getSimpleName() + ", title: " + activity.getTitle());
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toasts shown: " + ShadowToast.shownToastCount() + ", last: " + ShadowToast.getTextOfLatestToast());
        }
        int window = 0;
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Popups and dialogs are separate window roots, so the context check keeps the ones
            // created from this activity.
            if (!root.isShown() || (root != activity.getWindow().getDecorView() && activityOf(root.getContext()) != activity)) {
                continue;
            }
            System.out.println("-- window " + window);
            print(root);
            // The number counts only the reported windows, so screenshots are numbered without
            // gaps.
            File file = new File("target/screen-" + activity.getClass().getSimpleName() + "-" + window++ + ".png");
            shot(root, file);
            System.out.println("screenshot: " + file.getAbsolutePath());
        }
    }

    private static Activity activityOf(Context context) {
        // Unwraps ContextWrapper layers, such as theme wrappers, until an Activity appears. It
        // returns null for a context with no activity beneath it, such as the application.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped, so text in hidden children is not printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
                    + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void shot(View view, File file) throws IOException {
        // Bitmap.createBitmap rejects a zero width or height, so a window that has not been laid
        // out still gets a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // Host.draw sets the drawing time first, so animated views are captured at their current
        // state.
        Host.draw(view, new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
