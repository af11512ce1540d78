/*
 * Checks Play Level rounds against the user's stored level: which list the word comes from, how a
 * win is scored and saved, how done words raise the level, and which word is played once the last
 * level's list is done.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Play Level. */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest extends AbstractGameTest {

    @Test
    public void levelRoundIsWonWithAWordOfTheUsersLevel() throws Exception {
        settings().edit().putInt("userLevel", 2).putInt("level", 2).putInt("score", 100).commit();
        start(true, 0);
        String word = word();
        assertTrue(word, words("level2.txt").contains(word.toLowerCase()));

        win();
        Host.run(300);

        // The score grows from the seeded 100 by 50 per letter, e.g. to 300 for a four-letter
        // word.
        assertEquals(100 + 50 * word.length(), settings().getInt("score", 0));
        assertEquals(1, settings().getInt(LENGTH[word.length()] + "Letters", 0));
        // The level's saved file holds exactly the won word and nothing else.
        assertEquals(word, new String(Files.readAllBytes(saved("level2.txt").toPath())));
    }

    @Test
    public void enoughWordsOfTheLevelRaiseIt() throws Exception {
        settings().edit().putInt("userLevel", 1).putInt("level", 1).putInt("hintCounterLevel", 0).commit();
        // The first eight words of level 1 are completed before the round, and winning this round
        // then raises the level.
        List<String> done = words("level1.txt").subList(0, 8);
        complete("level1.txt", done);
        start(true, 0);

        win();

        assertEquals(2, settings().getInt("userLevel", 0));
        assertEquals(2, settings().getInt("level", 0));
        assertEquals(3, settings().getInt("hintCounterLevel", 0)); // the new level's hints, kept on leaving
        awaitNextWord(); // after the level-up show
        assertTrue(word(), words("level2.txt").contains(word().toLowerCase()));
    }

    @Test
    public void withTheLastLevelAllDoneTheCustomWordIsPlayed() throws Exception {
        settings().edit().putInt("userLevel", 15).putInt("level", 15).commit();
        List<String> done = new ArrayList<>();
        for (String word : words("level15.txt")) {
            done.add(word.toUpperCase());
        }
        complete("level15.txt", done);
        start(true, 0);
        // With all of level 15 done, the round plays the fixed word BABA, and its win takes the
        // unset score to 200, i.e. 50 for each of its four letters.
        assertEquals("BABA", word());

        win();
        Host.run(300);

        assertEquals(200, settings().getInt("score", 0));
    }
}
