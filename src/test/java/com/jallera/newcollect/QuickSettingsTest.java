/*
 * Opens the in-game gear popup three times and checks that each choice closes it, is stored in the
 * preferences and takes effect in the running game. The speed choice changes the letter's
 * animation, the grid choice the play area's background, and the sound choice the game's audio
 * flag.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The in-game quick settings popup of the gear. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTest extends AbstractGameTest {

    @Test
    public void gearPopupStoresSpeedGridAndSound() {
        start(true, 0);
        Host.run(500);

        game.btnSetting.performClick();
        // The position is taken once the popup is open; it must not change while the popup shows.
        float held = game.imageScroll.getTranslationY();
        Host.run(500);
        assertEquals(held, game.imageScroll.getTranslationY(), 0); // the letter waits under the popup
        PopupWindow settings = popup();
        inPopup(R.id.radFast).performClick();
        assertFalse(settings.isShowing());
        assertEquals("4000", preferences().getString("speed", ""));
        // The stored speed of 4000 becomes the duration of the running animation after a short
        // Host.run.
        Host.run(32);
        assertEquals(4000, game.animTrack.get(0).getDuration());

        game.btnSetting.performClick();
        inPopup(R.id.radLinedGrid).performClick();
        assertEquals("2", preferences().getString("showGrid", ""));
        assertEquals(R.drawable.img_bg_liner,
                shadowOf(game.findViewById(R.id.imageArea).getBackground()).getCreatedFromResId());

        game.btnSetting.performClick();
        inPopup(R.id.toggleSound).performClick();
        assertFalse(preferences().getBoolean("checkAudio", true));
        assertFalse(game.audioSetting.get(0));
    }
}
