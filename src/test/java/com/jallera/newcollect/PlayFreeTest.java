/*
 * Checks one Play Free round: the word comes from some level list from 0 to 15, and the win is
 * counted under the Free key of its length while the Letters key is never written.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Play Free. */
@RunWith(RobolectricTestRunner.class)
public class PlayFreeTest extends AbstractGameTest {

    @Test
    public void freeRoundPlaysAWordOfSomeLevelFileAndCountsItAsFree() throws Exception {
        Set<String> levelWords = new HashSet<>();
        for (int level = 0; level <= 15; level++) {
            levelWords.addAll(words("level" + level + ".txt"));
        }
        // Score starts at 0, so afterwards it is exactly 50 per letter, e.g. 250 for a five-letter
        // word.
        settings().edit().putInt("score", 0).commit();
        start(false, 0);
        String word = word();
        assertTrue(word, levelWords.contains(word.toLowerCase()));

        win();
        Host.run(300);

        String length = LENGTH[word.length()];
        assertEquals(1, settings().getInt(length + "Free", 0));
        assertFalse(settings().contains(length + "Letters"));
        assertEquals(50 * word.length(), settings().getInt("score", 0));
    }
}
