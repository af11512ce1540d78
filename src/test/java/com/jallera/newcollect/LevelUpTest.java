/*
 * Starts one level-mode game, then for each level writes "userLevel" and "level" and fills
 * getWord.fromCompleted with that many copies of a word before calling levelCheck directly. One
 * word short of the count must leave the level unchanged. The exact count must raise both stored
 * keys by one.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The level-up counts of levelCheck: 5 words at userLevel 0, 8 for 1 to 3, 10 above. */
@RunWith(RobolectricTestRunner.class)
public class LevelUpTest extends AbstractGameTest {

    private boolean checkWith(int level, int completed) {
        settings().edit().putInt("userLevel", level).putInt("level", level).commit();
        // The list is filled with duplicates of one word, so the check is counting entries, not
        // distinct words.
        game.getWord.fromCompleted.clear();
        game.getWord.fromCompleted.addAll(Collections.nCopies(completed, "WORD"));
        return game.levelCheck();
    }

    @Test
    public void levelGoesUpAtItsWordCount() {
        start(true, 0);
        // Levels 1 and 3 mark both ends of the 8-word range; 4 and 15 test the 10-word range.
        int[][] counts = {{0, 5}, {1, 8}, {3, 8}, {4, 10}, {15, 10}};
        for (int[] level : counts) {
            // checkWith rewrites both keys each time, so a raise from an earlier pass does not
            // carry into the next case.
            assertFalse("level " + level[0], checkWith(level[0], level[1] - 1));
            assertEquals(level[0], settings().getInt("userLevel", -1));

            assertTrue("level " + level[0], checkWith(level[0], level[1]));
            assertEquals(level[0] + 1, settings().getInt("userLevel", -1));
            assertEquals(level[0] + 1, settings().getInt("level", -1));
        }
    }
}
