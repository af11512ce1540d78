/*
 * Each test stores settings through Screen, opens the primary menu, and runs the clock with
 * Host.run. It then checks the text shown, the stored values, the popups, and the intent the menu
 * asks the system to start, read with Screen.nextStarted or started with Host.startNext. The tests
 * cover the first-run defaults and starting bonus, the mode info bubbles, and the play-by-size
 * popup whose percentages come from completed-word files in the files directory. They also cover
 * the stats screen and its way back, and the in-app update listener.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.PopupWindow;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/** The main menu and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void showsStoredProgressAndEnablesPlayAfterLayout() {
        Screen.returningToday(777).putInt("level", 3).putInt("score", 1250).commit();
        // Built without Screen.menu, so the buttons can be checked both before any clock time
        // passes and after it.
        primary menu = Robolectric.buildActivity(primary.class).setup().get();
        for (int id : new int[] {R.id.btnPlayLevel, R.id.btnPlayFree, R.id.btnPlaySize, R.id.btnCheckStats}) {
            assertFalse(menu.findViewById(id).isEnabled());
        }
        Host.run(300);
        // After 300 ms of layout and frames, the play and stats buttons are enabled.
        for (int id : new int[] {R.id.btnPlayLevel, R.id.btnPlayFree, R.id.btnPlaySize, R.id.btnCheckStats}) {
            assertTrue(menu.findViewById(id).isEnabled());
        }
        View root = menu.getWindow().getDecorView();
        assertEquals("3", Screen.text(root, R.id.levelHolder));
        assertEquals("1250", Screen.text(root, R.id.pointsHolder));
        assertEquals("777", Screen.text(root, R.id.coinsHolder));
    }

    @Test
    public void firstRunPaysStartingBonusWritesDefaultsAndPlayLeadsToTutorial() {
        primary menu = Screen.menu();
        assertEquals(Arrays.asList("Starting Bonus!"), Screen.texts(Screen.popup().getContentView()));
        Host.run(1700);   // the 500 coins land 1450 ms after the layout; the daily bonus only after 4550 ms
        SharedPreferences settings = Screen.settings();
        // A first run starts from no coins, so 500 is the starting bonus alone.
        assertEquals(500, settings.getInt("coins", -1));
        assertEquals("500", Screen.text(menu.getWindow().getDecorView(), R.id.coinsHolder));
        Calendar today = Calendar.getInstance();
        assertEquals(0, settings.getInt("level", -1));
        assertEquals(0, settings.getInt("userLevel", -1));
        assertEquals(0, settings.getInt("score", -1));
        // The first-login date is stored as today's Calendar day, month and year.
        assertEquals(today.get(Calendar.DATE), settings.getInt("firstLoginDay", -1));
        assertEquals(today.get(Calendar.MONTH), settings.getInt("firstLoginMonth", -1));
        assertEquals(today.get(Calendar.YEAR), settings.getInt("firstLoginYear", -1));
        assertTrue(settings.contains("consecLogin"));
        assertEquals("No reset", settings.getString("lastReset", null));
        SharedPreferences options = Screen.options();
        // The option defaults are stored as strings, apart from the audio flag.
        assertEquals("0", options.getString("letterSize", null));
        assertTrue(options.getBoolean("checkAudio", false));
        assertEquals("7000", options.getString("speed", null));
        assertEquals("1", options.getString("showGrid", null));

        menu.findViewById(R.id.btnPlayLevel).performClick();
        Host.run(100);   // the blink's start asks for the next screen
        Intent next = Screen.nextStarted();
        assertEquals(tutorial.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ModeLevel", false));
        // A first level-mode game asks for two-letter words.
        assertEquals(2, next.getIntExtra("numLetters", -1));
        assertFalse(next.getBooleanExtra("demo", true));
    }

    @Test
    public void laterRunPlaysTheGameNotTheTutorial() {
        Screen.returningToday(0).commit();
        primary menu = Screen.menu();
        menu.findViewById(R.id.btnPlayLevel).performClick();
        Host.run(100);
        // A returning player skips the tutorial and goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void infoBubblesExplainTheThreeModes() {
        Screen.returningToday(0).commit();
        primary menu = Screen.menu();
        int[] bubbles = {R.id.txtLevelHint, R.id.txtRandomHint, R.id.txtFixHint};
        String[] texts = {"Start easy and level up as you progress", "Offers words of random lengths", "Play words of one length"};
        for (int i = 0; i < 3; i++) {
            menu.findViewById(bubbles[i]).performClick();
            PopupWindow bubble = Screen.popup();
            assertTrue(bubble.isShowing());
            assertEquals(texts[i], Screen.text(bubble.getContentView(), R.id.txtAwesome));
            // Each bubble must close by itself within 1700 ms before the next one is opened.
            Host.run(1700);
            assertFalse("a bubble closes by itself", bubble.isShowing());
        }
    }

    @Test
    public void playBySizeShowsProgressPerLengthAndStartsTheChosenLength() throws Exception {
        Screen.returningToday(0).commit();
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // Saves five completed three-letter words; with 20 in that list, the popup shows 5/20 =
        // 25%.
        Files.write(new File(files, "3letters.txt").toPath(), "cat\ndog\nsun\nhat\npen".getBytes(StandardCharsets.UTF_8));
        try (InputStream all = RuntimeEnvironment.getApplication().getAssets().open("8letters.txt")) {
            // The asset's first line is its word count, so subList(1, ...) keeps only the words.
            // Saving all of them marks eight letters 100% done. trim drops a trailing newline, so
            // no empty word is added.
            List<String> lines = Arrays.asList(new String(all.readAllBytes(), StandardCharsets.UTF_8).trim().split("\n"));
            Files.write(new File(files, "8letters.txt").toPath(), lines.subList(1, lines.size()));
        }
        primary menu = Screen.menu();
        menu.findViewById(R.id.btnPlaySize).performClick();
        PopupWindow sizes = Screen.popup();
        View view = sizes.getContentView();
        assertEquals("Done: 25%", Screen.text(view, R.id.comp3Letters));   // 5 of 20
        for (int id : new int[] {R.id.comp4Letters, R.id.comp5Letters, R.id.comp6Letters, R.id.comp7Letters}) {
            assertEquals("Done: 0%", Screen.text(view, id));
        }
        assertEquals("Done: 100%", Screen.text(view, R.id.comp8Letters));
        assertTrue(view.findViewById(R.id.btnLetter3).isEnabled());
        assertFalse("a finished length can't be played", view.findViewById(R.id.btnLetter8).isEnabled());

        view.findViewById(R.id.btnLetter4).performClick();
        Intent next = Screen.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("numLetters", -1));
        assertFalse(next.getBooleanExtra("ModeLevel", true));
        // Choosing a length closes the popup as well as starting the game.
        assertFalse(sizes.isShowing());
    }

    @Test
    public void statsScreenShowsStoredWinsAndReturnsToTheMenu() {
        Screen.returningToday(0).putInt("twoLetters", 2).putInt("fiveLetters", 5).putInt("threeFree", 13)
                .putInt("eightFree", 18).putInt("fourFix", 24).putInt("sevenFix", 27).commit();
        Screen.menu().findViewById(R.id.btnCheckStats).performClick();
        Activity stats = Host.startNext();
        View root = stats.getWindow().getDecorView();
        assertEquals("2", Screen.text(root, R.id.statView2));
        assertEquals("5", Screen.text(root, R.id.statView5));
        // A key that was never stored shows 0.
        assertEquals("0", Screen.text(root, R.id.statView8));
        assertEquals("13", Screen.text(root, R.id.statfreeThree));
        assertEquals("18", Screen.text(root, R.id.statfreeEight));
        assertEquals("24", Screen.text(root, R.id.fourFix));
        assertEquals("27", Screen.text(root, R.id.sevenFix));
        assertEquals("--", Screen.text(root, R.id.fixTwo));

        root.findViewById(R.id.backMain).performClick();
        assertEquals(primary.class.getName(), Screen.nextStarted().getComponent().getClassName());
        // The back button in the layout and the system back both ask to start the primary menu
        // again.
        stats.onBackPressed();
        assertEquals(primary.class.getName(), Screen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void updateListenerIsRegisteredAndADownloadedUpdateShowsTheSnackbar() {
        Screen.returningToday(0).commit();
        primary menu = Screen.menu();   // creating it ran the update check: no update here, no error
        // play core 1.9.0: AppUpdateManager "e" keeps its listener registry in "b", the registry its listeners in "b".
        Object registry = ReflectionHelpers.getField(ReflectionHelpers.getField(menu, "appUpdateManager"), "b");
        // Shows that the menu's own listener is in the set that the update manager notifies.
        assertTrue(((Set<?>) ReflectionHelpers.getField(registry, "b")).contains(menu.listener));

        // A download still in progress must not show the snackbar; only DOWNLOADED shows its
        // message with the "Restart" action.
        menu.listener.onStateUpdate(InstallState.a(InstallStatus.DOWNLOADING, 10, 100, 0, menu.getPackageName()));
        Host.run(500);
        assertFalse(Screen.texts(menu.getWindow().getDecorView()).contains("An update has just been downloaded."));
        menu.listener.onStateUpdate(InstallState.a(InstallStatus.DOWNLOADED, 100, 100, 0, menu.getPackageName()));
        Host.run(500);
        List<String> shown = Screen.texts(menu.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("An update has just been downloaded."));
        assertTrue(shown.contains("Restart"));
    }
}
