package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The slot hint (a tap on the bulb), and its slots for repeated letters. */
@RunWith(RobolectricTestRunner.class)
public class SlotHintTest extends AbstractGameTest {
    private static final int[] SLOTS = {R.id.imageOne, R.id.imageTwo, R.id.imageThree, R.id.imageFour,
            R.id.imageFive, R.id.imageSix, R.id.imageSeven, R.id.imageEight, R.id.imageNine};

    /** The slots that show the hint background, as a string of their numbers, e.g. "135". */
    private String highlighted() {
        StringBuilder slots = new StringBuilder();
        for (int i = 0; i < SLOTS.length; i++) {
            Drawable background = game.findViewById(SLOTS[i]).getBackground();
            if (background != null && shadowOf(background).getCreatedFromResId() == R.drawable.background_hint) {
                slots.append(i);
            }
        }
        return slots.toString();
    }

    private void tapBulb() {
        game.findViewById(R.id.btnHint).performClick();
    }

    /** The slots of the word that hold the falling letter. */
    private String slotsOfFallingLetter() {
        StringBuilder slots = new StringBuilder();
        for (int i = 0; i < word().length(); i++) {
            if (word().charAt(i) == ((String) game.imageScroll.getTag()).charAt(0)) {
                slots.append(i);
            }
        }
        return slots.toString();
    }

    /** Lands the falling letter in a slot past the word's end, where no hint points. */
    private void landAside(int slot) {
        steer(slot);
        game.animTrack.get(0).end();
    }

    @Test
    public void wordOfThreeToFiveLettersHasOneSlotHint() {
        start(false, 4);
        tapBulb();
        assertEquals(slotsOfFallingLetter(), highlighted());
        landAside(8);

        tapBulb();
        assertEquals("", highlighted());
    }

    @Test
    public void longerWordHasTwoSlotHints() {
        start(false, 7);
        tapBulb();
        assertEquals(slotsOfFallingLetter(), highlighted());
        landAside(8);
        tapBulb();
        assertEquals(slotsOfFallingLetter(), highlighted());
        landAside(7);

        tapBulb();
        assertEquals("", highlighted());
    }

    @Test
    public void repeatedLetterLightsEveryFreeSlotOfIt() {
        start(false, 6);
        game.randomWordA.set(0, "BANANA");
        game.setImage(game.stepWide.get(4), 'A');
        tapBulb();
        assertEquals("135", highlighted());

        steer(1);
        game.animTrack.get(0).end(); // an A now fills slot 1
        game.setImage(game.stepWide.get(4), 'A');
        tapBulb();
        assertEquals("35", highlighted());
        assertEquals(R.drawable.hintbulb_crossed,
                shadowOf(((ImageView) game.findViewById(R.id.btnHint)).getDrawable()).getCreatedFromResId());
    }
}
