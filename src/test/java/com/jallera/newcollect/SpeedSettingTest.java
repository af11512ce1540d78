/*
 * Checks that the stored speed preference sets how long the falling letter's animation lasts, both
 * when the setting changes during a fall and for the next letter after the current one ends.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The speed setting's mapping to the falling letter's duration, at its start and mid-fall. */
@RunWith(RobolectricTestRunner.class)
public class SpeedSettingTest extends AbstractGameTest {

    @Test
    public void speedSettingGivesTheFallDuration() {
        start(false, 8);
        assertEquals(7000, game.animTrack.get(0).getDuration()); // no setting stored
        String[] settings = {"4000", "7000", "9000", "10000", "5000"};
        // These pair with settings by index, and all cases run in this order on one game, so each
        // expected duration holds given the setting applied before it.
        long[] durations = {4000, 7000, 7000, 10000, 10000};
        for (int i = 0; i < settings.length; i++) {
            preferences().edit().putString("speed", settings[i]).commit();
            Host.run(32);
            assertEquals(settings[i] + " mid-fall", durations[i], game.animTrack.get(0).getDuration());
            game.animTrack.get(0).end();
            assertEquals(settings[i] + " at start", durations[i], game.animTrack.get(0).getDuration());
        }
    }
}
