/*
 * Plays rounds of a fixed word length, where the second argument of start is the length, and
 * checks which words are served, how a win is counted and what happens once that length's list is
 * used up. complete is given some words of a list file before start opens the game, so each test
 * decides how much of the list is left. The completion popup and its OK button, which leads back
 * to the menu, are checked once nothing is left.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The game part: a fixed word length, and the popup when every word of it is done. */
@RunWith(RobolectricTestRunner.class)
public class PlayBySizeTest extends AbstractGameTest {

    @Test
    public void fixedLengthRoundPlaysAWordOfThatListAndCountsItAsFix() throws Exception {
        start(false, 5);
        assertEquals(5, word().length());
        // The served word must belong to the list file of that length, compared in lower case.
        assertTrue(word(), words("5letters.txt").contains(word().toLowerCase()));

        win();

        // A fixed-length win counts only under the Fix key of its length; the Free and Letters
        // counters stay at 0.
        assertEquals(1, settings().getInt("fiveFix", 0));
        assertEquals(0, settings().getInt("fiveFree", 0) + settings().getInt("fiveLetters", 0));
    }

    @Test
    public void completionPopupShowsTheLengthAndItsOkAsksForTheMenu() throws Exception {
        // With every seven-letter word already given to complete, the completion popup appears
        // when the game starts, instead of a round.
        complete("7letters.txt", words("7letters.txt"));
        start(false, 7);

        assertEquals("7", ((TextView) inPopup(R.id.sectionNumber)).getText().toString());
        inPopup(R.id.btnOK).performClick();

        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(primary.class.getName(), next.getComponent().getClassName());
        // The menu is started in a new, cleared task; the flags must match exactly.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(game.animTrack.isEmpty()); // no letter falls
    }

    @Test
    public void oneWordLeftStillPlaysWithoutTheCompletionPopup() throws Exception {
        List<String> all = words("4letters.txt");
        // All words but the first are completed, so one word remains and a round starts with
        // exactly one letter animation.
        complete("4letters.txt", all.subList(1, all.size()));
        start(false, 4);

        assertNull(popup());
        assertEquals(4, word().length());
        assertEquals(1, game.animTrack.size());
    }

    @Test
    public void fixedLengthServesOnlyWordsNotYetDoneThenCompletes() throws Exception {
        List<String> all = words("3letters.txt");
        // Only the first two words are left; both must be served, in either order, before the
        // completion popup appears.
        complete("3letters.txt", all.subList(2, all.size()));
        start(false, 3);
        String first = word();
        win();
        awaitNextWord();
        String second = word();
        win();
        Host.run(3000);

        assertEquals(new HashSet<>(all.subList(0, 2)), new HashSet<>(Arrays.asList(first.toLowerCase(), second.toLowerCase())));
        assertEquals("3", ((TextView) inPopup(R.id.sectionNumber)).getText().toString());
        // The saved file then holds every word of the list, counted without duplicates.
        assertEquals(all.size(), new HashSet<>(Files.readAllLines(saved("3letters.txt").toPath())).size());
    }
}
