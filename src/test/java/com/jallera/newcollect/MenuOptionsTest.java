/*
 * Drives the main menu activity `primary` through its options-menu items and checks what each one
 * shows, stores or deletes. setUp commits the stored state of a player who already opened the app
 * today with 300 coins, and only then builds the menu. Each test picks an item through
 * Screen.select and inspects the resulting fragment, popup, toast, preferences or saved files. The
 * reset test relies on the seeded 300 coins to show that coins survive a reset.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The options menu of the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuOptionsTest {
    private primary menu;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // The seed is committed before the menu is built because the activity reads this state
        // when it starts; no bonus is due today, so the coin count stays at 300.
        Screen.returningToday(300).commit();
        menu = Screen.menu();
    }

    @Test
    public void settingsShowThePreferencesAndBackReturns() {
        // Runs the same open-and-leave sequence twice, leaving first with the system back key and
        // then with the back item, so both paths must restore the same menu; the second pass also
        // proves settings reopen after a back.
        for (boolean backKey : new boolean[] {true, false}) {
            Screen.select(menu, R.id.doSettings);
            Fragment settings = menu.getSupportFragmentManager().findFragmentById(R.id.content);
            assertTrue(settings instanceof settingsFragment);
            assertEquals("setting", settings.getTag());
            assertTrue(Screen.texts(settings.getView()).containsAll(List.of("Letter size", "Sound", "Speed", "Grid")));
            assertEquals(View.INVISIBLE, menu.findViewById(R.id.buttonHolder).getVisibility());
            assertTrue(menu.mOptionsMenu.findItem(R.id.backButton).isVisible());

            if (backKey) {
                menu.onBackPressed();
            } else {
                Screen.select(menu, R.id.backButton);
            }
            Host.run(100);
            // After leaving, the content container is empty and the normal menu is back: buttons
            // and top row visible, the settings item shown and the back item hidden.
            assertNull(menu.getSupportFragmentManager().findFragmentById(R.id.content));
            assertEquals(View.VISIBLE, menu.findViewById(R.id.buttonHolder).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.screenTopRow).getVisibility());
            assertTrue(menu.mOptionsMenu.findItem(R.id.menuSettings).isVisible());
            assertFalse(menu.mOptionsMenu.findItem(R.id.backButton).isVisible());
        }
    }

    @Test
    public void soundSettingIsSavedInTheUserPreferences() {
        Screen.select(menu, R.id.doSettings);
        // row finds the list child showing the title Sound, so the settings list must already be
        // laid out.
        View sound = row((settingsFragment) menu.getSupportFragmentManager().findFragmentById(R.id.content), "Sound");
        // Each click toggles checkAudio in the options store rather than the settings store; the
        // defaults given to getBoolean are the opposite of the expected value, so a missing key
        // also fails.
        sound.performClick();
        assertFalse(Screen.options().getBoolean("checkAudio", true));
        sound.performClick();
        assertTrue(Screen.options().getBoolean("checkAudio", false));
    }

    @Test
    public void aboutShowsTheVersionAndAttributionItsPopup() {
        Screen.select(menu, R.id.doInfo);
        assertTrue(Screen.popup().isShowing());
        assertEquals("1.27 51", Screen.text(Screen.popup().getContentView(), R.id.buildInfo));
        Screen.select(menu, R.id.doAttribution);
        assertTrue(Screen.popup().isShowing());
        assertTrue(Screen.texts(Screen.popup().getContentView()).contains("Attribution"));
    }

    @Test
    public void resetZeroesProgressAndStatsKeepsCoinsAndDeletesSavedProgress() throws Exception {
        // Every key the reset must zero; each is seeded with 7 so that a 0 afterwards can only
        // come from the reset.
        String[] stats = {"twoLetters", "threeLetters", "fourLetters", "fiveLetters", "sixLetters", "sevenLetters", "eightLetters",
                "twoFree", "threeFree", "fourFree", "fiveFree", "sixFree", "sevenFree", "eightFree",
                "threeFix", "fourFix", "fiveFix", "sixFix", "sevenFix", "eightFix", "level", "userLevel", "score"};
        SharedPreferences.Editor stored = Screen.settings().edit();
        for (String key : stats) {
            stored.putInt(key, 7);
        }
        stored.commit();
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Two files named like word-list assets and one that is not; createNewFile must return
        // true, so none may exist beforehand.
        File[] saved = {new File(files, "level0.txt"), new File(files, "5letters.txt"), new File(files, "notes.txt")};
        for (File file : saved) {
            assertTrue(file.createNewFile());
        }

        Screen.select(menu, R.id.doReset);
        PopupWindow confirm = Screen.popup();
        assertTrue(Screen.texts(confirm.getContentView()).containsAll(List.of("Cancel", "Reset")));
        confirm.getContentView().findViewById(R.id.buttonVerifyPhone).performClick();   // cancel first: nothing changes
        // Level 7 and the level0 file still being present show that the cancel applied nothing.
        assertEquals(7, Screen.settings().getInt("level", 0));
        assertTrue(saved[0].exists());

        Screen.select(menu, R.id.doReset);
        confirm = Screen.popup();
        confirm.getContentView().findViewById(R.id.btnOK).performClick();
        for (String key : stats) {
            // The default -1 makes a deleted key fail: each key must be stored as 0.
            assertEquals(key, 0, Screen.settings().getInt(key, -1));
        }
        // Coins keep the 300 seeded in setUp.
        assertEquals(300, Screen.settings().getInt("coins", -1));
        assertFalse(saved[0].exists());
        assertFalse(saved[1].exists());
        assertTrue("only files named like assets go", saved[2].exists());
        assertEquals("Reset complete!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Screen.text(menu.getWindow().getDecorView(), R.id.levelHolder));
        assertFalse(confirm.isShowing());
    }

    @Test
    public void howToPlayExplainsAndLaunchesTheTutorialInDemoMode() {
        Screen.select(menu, R.id.doHints);
        PopupWindow howTo = Screen.popup();
        assertTrue(howTo.isShowing());
        assertTrue(Screen.texts(howTo.getContentView()).contains("How to play"));
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.buttonHolder).getVisibility());

        howTo.getContentView().findViewById(R.id.btnLaunchTutorial).performClick();
        // nextStarted drains the queue of started activities and keeps the last, so an earlier
        // start request cannot pass for the tutorial launch.
        Intent next = Screen.nextStarted();
        assertEquals(tutorial.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("demo", false));
        assertFalse(howTo.isShowing());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.buttonHolder).getVisibility());
    }

    /** The list row of the preference with this title. */
    private static View row(settingsFragment settings, String title) {
        // Scans only the list's current children, so a row that is not laid out is not found and
        // the AssertionError below ends the test.
        for (int i = 0; i < settings.getListView().getChildCount(); i++) {
            if (Screen.texts(settings.getListView().getChildAt(i)).contains(title)) {
                return settings.getListView().getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
