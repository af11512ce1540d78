/*
 * Plays single rounds and checks how the falling letter is steered and what a loss offers. Each
 * loss test reaches the loss popup through loseToPopup and takes one way out: skipping, spending
 * 50 coins, the ad, or the fallback buttons after a failed ad. assertNextWordFalls is the shared
 * check that a new word has begun: one animation, the letter back at slot 4 and every slot of
 * wordCollect empty.
 */
package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The game round. */
@RunWith(RobolectricTestRunner.class)
public class RoundTest extends AbstractGameTest {

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private void assertNextWordFalls() {
        assertEquals(1, game.animTrack.size());
        assertEquals(4, slot());
        for (String letter : game.wordCollect) {
            assertEquals("", letter);
        }
    }

    @Test
    public void fallingLetterIsSteeredByButtonsAndSwipes() {
        // The shuffled order has four letters: the first falls, and the other three wait in
        // preView5, preView4 and preView3 in that order.
        settings().edit().putInt("userLevel", 4).commit(); // four-letter words
        start(true, 0);
        String order = game.shuffledWordA.get(0);
        assertEquals(order.substring(0, 1), game.imageScroll.getTag());
        assertEquals(order.substring(1, 2), text(R.id.preView5));
        assertEquals(order.substring(2, 3), text(R.id.preView4));
        assertEquals(order.substring(3, 4), text(R.id.preView3));
        assertEquals(4, slot());

        // Each button press or sideways swipe moves one slot, and the letter's x snaps to stepWide
        // at that slot: 4 left to 3, right to 4, swipe right to 5, then two swipes left to 3.
        game.moveL.performClick();
        assertEquals(3, slot());
        assertEquals(game.stepWide.get(3), game.imageScroll.getX(), 0);
        game.moveR.performClick();
        assertEquals(4, slot());
        View layer = game.findViewById(R.id.viewKonfetti);
        swipe(layer, 200, 0);
        assertEquals(5, slot());
        assertEquals(game.stepWide.get(5), game.imageScroll.getX(), 0);
        swipe(layer, -200, 0);
        swipe(layer, -200, 0);
        assertEquals(3, slot());

        Host.run(1500);
        float fallen = game.imageScroll.getTranslationY();
        assertTrue(fallen > 0);
        // An upward swipe pulls the letter back: 16 ms later its fall distance is under half of
        // what it had reached.
        swipe(layer, 0, -200);
        Host.run(16);
        assertTrue(game.imageScroll.getTranslationY() < fallen / 2);

        // A downward swipe drops the letter into slot 3; the next letter of the order takes its
        // place and starts again at slot 4.
        swipe(layer, 0, 200);
        assertEquals(order.substring(0, 1), game.wordCollect.get(3));
        assertEquals(order.substring(1, 2), game.imageScroll.getTag());
        assertEquals(4, slot());
    }

    @Test
    public void wrongOrderLosesAndSkipStartsTheNextWord() {
        start(true, 0);
        PopupWindow loss = loseToPopup();

        assertTrue(loss.isShowing());
        assertEquals("Missed it!", ((TextView) inPopup(R.id.line1)).getText().toString());
        inPopup(R.id.skipToGame).performClick();

        assertFalse(loss.isShowing());
        assertNextWordFalls();
    }

    @Test
    public void spendingFiftyCoinsRevealsTheWord() {
        // The reveal costs 50 of the 120 coins, leaving 70, and the popup shows the word of the
        // lost round.
        settings().edit().putInt("coins", 120).commit();
        start(true, 0);
        String word = word();
        loseToPopup();

        inPopup(R.id.contGame).performClick();

        assertEquals(70, settings().getInt("coins", 0));
        assertEquals(word, ((TextView) inPopup(R.id.revealWord)).getText().toString());
        inPopup(R.id.btnOK).performClick();
        assertNextWordFalls();
    }

    @Test
    public void watchingTheAdAddsFiftyCoinsAndRevealsTheWord() {
        settings().edit().putInt("coins", 10).commit();
        start(true, 0);
        String word = word();
        loseToPopup();
        assertFalse(inPopup(R.id.contGame).isEnabled()); // fewer than 50 coins to spend

        // The ad way out adds 50 coins, taking 10 to 60, and reveals the lost word.
        inPopup(R.id.backOption).performClick();

        assertEquals(60, settings().getInt("coins", 0));
        assertEquals(word, ((TextView) inPopup(R.id.revealWord)).getText().toString());
    }

    /** The ad offer shows after a failed ad: Play again after the first loss, btnShowAd after the second. */
    @Test
    public void everySecondLossOffersTheAdButtonWhichStartsTheNextWord() {
        start(true, 0);
        // The game's private rewardedAd is replaced with one that reports itself loaded but fails
        // each show, so every ad attempt ends in its failure callback.
        ReflectionHelpers.setField(game, "rewardedAd", new RewardedAd(game, "") {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show(android.app.Activity activity, RewardedAdCallback callback) {
                callback.onRewardedAdFailedToShow(new AdError(3, "no fill"));
            }
        });

        loseToPopup();
        // lossCount is 1 after the first loss and back to 0 after the second, and that choice
        // decides which fallback button appears.
        assertEquals(1, settings().getInt("lossCount", -1));
        inPopup(R.id.backOption).performClick();
        assertEquals(View.VISIBLE, game.btnStart.getVisibility());
        assertEquals(View.INVISIBLE, game.btnShowAd.getVisibility());
        // After the first failed ad only btnStart is offered, and pressing it starts the next
        // word.
        game.btnStart.performClick();
        assertNextWordFalls();

        loseToPopup();
        assertEquals(0, settings().getInt("lossCount", -1));
        inPopup(R.id.backOption).performClick();
        assertEquals(View.INVISIBLE, game.btnStart.getVisibility());
        assertEquals(View.VISIBLE, game.btnShowAd.getVisibility());
        // After the second, btnShowAd is offered instead; pressing it hides it again and starts
        // the next word.
        game.btnShowAd.performClick();
        assertEquals(View.INVISIBLE, game.btnShowAd.getVisibility());
        assertNextWordFalls();
    }
}
