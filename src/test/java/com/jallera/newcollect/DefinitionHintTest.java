/*
 * Checks the long press on the hint bulb. In level mode it shows the current word's definition
 * from the dictionary service that Host.setUp starts, and it takes one "hintCounterLevel" per
 * word. In fixed mode with no hints left, it only shows a toast. The expected text is read from
 * definitions.tsv on the test classpath. awaitDefinition polls the game's private hintAvailable
 * flag, because the answer arrives over the network off the main thread. One test counts Volley
 * threads across new words to show that all requests go through one queue.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The definition hint (a long press on the bulb). */
@RunWith(RobolectricTestRunner.class)
public class DefinitionHintTest extends AbstractGameTest {

    /** The definition the dictionary stand-in serves for a word, from its data file. */
    private static String definition(String word) throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                DefinitionHintTest.class.getResourceAsStream("/definitions.tsv")))) {
            for (String line; (line = in.readLine()) != null; ) {
                // Lines are a lowercase word, a tab, then the definition. Matching with the tab
                // keeps "cat" from matching a line for "cats".
                if (line.startsWith(word.toLowerCase() + "\t")) {
                    return line.substring(line.indexOf('\t') + 1);
                }
            }
        }
        throw new AssertionError("no definition for " + word);
    }

    private void awaitDefinition() throws InterruptedException {
        // Polls at most 200 times, each moving the clock 50 ms and sleeping 20 ms of real time so
        // the request thread can answer.
        for (int i = 0; i < 200 && !(Boolean) ReflectionHelpers.getField(game, "hintAvailable"); i++) {
            Host.run(50);
            Thread.sleep(20);
        }
        assertTrue((Boolean) ReflectionHelpers.getField(game, "hintAvailable"));
    }

    @Test
    public void longPressShowsTheDefinitionForOneHintAWord() throws Exception {
        settings().edit().putInt("userLevel", 3).putInt("hintCounterLevel", 3).commit();
        start(true, 0);
        awaitDefinition();
        View bulb = game.findViewById(R.id.btnHint);

        bulb.performLongClick();

        assertEquals(definition(word()), ((TextView) inPopup(R.id.hintText)).getText().toString());
        // The first long press on this word takes one of the 3 stored level hints.
        assertEquals(2, settings().getInt("hintCounterLevel", -1));
        inPopup(R.id.btnOk).performClick();
        bulb.performLongClick(); // the same word again is free
        assertEquals(2, settings().getInt("hintCounterLevel", -1));
        assertEquals(definition(word()), ((TextView) inPopup(R.id.hintText)).getText().toString());
    }

    private static int volleyThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Volley's dispatcher threads belong to classes in its package, and each new request
            // queue starts its own set. An equal count after two more words therefore means the
            // same queue served every request.
            if (thread.getClass().getName().startsWith("com.android.volley.")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void eachNewWordAsksThroughTheOneRequestQueue() throws Exception {
        settings().edit().putInt("userLevel", 3).putInt("hintCounterLevel", 3).commit();
        start(true, 0);
        awaitDefinition();
        int threads = volleyThreads();

        for (int i = 0; i < 2; i++) {
            win();
            awaitNextWord();
            awaitDefinition();
        }

        assertEquals(threads, volleyThreads());
    }

    @Test
    public void withNoHintsLeftTheToastSaysSo() {
        settings().edit().putInt("hintCounterFixed", 0).commit();
        start(false, 3);
        Host.run(500);

        game.findViewById(R.id.btnHint).performLongClick();

        assertEquals("You used all 5 hints for the day", ShadowToast.getTextOfLatestToast());
        // The count stays at 0 and does not go negative when no hint is left.
        assertEquals(0, settings().getInt("hintCounterFixed", -1));
    }
}
