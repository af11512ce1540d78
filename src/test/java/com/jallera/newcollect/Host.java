package com.jallera.newcollect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Canvas;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import standin.BillingService;
import standin.DictionaryServer;

/**
 * The host's part that the start (LaunchApp) and the tests share: what the Android system and the
 * outside services would provide, set up under Robolectric.
 */
final class Host {
    private static final long FRAME = 16;
    private static Canvas screen;

    private Host() {}

    static void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        screen = new Canvas(Bitmap.createBitmap(app.getResources().getDisplayMetrics().widthPixels,
                app.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888));
        // Frames run as the clock runs (run()), not all at once whenever the looper idles.
        ShadowChoreographer.setPaused(true);
        // Robolectric creates no content provider of the manifest; Picasso.get() needs its own.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jallera.newcollect.com.squareup.picasso");
        // MediaPlayer.create returns null until the host knows the sounds' media info. No sound
        // ends within a run: Robolectric's player piles up playback events when a looping player
        // is started again while it plays.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // The Play billing service stand-in, found and bound by the billing library.
        ComponentName billing = new ComponentName("com.android.vending", BillingService.class.getName());
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = billing.getPackageName();
        info.serviceInfo.name = billing.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), info);
        shadowOf(app).setComponentNameAndServiceForBindService(billing, new BillingService());
        // The dictionary service stand-in on this machine.
        MainActivity.dictionaryURL = DictionaryServer.start();
    }

    /**
     * Lets the clock run for the given time in frames, drawing the shown windows each frame as a
     * display would: view animations only run while their views are drawn.
     */
    static void run(long millis) {
        for (long done = 0; done < millis; done += FRAME) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME, millis - done)));
            for (View root : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) {
                if (root.isShown() && root.getWidth() > 0) {
                    draw(root, screen);
                }
            }
        }
    }

    /**
     * Draws a window's view at the current drawing time, which the host's own draw pass would set.
     */
    static void draw(View root, Canvas canvas) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        root.draw(canvas);
    }

    /**
     * Starts the activity that the app asked the host for last, as the system would, or returns
     * null when it asked for none.
     */
    static Activity startNext() {
        Intent next = null;
        for (Intent asked; (asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            next = asked;
        }
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
