/*
 * Starts the launcher activity under Robolectric, with Host moving the clock forward, and checks
 * through Screen which activity the splash asks to start next.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash drops its letters, then asks for the main menu; back stops it. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private startUp splash;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // The intent comes from the package manager's launch intent, so the activity under test is
        // the one the manifest registers as the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        splash = Robolectric.buildActivity(startUp.class, launcher).setup().get();
    }

    @Test
    public void afterTheDropsTheMenuOpens() {
        Host.run(1000);
        assertNull("the menu waits for all eleven drops", Screen.nextStarted());
        // By 3000 in total the drop list has emptied and the main menu, primary, has been
        // requested.
        Host.run(2000);
        assertTrue(splash.dropImages.isEmpty());
        assertEquals(primary.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void backDuringTheDropsStopsTheSplash() {
        Host.run(500);
        // Back is pressed at 500, while the letters are still dropping; after another 3000, no
        // menu start has been requested.
        splash.onBackPressed();
        Host.run(3000);
        assertTrue(splash.isFinishing());
        assertNull(Screen.nextStarted());
    }
}
