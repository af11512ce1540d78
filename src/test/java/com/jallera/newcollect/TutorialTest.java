package com.jallera.newcollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tutorial's two-letter lesson. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest extends AbstractGameTest {
    private tutorial lesson;
    private View area;

    /** Opens the tutorial and runs its opening hints until the first letter has fallen. */
    private void open(boolean demo) {
        Intent intent = new Intent(app(), tutorial.class).putExtra("ModeLevel", true)
                .putExtra("numLetters", 2).putExtra("demo", demo);
        lesson = Robolectric.buildActivity(tutorial.class, intent).setup().get();
        area = lesson.findViewById(R.id.imageArea);
        Host.run(9800);
    }

    private int place() {
        return lesson.currentP.get(0);
    }

    /** The lesson's steps for one letter: left and right buttons, then swipes left, right and up. */
    private void buttonsThenSwipes() {
        lesson.moveL.performClick();
        assertEquals(3, place());
        lesson.moveR.performClick();
        assertEquals(4, place());
        swipe(area, -200, 0);
        assertEquals(3, place());
        swipe(area, 200, 0);
        assertEquals(4, place());
        Host.run(1000);
        swipe(area, 0, -200);
        Host.run(1000);
    }

    /** The first letter, N, lands in the middle slot by a swipe down; the second one falls. */
    private void placeFirstLetter() {
        buttonsThenSwipes();
        swipe(area, 0, 200);
        assertEquals(View.VISIBLE, lesson.imageFive.getVisibility());
        Host.run(1500);
        buttonsThenSwipes();
    }

    private String result() {
        return ((TextView) inPopup(R.id.txtAwesome)).getText().toString();
    }

    @Test
    public void lessonWonLeadsToTheGame() {
        open(false);
        placeFirstLetter();
        lesson.moveL.performClick(); // I left of N
        swipe(area, 0, 200);
        Host.run(1700);

        assertEquals("Awesome, you did it!", result());
        assertEquals(100, settings().getInt("score", 0)); // one score, 50 a letter
        swipe(area, 0, 200); // the lesson is over
        Host.run(1700);
        assertEquals(100, settings().getInt("score", 0));
        inPopup(R.id.btnOk).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ModeLevel", false));
        assertEquals(2, next.getIntExtra("numLetters", 0));
    }

    @Test
    public void secondLetterStartsInTheMiddleWhereverTheFirstLanded() {
        open(false);
        buttonsThenSwipes();
        lesson.moveL.performClick();
        swipe(area, 0, 200);
        assertEquals(View.VISIBLE, lesson.imageFour.getVisibility());
        Host.run(1500);
        buttonsThenSwipes(); // from the middle slot
        lesson.moveL.performClick();
        lesson.moveL.performClick(); // I left of N
        swipe(area, 0, 200);
        Host.run(1700);

        assertEquals("Awesome, you did it!", result());
    }

    @Test
    public void demoLessonLostLeadsBackToTheMenu() {
        open(true);
        placeFirstLetter();
        lesson.moveR.performClick(); // I right of N
        swipe(area, 0, 200);

        assertEquals("Sorry you lost but you got the idea!", result());
        assertEquals(View.INVISIBLE, inPopup(R.id.letsContinue).getVisibility());
        PopupWindow shown = popup();
        swipe(area, 0, 200); // the lesson is over
        assertSame(shown, popup());
        inPopup(R.id.btnOk).performClick();
        assertEquals(primary.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
