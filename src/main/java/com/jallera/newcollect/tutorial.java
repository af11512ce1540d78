/*
 * Runs a scripted two-letter lesson in which a letter image (imageScroll) drops into a strip above
 * nine slots, is moved with buttons and swipes, and is dropped into a slot. onStart waits for the
 * first layout, shows N at the middle slot through setImage, then clicks btnNext after a delay;
 * nextStep shows timed hints and animates the drop. Each control unlocks the next in a fixed
 * order: the left button enables the right button, the right button opens the left swipe, then
 * right, up and down swipes follow. The first down swipe stores N's slot in posOfT and brings in
 * I, whose slot is then compared with posOfT to pick the win, lose or retry outcome. State is
 * shared through small lists of counters and flags that the click, swipe and timer callbacks all
 * read and reset.
 */
package com.jallera.newcollect;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;

import com.robinhood.ticker.TickerView;

import java.util.ArrayList;
import java.util.Collections;

import nl.dionsegijn.konfetti.KonfettiView;

/**
 * The launching intent must carry extras with the keys ModeLevel, numLetters and demo, because
 * onStart reads them through getExtras(), which returns null for an intent with no extras.
 */
public class tutorial extends AppCompatActivity {
    Button btnSetting, btnCancel, btnHint;
    TextView numberOfLetters, preView1, preView2, preView3, preView4, txtHints;

    LinearLayout imageArea, linearLayout, main, linearLayout2, letter1, letter2, letter3, letter4,
            letter5, letter6, letter7, letter8, letter9;
    ImageView imageScroll, imgArrow,imgRight, imgLeft;

    KonfettiView viewKonfetti;
    Button btnNext;
    ImageView imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven, imageEight, imageNine;
    ImageView train;
    Button moveR, moveL;
    private GestureDetectorCompat detector;
    private CountDownTimer sequencer;

    /**
     * Screen X of each of the nine slots, indexed 0 to 8 like currentP; setImage rebuilds it, and
     * the move handlers place imageScroll at stepWide.get(currentP.get(0)).
     */
    final ArrayList<Float> stepWide = new ArrayList<>();
    /**
     * The nine slot ImageViews in slot order; the index is shared with stepWide and currentP, so
     * the add order in onCreate must follow letter1 to letter9.
     */
    ArrayList<ImageView> imageTracker = new ArrayList<>();
    /**
     * Holds one element, the slot index of the falling letter, kept between 0 and 8 by the move
     * handlers and starting at 4, the middle slot.
     */
    final ArrayList<Integer> currentP = new ArrayList<>();
    final ArrayList<Boolean> posChanged = new ArrayList<>();
    final ArrayList<Boolean> showAction = new ArrayList<>();
    /**
     * Four swipe gates in the order left, right, up, down; a gate set to 1 lets onSwipe act on
     * that direction, and each accepted swipe opens the next one.
     */
    ArrayList<Integer> allowed = new ArrayList<>();
    /**
     * Marks, per swipe direction, that the step has been done, so the hint that follows it is set
     * only the first time.
     */
    ArrayList<Boolean> done = new ArrayList<>();
    /**
     * The screen size and density are kept as single-element lists and read with get(0); the hint
     * positions and popup sizes are computed from them.
     */
    ArrayList<Integer> screenHt = new ArrayList<>();
    ArrayList<Integer> screenWd = new ArrayList<>();
    ArrayList<Float> screenDn = new ArrayList<>();
    /**
     * Index 0 becomes 1 once the drop animation ends, and moveLclick moves the letter only then;
     * moveLclick sets index 1 after a move.
     */
    ArrayList<Integer> leftRight = new ArrayList<>();
    /**
     * Whether the left (index 0) and right (index 1) buttons have already shown their follow-up
     * hint; both are reset after the first letter so the hints repeat for the second.
     */
    ArrayList<Boolean> leftRightDone = new ArrayList<>();
    /**
     * Gets one entry appended at each scripted step of the lesson.
     */
    ArrayList<Integer> stepTrack = new ArrayList<>();
    final ArrayList<Integer> newList = new ArrayList<>();
    final ArrayList<ObjectAnimator> animTrack = new ArrayList<>();

    /**
     * ModeLevel and letterSize come from the intent and are passed back to MainActivity;
     * oneLetterDone switches nextStep and the down swipe from the first letter to the second.
     */
    private Boolean ModeLevel, failFlag, oneLetterDone, twoLetterDone, startedFlag, demoFlag;
    /**
     * posOfT is the slot where the first letter landed, which the second drop is compared against.
     */
    private int letterSize, posOfT;
    private Boolean newBornFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        Log.i("Tag","This is onCreate in Tutorial");
        startedFlag = false;
        posOfT =1;
        failFlag = false;
        // Fades this screen in and the previous one out.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        oneLetterDone = false;
        twoLetterDone = false;
        demoFlag = false;

        imageTracker.clear();
        newList.clear();

        moveL = findViewById(R.id.moveL);
        moveR = findViewById(R.id.moveR);
        imageArea = findViewById(R.id.imageArea);
        imgLeft = findViewById(R.id.imgLeft);
        imgRight = findViewById(R.id.imgRight);
        linearLayout2 = findViewById(R.id.linearLayout2);
        moveR = findViewById(R.id.moveR);
        moveL = findViewById(R.id.moveL);
        linearLayout=findViewById(R.id.linearLayout);
        btnNext=findViewById(R.id.btnNext);
        screenHt.clear();
        screenWd.clear();
        screenDn.clear();
        leftRight.clear();
        leftRightDone.clear();
        animTrack.clear();
        stepTrack.clear();
        // Screen metrics are captured once here; every hint position and popup size is derived
        // from them.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWd.add(metrics.widthPixels);
        screenHt.add(metrics.heightPixels);
        screenDn.add(metrics.density);

        showAction.clear();
        showAction.add(false);
        allowed.clear();
        done.clear();

        // Starts at slot 4 because setImage places the letter at stepWide.get(4).
        currentP.add(0, 4);
        allowed.add(0, 0);
        allowed.add(1, 0);
        allowed.add(2, 0);
        allowed.add(3, 0);
        // Both button gates start closed, so the buttons do nothing until the drop animation in
        // nextStep opens them.
        leftRight.add(0,0);
        leftRight.add(1,0);
        leftRightDone.add(false);
        leftRightDone.add(false);

        done.add(0, false);
        done.add(1, false);
        done.add(2, false);
        done.add(3, false);
        posChanged.clear();
        posChanged.add(0, false);

        // Each slot view is added right after lookup, so imageTracker index i matches the
        // letter(i+1) view that setImage measures into stepWide index i.
        imageOne = findViewById(R.id.imageOne);
        imageTracker.add(imageOne);
        imageTwo = findViewById(R.id.imageTwo);
        imageTracker.add(imageTwo);
        imageThree = findViewById(R.id.imageThree);
        imageTracker.add(imageThree);
        imageFour = findViewById(R.id.imageFour);
        imageTracker.add(imageFour);
        imageFive = findViewById(R.id.imageFive);
        imageTracker.add(imageFive);
        imageSix = findViewById(R.id.imageSix);
        imageTracker.add(imageSix);
        imageSeven = findViewById(R.id.imageSeven);
        imageTracker.add(imageSeven);
        imageEight = findViewById(R.id.imageEight);
        imageTracker.add(imageEight);
        imageNine = findViewById(R.id.imageNine);
        imageTracker.add(imageNine);
        moveL.setOnClickListener(moveLclick);
        moveR.setOnClickListener(moveRclick);

        // Both buttons start disabled; the end of the drop animation enables moveL, and moveLclick
        // enables moveR, which enforces the left-then-right order.
        moveL.setEnabled(false);
        moveR.setEnabled(false);

        // Touches on the drop area go through imageAreaTouch to this detector, which reports
        // swipes to onSwipeListener.
        detector = new GestureDetectorCompat(this, onSwipeListener);
        imageArea.setOnTouchListener(imageAreaTouch);
        btnNext.setOnClickListener(nextStep);

    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These locals shadow the fields of the same name, so the anonymous callbacks below
        // capture the views found here.
        final TextView numberOfLetters = findViewById(R.id.numberOfLetters);
        final TextView preView1 = findViewById(R.id.preView1);
        final TextView preView2 = findViewById(R.id.preView2);
        final TextView preView3 = findViewById(R.id.preView3);
        final TextView preView4 = findViewById(R.id.preView4);
        final LinearLayout imageArea = findViewById(R.id.imageArea);
        final TextView txtHints = findViewById(R.id.txtHints);
        imgRight = findViewById(R.id.imgRight);
        imgLeft = findViewById(R.id.imgLeft);
        imgArrow = findViewById(R.id.imgArrow);
        final Button btnNext = findViewById(R.id.btnNext);

        // getBoolean and getInt fall back to the given defaults when a key is absent, so
        // numLetters defaults to 2.
        ModeLevel = getIntent().getExtras().getBoolean("ModeLevel", false);
        letterSize=getIntent().getExtras().getInt("numLetters",2);
        demoFlag=getIntent().getExtras().getBoolean("demo",false);
        // Fills newList with 0 to letterSize-1; for letterSize 3 it becomes 0, 1, 2.
        for (int i=0;i<letterSize;i++)
        {
            newList.add(i,i);
        }
        // Shows preview slots by word length: for 1 or 2 letters none of preView1 to preView3, for
        // 3 only preView3, for 4 preView2 and preView3, and for 5 to 8 all three; other values
        // leave the layout's visibility as it is.
        switch (letterSize)
        {
            case 3:
                preView1.setVisibility(View.GONE);
                preView3.setVisibility(View.VISIBLE);
                preView2.setVisibility(View.GONE);
                break;
            case 2:
                preView1.setVisibility(View.GONE);
                preView3.setVisibility(View.GONE);
                preView2.setVisibility(View.GONE);
                break;
            case 1:
                preView1.setVisibility(View.GONE);
                preView2.setVisibility(View.GONE);
                preView3.setVisibility(View.GONE);
                break;
            case 4:
                preView1.setVisibility(View.GONE);
                preView3.setVisibility(View.VISIBLE);
                preView2.setVisibility(View.VISIBLE);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                preView1.setVisibility(View.VISIBLE);
                preView3.setVisibility(View.VISIBLE);
                preView2.setVisibility(View.VISIBLE);
                break;

        }


        // startedFlag is set inside the listener, so an onStart after the first layout does not
        // register it again and the lesson starts only once.
        if(!startedFlag) {
            imageArea.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // runs once, after the first layout pass, so view positions are known

                            imageArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            startedFlag = true;
                            // The counter shows 2 for this lesson whatever numLetters was passed.
                            numberOfLetters.setText("2");

                            btnNext.setVisibility(View.INVISIBLE);
                            // setImage reads the slot views' X positions, which are only valid
                            // after layout, so it must run inside this listener.
                            setImage(100f, 'N');
                            preView4.setVisibility(View.VISIBLE);
                            preView4.setText("I");
                            imgRight.setVisibility(View.INVISIBLE);
                            imgLeft.setVisibility(View.INVISIBLE);
                            imageArea.setBackgroundResource(R.drawable.img_bg_liner);
                            txtHints.setVisibility(View.VISIBLE);
                            txtHints.setText("Letter always drops from here");
                            // On Android 6.0 and lower the hint gets a plain color background
                            // instead of the drawable from the layout.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                                txtHints.setBackgroundResource(R.color.blueBack);
                            }
                            // Raises the top padding for longer hints: 15 for one line, 25 for
                            // two.
                            if (txtHints.getLineCount() == 1) txtHints.setPadding(8,15,8,8);
                            if (txtHints.getLineCount() == 2) txtHints.setPadding(8,25,8,8);
                            txtHints.bringToFront();
                            // After 2150 ms the lesson advances by clicking btnNext, which runs
                            // nextStep's first-letter branch because oneLetterDone is still false.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stepTrack.add(0);
                                    btnNext.performClick();
                                }
                            }, 2150);
                        }
                    });
        }

    }


    /**
     * Each direction is handled only while its allowed gate is 1; a handled swipe returns true,
     * and a closed gate returns false so the gesture is not consumed.
     */
    OnSwipeListener onSwipeListener = new OnSwipeListener() {
        @Override
        public boolean onSwipe(Direction direction) {
            // Looks the views up again on each swipe and stores them in the fields that the click
            // handlers also use.
            preView4 = findViewById(R.id.preView4);
            imageScroll = findViewById(R.id.imageScroll);
            final LinearLayout imageArea = findViewById(R.id.imageArea);
            imageOne = findViewById(R.id.imageOne);
            txtHints = findViewById(R.id.txtHints);
            imgArrow = findViewById(R.id.imgArrow);
// Swipe will not be processed, if the allowed flag is not True, which is set when the condition in the previous level
// had been satisfied
            if (direction == Direction.left) {
                if (allowed.get(0) == 1) {
                    // Reuses the left-button handler, which moves the letter one slot left because
                    // leftRight(0) is already 1, and skips its hint because leftRightDone(0) is
                    // already true.
                    moveLclick.onClick(imageScroll);  done.set(0, true);
                    if (!done.get(1)) {
                        // Caps the hint at two fifths of the screen width, places it at the left
                        // edge 100 px above the vertical middle; on a 1080 by 1920 screen that is
                        // 432 px wide at Y 860.
                        txtHints.setMaxWidth(2*screenWd.get(0)/5);
                        txtHints.setText("Swipe right to move letter to right");
                        txtHints.setX(0);
                        txtHints.setY(screenHt.get(0)/2 - 100);
                        imgArrow.setImageResource(R.drawable.arrow_swiperight);
                    }
                    // Opens the right-swipe gate even when the left swipe repeats.
                    allowed.set(1, 1);
                    return true;
                } else return false;
            }
            if (direction == Direction.right) {
                if (allowed.get(1) == 1 ) {
                    // Moves one slot right through moveRclick; the right-swipe hint and the
                    // lowering of the letter happen only before the first up swipe.
                    moveRclick.onClick(imageScroll);  done.set(1, true);
                    if (!done.get(2)) {
                        txtHints.setMaxWidth(2*screenWd.get(0)/5);
                        txtHints.setText("Swipe up to move letter up, gives you extra time");
                        txtHints.setX(0);
                        txtHints.setY(screenHt.get(0)/2 - 100);
                        final LinearLayout dropArea = findViewById(R.id.imageArea);
                        imageScroll = findViewById(R.id.imageScroll);
                        imageScroll.setVisibility(View.VISIBLE);
                        int heightLinear = dropArea.getHeight();
                        // Lowers the letter to two fifths of the drop area height in integer math,
                        // for example 200 px for a 500 px area, so that the up swipe has room to
                        // lift it.
                        ObjectAnimator animPos = ObjectAnimator.ofFloat(imageScroll,"translationY",
                                heightLinear * 2/5);
                        animPos.setDuration(1000);
                        animPos.start();
                        animTrack.add(animPos);
                        imgArrow.setImageResource(R.drawable.arrowup);
                        imgArrow.setMaxWidth(60);
                        imgArrow.setMinimumWidth(59);
                        imgArrow.setMaxHeight(120);
                        imgArrow.setMinimumHeight(119);
                        // The up gate opens only inside this first-time branch; it stays open
                        // afterwards.
                        allowed.set(2, 1);
                    }
                    return true;
                } else return false;
            }
            if (direction == Direction.up) {
                if (allowed.get(2) == 1 ) {
                    // Jumps the letter back to the top of the drop area, which is the extra time
                    // the hint describes.
                    imageScroll.setY(imageArea.getY());
                    done.set(2, true);
                    if (!done.get(3)) {
                        txtHints.setMaxWidth(2*screenWd.get(0)/5);
                        txtHints.setText("Swipe down to place in desired slot");
                        txtHints.setX(0);
                        txtHints.setY(screenHt.get(0)/2 - 100);
                        final LinearLayout dropArea = findViewById(R.id.imageArea);
                        imageScroll = findViewById(R.id.imageScroll);
                        imageScroll.setVisibility(View.VISIBLE);
                        // Drops the letter again, this time to one fifth of the area height, for
                        // example 100 px for a 500 px area.
                        ObjectAnimator animPos = ObjectAnimator.ofFloat(imageScroll,"translationY",
                                                                        dropArea.getHeight() / 5);
                        animPos.setDuration(1000);
                        animPos.start();
                        animTrack.add(animPos);
                        animPos.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                    // The down gate opens on every up swipe, not only the first.
                    imgArrow.setImageResource(R.drawable.arrowdown);
                    allowed.set(3, 1);
                    return true;
                } else return false;
            }

            if (direction == Direction.down) {
                if (allowed.get(3) == 1 ) {
                    // First letter: the down swipe lands it in the current slot and sets up the
                    // second letter.
                    if (! oneLetterDone) {
                        done.set(3, true);
                        // Closing all gates and disabling the buttons stops input until nextStep's
                        // second drop animation re-enables moveL.
                        allowed.set(0, 0);
                        allowed.set(1, 0);
                        allowed.set(2, 0);
                        allowed.set(3, 0);
                        oneLetterDone = true;
                        leftRightDone.set(0, false);
                        leftRightDone.set(1, false);
                        imgArrow.setVisibility(View.INVISIBLE);
                        Log.i("Tag", "currentP(0) is: " + String.valueOf(currentP.get(0)));
                        imageTracker.get(currentP.get(0)).setTag("I");
                        imageTracker.get(currentP.get(0)).setVisibility(View.VISIBLE);
                        imageTracker.get(currentP.get(0)).setImageDrawable(imageScroll.getDrawable());
                        imageScroll.setVisibility(View.INVISIBLE);
                        txtHints.setVisibility(View.INVISIBLE);
                        setImage(100f, 'I');
                        preView4.setText("");
                        // The gate and done lists are rebuilt with four zero or false entries so
                        // the swipe chain starts over for the second letter.
                        allowed.clear();
                        allowed.add(0, 0);
                        allowed.add(1, 0);
                        allowed.add(2, 0);
                        allowed.add(3, 0);
                        done.clear();
                        done.add(0, false);
                        done.add(1, false);
                        done.add(2, false);
                        done.add(3, false);
                        moveR.setEnabled(false);
                        moveL.setEnabled(false);
                        leftRight.set(0, 0);
                        // posOfT must be read before currentP is reset to 4 below.
                        posOfT = currentP.get(0);
                        // Slot 0 has no slot to its left, so the second letter can never be placed
                        // to the left of the first one.
                        if (currentP.get(0) == 0) {
                            failFlag = true;
                        }
                        // The second letter starts in the middle slot, where setImage put it.
                        currentP.set(0, 4);

                        // oneLetterDone is already true, so this click runs nextStep's
                        // second-letter branch.
                        btnNext.performClick();
                    }

                    else {
                        // Win when the second letter lands left of the first; for example posOfT 4
                        // and currentP 2.
                        if (currentP.get(0) < posOfT) {
                            Collections.fill(allowed, 0); // the lesson is over: no more swipes
                            imgArrow.setVisibility(View.INVISIBLE);
                            imageScroll.setEnabled(false);
                            imageTracker.get(currentP.get(0)).setVisibility(View.VISIBLE);
                            imageTracker.get(currentP.get(0)).setImageDrawable(imageScroll.getDrawable());
                            imageScroll.setVisibility(View.INVISIBLE);
                            txtHints.setText("");
                            txtHints.setVisibility(View.INVISIBLE);
                            // Waits 1550 ms so the message appears after the score popup has
                            // dismissed itself at 1500 ms; demo mode shows no score popup, so it
                            // waits only 100 ms.
                            int resultDelay = 1550;
                            if (demoFlag) {
                                resultDelay = 100;
                            }
                            // The win scores once, 50 a letter; demo mode awards no points.
                            if (!demoFlag) {
                                popupWindowScore(2);
                            }
                            new CountDownTimer(resultDelay, 50) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }
                                @Override
                                public void onFinish() {
                                    popAwesome("Awesome, you did it!");
                                }
                            }.start();
                        }

                        else if (currentP.get(0) > posOfT) {
                            Collections.fill(allowed, 0);
                            imgArrow.setVisibility(View.INVISIBLE);
                            btnNext.setVisibility(View.INVISIBLE);
                            btnNext.setText("Play");
                            imgArrow.setVisibility(View.INVISIBLE);
                            imageTracker.get(currentP.get(0)).setTag("1");
                            imageTracker.get(currentP.get(0)).setVisibility(View.VISIBLE);
                            imageTracker.get(currentP.get(0)).setImageDrawable(imageScroll.getDrawable());
                            imageScroll.setVisibility(View.INVISIBLE);
                            txtHints.setText("");
                            txtHints.setVisibility(View.INVISIBLE);
                            popAwesome("Sorry you lost but you got the idea!");
                        }
// when newly inserted letter is at the same location
                        else if (currentP.get(0) == posOfT) {
                            Toast toast = Toast.makeText(tutorial.this, "Please use different slot",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                    return true;
                } else return false;
            }
            // Any other direction is left to the base listener.
            return super.onSwipe(direction);
        }
    };

    private View.OnClickListener nextStep = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            preView4 = findViewById(R.id.preView4);
            final TextView txtHints = findViewById(R.id.txtHints);
            numberOfLetters = findViewById(R.id.numberOfLetters);
            final LinearLayout linearLayout = findViewById(R.id.linearLayout);
            final ImageView imgLeft = findViewById(R.id.imgLeft);
            final ImageView imgRight = findViewById(R.id.imgRight);
            imageArea = findViewById(R.id.imageArea);
            // Positions of the preview slot and the top bar are read at click time and used by the
            // timer's hint placements.
            float preView4X = preView4.getX();
            float topBarY = linearLayout.getY();
            int topBarHeight = linearLayout.getHeight();
            ImageView btnHint = findViewById(R.id.btnHint);
            // Main Tutorial In Action
            if (! oneLetterDone) {
                // Runs 6400 ms with 50 ms ticks; the three hints are set when the remaining time
                // falls in 6250 to 6400, 4250 to 4350 and 2350 to 2450 ms, and each window spans
                // more than one tick, so a hint's code can run more than once.
                sequencer = new CountDownTimer(6400,50) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if ((millisUntilFinished >= 6250) & (millisUntilFinished < 6400) ) {
                            txtHints.setY(topBarY + topBarHeight);
                            txtHints.setText("Shows next letters to drop");
                            txtHints.setMaxWidth(2*screenWd.get(0)/5);
                            // Centers the hint under the preview slot: with preView4 at X 600 and
                            // a hint 200 px wide, X becomes 500.
                            txtHints.setX(preView4X - txtHints.getWidth()/2);
                            int lineC = txtHints.getLineCount();
                            // Top padding grows by 10 per line of text, giving 35 for two lines.
                            txtHints.setPadding(8, 15 + (lineC *10), 8, 8);
                            stepTrack.add(1);
                        }
                        if ((millisUntilFinished >= 4250) & (millisUntilFinished <=4350) ) {
                            btnSetting = findViewById(R.id.btnSetting);
                            btnSetting.setVisibility(View.INVISIBLE);
                            float nL_x = numberOfLetters.getX();
                            float topBarTop = linearLayout.getY();
                            txtHints.setMaxWidth(2*screenWd.get(0)/5);
                            txtHints.setText("Shows number of letters in the word");
                            txtHints.bringToFront();
                            txtHints.setX(nL_x - txtHints.getWidth()/2);
                            // Shifts the hint left 10 px at a time until its right edge fits on
                            // screen: on a 1080 px screen, X 950 with width 200 takes seven steps
                            // to reach 880.
                            while ((txtHints.getX() + txtHints.getWidth()) > screenWd.get(0)) {
                                float temp = txtHints.getX();
                                temp -= 10;
                                txtHints.setX(Math.round(temp));
                            }
                            int lineC = txtHints.getLineCount();
                            txtHints.setY(topBarTop + (topBarHeight));
                            txtHints.setPadding(8, 15 + (lineC *10), 8, 8);
                            stepTrack.add(1);
                        }
                        if ((millisUntilFinished >= 2350) & (millisUntilFinished <= 2450) ) {

                            float btnHint_x = btnHint.getX();
                            float btnHint_y = btnHint.getY();
                            txtHints.setMaxWidth(2*screenWd.get(0)/5);
                            txtHints.setText("Bulb turn yellow when hint is available");
                            txtHints.setBackground(tutorial.this.getResources().
                                    getDrawable(R.drawable.tutorial_dialogleft));
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                                txtHints.setBackgroundColor(tutorial.this.getResources().
                                        getColor(R.color.t_dialog));
                            }
                            txtHints.bringToFront();
                            // Places the hint just right of the bulb button, level with its top.
                            txtHints.setX(btnHint_x + btnHint.getWidth());
                            txtHints.setY(btnHint_y);
                            stepTrack.add(1);
                        }
                    }

                    @Override
                    public void onFinish() {
                        txtHints.setVisibility(View.INVISIBLE);
                        final LinearLayout dropArea = findViewById(R.id.imageArea);
                        imageScroll = findViewById(R.id.imageScroll);
                        imageScroll.setVisibility(View.VISIBLE);
                        ObjectAnimator animPos = ObjectAnimator.ofFloat(imageScroll,"translationY",
                                dropArea.getHeight() / 5);
                        imageScroll.setWillNotDraw(false);
                        animPos.setDuration(1000);
                        animTrack.add(animPos);
                        animPos.start();
                        animPos.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                imgRight.setVisibility(View.INVISIBLE);
                                imgLeft.setVisibility(View.VISIBLE);
                                imgLeft.bringToFront();
                                txtHints.setVisibility(View.VISIBLE);
                                txtHints.setText("Use left button to move letter to left");
                                txtHints.setBackgroundResource(R.drawable.tutorial_text);
                                txtHints.setMaxWidth(2 * screenWd.get(0) / 5);
                                txtHints.setX(0);
                                txtHints.setY(screenHt.get(0) / 2 - 100);
                                stepTrack.add(1);
                                // Opens the left-button gate that moveLclick checks, and enables
                                // the button itself.
                                leftRight.set(0, 1);
                                moveL.setEnabled(true);
                                // Aligns the down arrow over the left button to point at it.
                                imgLeft.setX(moveL.getX());
                                imgLeft.setImageResource(R.drawable.arrowdown);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });

                    }
                }.start();
            }
            else// Second Letter
            {
                // Second letter: the same drop is replayed without the timed hints, and the goal
                // is stated once it ends.
                final LinearLayout dropArea = findViewById(R.id.imageArea);
                imageScroll = findViewById(R.id.imageScroll);
                imageScroll.setVisibility(View.VISIBLE);
                ObjectAnimator animPos = ObjectAnimator.ofFloat(imageScroll,"translationY",
                                                                dropArea.getHeight() / 5);
                imageScroll.setWillNotDraw(false);
                animPos.setDuration(1000);
                animTrack.add(animPos);
                animPos.start();
                animPos.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        txtHints.setMaxWidth(2*screenWd.get(0)/5);
                        txtHints.setX(0);
                        txtHints.setY(screenHt.get(0)/2 - 100);
                        // Re-opens the left-button gate and enables moveL so the button-then-swipe
                        // chain runs again; leftRightDone was reset by the first drop, so each
                        // hint shows again.
                        leftRight.set(0,1);
                        imgLeft.setX(moveL.getX());
                        imgLeft.setVisibility(View.VISIBLE);
                        imgLeft.setImageResource(R.drawable.arrowdown);
                        imgLeft.bringToFront();
                        imgRight.setVisibility(View.INVISIBLE);
                        txtHints.setVisibility(View.VISIBLE);
                        txtHints.setText("To succeed, keep I to left of N");
                        txtHints.setBackgroundResource(R.drawable.tutorial_text);
                        stepTrack.add(1);
                        moveL.setEnabled(true);
                        stepTrack.add(1);
                    }
                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }
    };

    private View.OnTouchListener imageAreaTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Passes every touch to the gesture detector and reports the event as handled only
            // when the detector consumes it.
            return detector.onTouchEvent(event);
        }
    };

    private View.OnClickListener moveLclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reached both from the button and from a left swipe, which passes imageScroll as the
            // view.
            imageScroll = findViewById(R.id.imageScroll);
            imgRight = findViewById(R.id.imgRight);
            imgLeft = findViewById(R.id.imgLeft);

            txtHints = findViewById(R.id.txtHints);
            moveR = findViewById(R.id.moveR);
            moveL = findViewById(R.id.moveL);
            viewKonfetti = findViewById(R.id.viewKonfetti);
            imgLeft.setVisibility(View.INVISIBLE);
            linearLayout2 = findViewById(R.id.linearLayout2);
            float pos = linearLayout2.getY();

            // The first press points to the right button next; later presses, including those from
            // left swipes, skip this hint.
            if (!leftRightDone.get(0)) {
                txtHints.setBackgroundResource(R.drawable.tutorial_text);
                txtHints.setText("Use right button to move letter to right");
                txtHints.setMaxWidth(2*screenWd.get(0)/5);
                txtHints.setX(0);
                txtHints.setY(screenHt.get(0)/2 - 100);
                // Adds 5 px to the hint height and deepens the top padding when the text wraps to
                // two or three lines.
                int dialogHT = txtHints.getHeight();
                if (txtHints.getLineCount() == 2) {
                    txtHints.setPadding(8, 20, 8,8);
                    txtHints.setHeight(dialogHT + 5);
                }
                if (txtHints.getLineCount() == 3) {
                    txtHints.setPadding(8, 25, 8,8);
                    txtHints.setHeight(dialogHT + 5);
                }
                imgLeft.setVisibility(View.INVISIBLE);
                imgRight.setVisibility(View.VISIBLE);
                imgRight.bringToFront();
                imgRight.setImageResource(R.drawable.arrowdown);
                imgRight.setX(moveR.getX());
            }
            // Pressing left, even with the gate closed, is what makes the right button usable.
            moveR.setEnabled(true);

            int currentVal = currentP.get(0);
            // Moves only after the drop animation has opened the gate; the index stops at 0, so
            // pressing at slot 0 keeps the letter there.
            if (leftRight.get(0) == 1) {
                if (currentVal != 0) {
                    currentP.set(0, currentVal - 1);
                }
                // During the first letter, reaching slot 1 warns that slot 0 should stay free,
                // since the second letter has to go to the left of the first.
                if ((currentP.get(0) == 1) & !oneLetterDone){
                    Toast.makeText(tutorial.this,"Keep space on left for next letter", Toast.LENGTH_SHORT).show();
                }
                imageScroll.setX(stepWide.get(currentP.get(0)));
                posChanged.set(0, true);
                leftRightDone.set(0, true);
                leftRight.set(1,1);
            }
        }
    };

    private View.OnClickListener moveRclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            imageScroll = findViewById(R.id.imageScroll);
            imgArrow = findViewById(R.id.imgArrow);
            txtHints = findViewById(R.id.txtHints);

            imgRight = findViewById(R.id.imgRight);
            imgRight.setVisibility(View.INVISIBLE);
            int currentVal = currentP.get(0);
            // The index stops at 8, the last slot; unlike the left move, this one needs no gate,
            // so only the disabled state of moveR holds it back.
            if (currentVal != 8) {
                currentP.set(0, currentVal + 1);
            }
            imageScroll.setX(stepWide.get(currentP.get(0)));
            posChanged.set(0, true);
            // The first right press opens the left-swipe gate and shows its arrow, which starts
            // the swipe part of the lesson.
            if (!leftRightDone.get(1)) {
                txtHints.setBackgroundResource(R.drawable.tutorial_text);
                txtHints.setMaxWidth(2 * screenWd.get(0) / 5);
                txtHints.setText("Swipe to left to move letter to left");
                imgArrow.setImageResource(R.drawable.arrow_swipeleft);
                imgArrow.setVisibility(View.VISIBLE);
                txtHints.setX(0);
                txtHints.setY(screenHt.get(0) / 2 - 100);

                imgArrow.bringToFront();
                imgArrow.setMaxWidth(120);
                imgArrow.setMinimumWidth(119);
                imgArrow.setMaxHeight(60);
                imgArrow.setMinimumHeight(59);
                txtHints.bringToFront();
                allowed.set(0, 1);
            }
            leftRightDone.set(1,true);
        }
    };

    /**
     * Shows the closing message in a non-focusable popup two thirds of the screen wide and half as
     * tall, for example 720 by 960 on a 1080 by 1920 screen.
     */
    private void popAwesome(String message) {
        imgArrow = findViewById(R.id.imgArrow);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().
                getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.tutorial_awesome, null);

        int width = 2 * screenWd.get(0) / 3;
        int height = 1 * screenHt.get(0) / 2;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, false);
        final TextView txtAwesome = popupView.findViewById(R.id.txtAwesome);
        final TextView letsContinue = popupView.findViewById(R.id.letsContinue);
        final TextView txtSettingInfo = popupView.findViewById(R.id.txtSettingInfo);

        Button btnOk = popupView.findViewById(R.id.btnOk);
        txtAwesome.setText(message);
        popupWindow.setElevation(20);
        popupWindow.setAnimationStyle(R.style.popup_fade_animation);
        // In demo mode the line inviting the user to continue is hidden.
        if (demoFlag) letsContinue.setVisibility(View.INVISIBLE);
        // The result timer can fire after the activity is gone, and a popup needs a live window to
        // attach to.
        if (!isDestroyed()) {
            popupWindow.showAtLocation(imgArrow, Gravity.CENTER, 0, 0);
        }
        // Android 6.0 and lower get flat dark blue colors instead of the button drawable.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            txtAwesome.setTextColor(this.getResources().getColor(R.color.drkBlueTxt));
            txtSettingInfo.setTextColor(this.getResources().getColor(R.color.drkBlueTxt));
            letsContinue.setTextColor(this.getResources().getColor(R.color.drkBlueTxt));
            btnOk.setBackgroundResource(R.color.drkBlueTxt);
        } else {
            btnOk.setBackgroundResource(R.drawable.btn_howtoplay);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Outside demo mode the game opens with the same mode and word length this screen
                // received; demo mode returns to primary. CLEAR_TASK removes this screen from the
                // back stack in both cases.
                if (!tutorial.this.demoFlag) {
                    Intent intent = new Intent(tutorial.this, MainActivity.class);
                    intent.putExtra("ModeLevel", ModeLevel);
                    intent.putExtra("numLetters", letterSize);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    tutorial.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(tutorial.this, primary.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    tutorial.this.startActivity(intent);
                }
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Adds letterCount × 50 points to the stored score and saves it before the popup shows. The
     * popup animates from the old total to the new one.
     */
    private void popupWindowScore(int letterCount) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.points_pop_up, null);
        final TickerView ticker= popupView.findViewById(R.id.scoreTicker);
        final ImageView imgArrow = findViewById(R.id.imgArrow);

        SharedPreferences prefs = getSharedPreferences("com.jallera.newcollect.settings", MODE_PRIVATE);
        // Reads the stored total, taking 0 when no score has been saved yet.
        int pScore = prefs.getInt("score", 0);
        String preScore = String.valueOf(pScore);

        // Two letters earn 100 points, so a stored 1000 becomes 1100.
        int rPoints = letterCount * 50;
        int totalScore = pScore + rPoints;
        String newScore = String.valueOf(totalScore);
        SharedPreferences preferences = getSharedPreferences("com.jallera.newcollect.settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // apply writes the new total in the background, so the popup does not wait for the disk.
        editor.putInt("score", totalScore);
        editor.apply();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int roundedDensity = Math.round(displayMetrics.density);
        // The width grows with the digit count of the new total: density 3 and 1100 give 30 + 3 ×
        // 35 × 4 = 450 px.
        int width = 30 + (roundedDensity * 35 * newScore.length());
        // The height is 75 px per rounded density unit, with 10 px more on density 1 screens,
        // giving 85 there.
        int height = Math.round(displayMetrics.density) * 75;
        if (displayMetrics.density == 1.0F) height += 10;
        boolean focusable = true; // lets taps outside the popup also dismiss it
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
        ticker.setText(preScore);
        popupWindow.setElevation(20);
        popupWindow.showAtLocation(imgArrow, Gravity.CENTER, 0, 0);
        onEnterAnimationComplete();
        // Setting the old total, then a blank, then the new total with the digital font makes the
        // ticker roll to the new value.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/digitaldream.ttf");
        ticker.setTypeface(typeface);
        ticker.setText("");
        ticker.setTextColor(Color.parseColor("#64dd17"));
        ticker.setText(newScore);
        // dismiss the popup window when touched
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
        // The popup closes itself after 1500 ms if it has not been touched; the win message timer
        // is set to come just after this.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, 1500);
        onEnterAnimationComplete();
        popupView.clearAnimation();
    }

    /**
     * Needs a finished layout because it reads view positions; it rebuilds stepWide from them on
     * every call and places the letter at the top of the drop area, over the middle slot.
     */
    public void setImage(Float imgPos, Character letter) {
        stepWide.clear();
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout2 = findViewById(R.id.linearLayout2);

        letter1 = findViewById(R.id.letter1);
        letter2 = findViewById(R.id.letter2);
        letter3 = findViewById(R.id.letter3);
        letter4 = findViewById(R.id.letter4);
        letter5 = findViewById(R.id.letter5);
        letter6 = findViewById(R.id.letter6);
        letter7 = findViewById(R.id.letter7);
        letter8 = findViewById(R.id.letter8);
        letter9 = findViewById(R.id.letter9);

        // A slot's screen X is its X inside linearLayout2 plus linearLayout2's own X.
        stepWide.add(0, letter1.getX() + linearLayout2.getX());
        stepWide.add(1, letter2.getX() + linearLayout2.getX());
        stepWide.add(2, letter3.getX() + linearLayout2.getX());
        stepWide.add(3, letter4.getX() + linearLayout2.getX());
        stepWide.add(4, letter5.getX() + linearLayout2.getX());
        stepWide.add(5, letter6.getX() + linearLayout2.getX());
        stepWide.add(6, letter7.getX() + linearLayout2.getX());
        stepWide.add(7, letter8.getX() + linearLayout2.getX());
        stepWide.add(8, letter9.getX() + linearLayout2.getX());

        final LinearLayout dropArea = findViewById(R.id.imageArea);
        imageScroll = findViewById(R.id.imageScroll);
        imageScroll.setY(dropArea.getY());
        imageScroll.setX(stepWide.get(4));
        // Letters are matched case-insensitively and tagged in upper case; a letter other than I,
        // N, Y or D keeps the previous image and tag.
        switch (letter) {
            case 'i':
            case 'I':
                imageScroll.setWillNotDraw(false);
                imageScroll.setImageResource(R.drawable.i);
                imageScroll.setTag("I");
                break;

            case 'n':
            case 'N':
                imageScroll.setWillNotDraw(false);
                imageScroll.setImageResource(R.drawable.n);
                imageScroll.setTag("N");
                break;

            case 'y':
            case 'Y':
                imageScroll.setWillNotDraw(false);
                imageScroll.setImageResource(R.drawable.y);
                imageScroll.setTag("Y");
                break;

            case 'd':
            case 'D':
                imageScroll.setWillNotDraw(false);
                imageScroll.setImageResource(R.drawable.d);
                imageScroll.setTag("D");
                break;
        }
    }

    /**
     * super is not called, so the back button cannot leave the lesson; it only shows a reminder.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(tutorial.this, "Lets finish the tutorial", Toast.LENGTH_SHORT).show();
    }

}
