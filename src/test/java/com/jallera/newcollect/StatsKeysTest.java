/*
 * Feeds statCollector directly with a different win count for each word length, then opens
 * checkStats and checks that every mode's row shows that count. Any mismatch between the keys
 * written and the keys read shows up as a wrong number.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** statCollector's keys, as the stats screen (checkStats) reads them. */
@RunWith(RobolectricTestRunner.class)
public class StatsKeysTest extends AbstractGameTest {

    /**
     * statCollector is private, so it is called by reflection, and the parameter types must match
     * its signature exactly, including the boxed Boolean.
     */
    private void count(boolean levelMode, int length, int numLetters) {
        ReflectionHelpers.callInstanceMethod(game, "statCollector", ClassParameter.from(Boolean.class, levelMode),
                ClassParameter.from(int.class, length), ClassParameter.from(int.class, numLetters));
    }

    @Test
    public void everyCountedWinShowsOnTheStatsScreenUnderItsModeAndLength() {
        start(true, 0);
        for (int length = 2; length <= 8; length++) {
            for (int wins = 0; wins < length; wins++) { // a count of its own per length
                // Each pass counts one win in each of three cases: level mode, free play with
                // numLetters 0, and free play with numLetters equal to the length.
                count(true, length, 0);
                count(false, length, 0);
                count(false, length, length);
            }
        }

        checkStats stats = Robolectric.buildActivity(checkStats.class).setup().get();
        TextView[][] rows = {
                {stats.statView2, stats.statView3, stats.statView4, stats.statView5, stats.statView6, stats.statView7, stats.statView8},
                {stats.statfreeTwo, stats.statfreeThree, stats.statfreeFour, stats.statfreeFive, stats.statfreeSix, stats.statfreeSeven, stats.statfreeEight},
                {stats.fixTwo, stats.threeFix, stats.fourFix, stats.fiveFix, stats.sixFix, stats.sevenFix, stats.eightFix}};
        for (TextView[] row : rows) {
            for (int length = 2; length <= 8; length++) {
                String shown = row[length - 2].getText().toString();
                // For example, length 4 loops wins 0 to 3, so each row expects "4". The third
                // row's length-2 cell is the one exception and expects "--".
                assertEquals(row == rows[2] && length == 2 ? "--" : String.valueOf(length), shown);
            }
        }
    }
}
