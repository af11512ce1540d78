/*
 * Presses back during a round and checks the quit dialog. Yes finishes the game and starts the
 * main menu, while No closes the dialog and lets the held letter fall on. pressBack asserts that
 * the dialog is showing with a visible Quit? text before handing it to the test.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Back in the game. */
@RunWith(RobolectricTestRunner.class)
public class QuitDialogTest extends AbstractGameTest {

    /**
     * Searches the view tree depth-first for a TextView with exactly this text; the first match
     * decides, so a hidden match returns false without looking further.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private AlertDialog pressBack() {
        game.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "Quit?"));
        return dialog;
    }

    @Test
    public void yesLeavesForTheMenu() {
        start(true, 0);
        pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(16); // the dialog hands the click on through the main looper

        // The game is finishing and the next started activity is the main menu.
        assertTrue(game.isFinishing());
        assertEquals(primary.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noLetsTheLetterFallOn() {
        start(true, 0);
        Host.run(500);
        AlertDialog dialog = pressBack();
        // Taken while the dialog is open; 500 ms later the letter must not have moved.
        float held = game.imageScroll.getTranslationY();
        Host.run(500);
        assertEquals(held, game.imageScroll.getTranslationY(), 0);

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.run(500);

        // After No the letter must have moved further down, and no activity may have been started.
        assertTrue(game.imageScroll.getTranslationY() > held);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
