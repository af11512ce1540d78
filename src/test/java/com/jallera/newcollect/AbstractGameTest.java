package com.jallera.newcollect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the game tests: starting a round, steering the falling letters into slots,
 * swiping, and reading the stores. Abstract, so it is run only through its subclasses.
 */
abstract class AbstractGameTest {
    static final String SETTINGS = "com.jallera.newcollect.settings";
    static final String PREFERENCES = "com.jallera.newcollect_preferences";
    static final String[] LENGTH = {"", "one", "two", "three", "four", "five", "six", "seven", "eight"};

    MainActivity game;

    @Before
    public void setUpHost() throws IOException {
        Host.setUp();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences settings() {
        return app().getSharedPreferences(SETTINGS, 0);
    }

    static SharedPreferences preferences() {
        return app().getSharedPreferences(PREFERENCES, 0);
    }

    /** Opens the game as the menu does and lets its first layout start the first round. */
    MainActivity start(boolean levelMode, int numLetters) {
        Intent intent = new Intent(app(), MainActivity.class).putExtra("ModeLevel", levelMode)
                .putExtra("numLetters", numLetters).putExtra("demo", false);
        game = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Host.run(100);
        return game;
    }

    String word() {
        return game.randomWordA.get(0);
    }

    int slot() {
        return game.currentP.get(0);
    }

    /** Steers the falling letter to a slot with the arrow buttons. */
    void steer(int target) {
        while (slot() > target) {
            game.moveL.performClick();
        }
        while (slot() < target) {
            game.moveR.performClick();
        }
    }

    /** Drops all letters so that the filled slots, read left to right, spell the given reading. */
    void spell(String reading) {
        boolean[] used = new boolean[reading.length()];
        String order = game.shuffledWordA.get(0);
        for (char letter : order.toCharArray()) {
            int target = 0;
            while (used[target] || reading.charAt(target) != letter) {
                target++;
            }
            used[target] = true;
            steer(target);
            game.animTrack.get(0).end();
        }
    }

    void win() {
        spell(word());
    }

    /** Lands the letters so that the first two different letters of the word trade places. */
    void lose() {
        char[] letters = word().toCharArray();
        int other = 1;
        while (letters[other] == letters[0]) {
            other++;
        }
        letters[other] = letters[0];
        letters[0] = word().charAt(other);
        spell(new String(letters));
    }

    /** Runs the clock, at most 10 s, until the next word's first letter falls. */
    void awaitNextWord() {
        for (int waited = 0; game.animTrack.isEmpty() && waited < 10_000; waited += 100) {
            Host.run(100);
        }
    }

    /** Loses the round and runs the clock until the loss popup is up. */
    PopupWindow loseToPopup() {
        lose();
        Host.run(1600);
        return popup();
    }

    static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    static <T extends View> T inPopup(int id) {
        return popup().getContentView().findViewById(id);
    }

    /** A fling through the view's touch path, from its middle by dx, dy pixels within 40 ms. */
    static void swipe(View view, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * step, step < 4
                    ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x + dx * step / 4, y + dy * step / 4, 0));
        }
    }

    /** The words of an asset list: the first line is their count. */
    static List<String> words(String asset) throws IOException {
        List<String> words = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(app().getAssets().open(asset)))) {
            int count = Integer.parseInt(in.readLine().trim());
            for (int i = 0; i < count; i++) {
                words.add(in.readLine());
            }
        }
        return words;
    }

    static File saved(String asset) {
        return new File(app().getFilesDir(), asset);
    }

    /** Saves completed words for an asset, one a line, as the game does. */
    static void complete(String asset, List<String> done) throws IOException {
        try (FileWriter out = new FileWriter(saved(asset))) {
            out.write(String.join("\n", done));
        }
    }
}
