/*
 * Exercises WordRandomize against the app's level word assets and its saved completion files. It
 * covers which words randomize draws, how level mode skips completed words, how update appends
 * completions and how they are counted back, and what a used-up list returns.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The word lists: asset format, completed words, and the saved completions. */
@RunWith(RobolectricTestRunner.class)
public class WordRandomizeTest extends AbstractGameTest {

    @Test
    public void wordsAreTheCountedLinesAfterTheCount() {
        WordRandomize lists = new WordRandomize(app());
        Set<String> drawn = new HashSet<>();
        // With eight words, the chance that 300 draws miss a given one is (7/8)^300, which is
        // negligible, so the set should hold every word.
        for (int i = 0; i < 300; i++) {
            drawn.add(lists.randomize(app(), "level0.txt", false));
        }
        // Exact equality means no other line of the asset, such as its count, is ever drawn as a
        // word.
        assertEquals(new HashSet<>(Arrays.asList("go", "up", "in", "on", "at", "me", "we", "no")), drawn);
    }

    @Test
    public void levelModeSkipsTheWordsTheGameSavedAsDone() throws Exception {
        List<String> done = new ArrayList<>();
        for (String word : words("level1.txt")) {
            // Every word except "pen" is saved as done, so all 30 draws below must give "pen" in
            // level mode.
            if (!word.equals("pen")) {
                done.add(word.toUpperCase()); // as the game saves them
            }
        }
        complete("level1.txt", done);
        WordRandomize lists = new WordRandomize(app());
        for (int i = 0; i < 30; i++) {
            assertEquals("pen", lists.randomize(app(), "level1.txt", true));
        }
        assertEquals(11, (int) lists.statusCheck());
    }

    @Test
    public void completionsAreSavedOneALineAndCounted() throws Exception {
        WordRandomize lists = new WordRandomize(app());
        String first = lists.randomize(app(), "level3.txt", true).toUpperCase();
        lists.update(app(), new ArrayList<>(Collections.singletonList(first)));
        // This second draw must differ from the first, because update has just recorded the first
        // as done.
        String second = lists.randomize(app(), "level3.txt", true).toUpperCase();
        lists.update(app(), new ArrayList<>(Collections.singletonList(second)));

        assertNotEquals(first, second);
        // The two completions are separated by a newline, with none after the last.
        assertEquals(first + "\n" + second, new String(Files.readAllBytes(saved("level3.txt").toPath())));
        // A fresh WordRandomize is used, so the counts come from the saved file rather than from
        // the first instance's memory.
        assertEquals(Arrays.asList(2.0, 12.0), new WordRandomize(app()).completionCheck(app(), "level3.txt"));
    }

    @Test
    public void aListUsedUpInThisSessionGivesTheMarkerOrInFreePlayADoneWord() throws Exception {
        WordRandomize lists = new WordRandomize(app());
        // Eight draws, each saved as done, use up all eight words of level0.
        for (int i = 0; i < 8; i++) {
            String word = lists.randomize(app(), "level0.txt", true);
            lists.update(app(), new ArrayList<>(Collections.singletonList(word.toUpperCase())));
        }
        assertEquals("-1", lists.randomize(app(), "level0.txt", true));
        // Free play still draws a word from the list even when every word is done.
        assertTrue(words("level0.txt").contains(lists.randomize(app(), "level0.txt", false)));
    }
}
