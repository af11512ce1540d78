/*
 * Runs word rounds one after another in a falling-letter game. onCreate applies saved settings
 * and, once imageArea is laid out, clicks btnStart; handleStart picks and shuffles a word and
 * drops its letters through dropAnimation, whose end places each letter in a slot and clicks start
 * again until newList is empty. wordCheck then joins the nine slots and branches to winRoutine,
 * which scores, counts and may level up before finishTimer2 starts the next word, or to
 * lossRoutine, whose popups offer coins, a rewarded ad or a skip. Shared flags sit in
 * single-element lists; onPause and onResume freeze and restore the falling letter, music and win
 * timer.
 */
package com.jallera.newcollect;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.robinhood.ticker.TickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity holds all round state in fields, because the callbacks of animators, timers, popups
 * and ad requests each run later on the main thread and must see the values left by earlier steps.
 */
public class MainActivity extends AppCompatActivity {

    LinearLayout main;
    private static String rewardedTest_ID = "YOUR_TEST_REWARDED_AD_UNIT_ID";
    /**
     * onCreate copies rewardedProd_ID into useReward, and createAndLoadRewardedAd passes useReward
     * as the ad unit of every rewarded ad it builds.
     */
    private static String rewardedProd_ID = "YOUR_REWARDED_AD_UNIT_ID";
    /**
     * The dictionary service that getMeaningGoogle asks for a word's definition, the word added
     * at the end.
     */
    public static String dictionaryURL = "https://api.dictionaryapi.dev/api/v2/entries/en/";
    /**
     * useReward is the ad unit that each new RewardedAd is created with.
     */
    private String useReward, useInters;
    /**
     * While true, onResume clears pauseFlag but returns before resuming the falling letter, the
     * music or the win wait. longClickPop and showHint set it before calling onPause, and their
     * close handlers clear it before calling onResume again.
     */
    private Boolean popDiagOpen;
    /**
     * Set by onPause when it cancels countDownTimer2 part way through. onResume then calls
     * finishTimer2 directly instead of restarting the timer, so the rest of the win wait is
     * skipped and the next word starts.
     */
    private Boolean timer2Cancelled;

    /**
     * The nine slot letters joined by wordCheck. Empty slots add nothing, so its length is the
     * number of letters placed; popupWindowScore gives 50 points per character, e.g. 250 for a
     * five-letter word.
     */
    private String collWord;
    private RadioGroup groupGrid, groupLetter;
    private ToggleButton toggleSound;
    // Graphics variables
    KonfettiView konfettiView;
    /**
     * Set by wordCheck to the result of the comparison just before winRoutine or lossRoutine runs.
     */
    private Boolean wonWord;
    /**
     * timerRunning2 is true from the first tick of countDownTimer2 until finishTimer2; onPause and
     * onDestroy cancel the timer only while it is true. trainTimer is true while the train sound
     * countdown is ticking.
     */
    private Boolean timerRunning, timerRunning2,trainTimer;
    /**
     * hintCounterLocal is the hints left, read from "hintCounterLevel" in level mode or
     * "hintCounterFixed" otherwise; showHint lowers it and saves it back to the same key, and
     * levelCheck resets it to 3 on a level-up.
     */
    private int gameStateTrack, hintCounterLocal,lossCount;

    /**
     * numLetters comes from the intent (default 3); outside level mode, 0 means free play and a
     * positive value a fixed letter count. hintsAllowed is 1 for words of 3 to 5 letters and 2 for
     * other lengths; hintsUsed counts hintNew uses and wordCheck resets it.
     */
    private int numLetters, hintsAllowed,hintsUsed ;

    // Listed here are the UI buttons, icons & text placeholders
    TextView textLetters, preView1, preView2, preView3, preView4, preView5,numberOfLetters;
    ImageView train;
    LinearLayout imageArea;
    ConstraintLayout fullscreen;
    ImageView imageOne, imageTwo, imageThree, imageFour, imageFive, imageSix, imageSeven, imageEight, imageNine,imageScroll;
    ImageView btnSetting,btnHint;
    LinearLayout layout2,linearLayout;
    Button moveL,moveR,btnShowAd,btnStart;
    /**
     * rewardAdAvailable follows the load callbacks of the current rewarded ad. hintAvailable turns
     * true when a definition is parsed for the current word; newHint stays true until showHint
     * charges a hint for that definition.
     */
    private Boolean adAvailable,rewardAdAvailable,hintAvailable,newHint;
    /**
     * First definition of the current word from the dictionary response, shown by showHint;
     * handleStart sets it to "" for each new word.
     */
    private String wordMean;

    /**
     * Animators of the falling letter. dropAnimation adds one per letter and each landing clears
     * the list before the next drop, so a non-empty list means a letter is falling; the move
     * buttons, swipes and the quit dialog act on it only then.
     */
    ArrayList<ObjectAnimator> animTrack = new ArrayList<>();
    /**
     * Screen width, height and density, captured once in onCreate; index 0 sizes the popups, e.g.
     * a 1080 px wide screen gives the loss popup 1080 * 6 / 8 = 810 px.
     */
    ArrayList<Integer> screenHt=new ArrayList<>();
    ArrayList<Integer> screenWd=new ArrayList<>();
    ArrayList<Float> screenDn=new ArrayList<>();
    /**
     * Holds the quit dialog builder while the dialog is up; onResume returns early while it is
     * non-empty, so the letter stays paused behind the dialog.
     */
    private ArrayList<AlertDialog.Builder> diaTrack = new ArrayList<>();

    /**
     * One entry per slot, 0 to 8: the letter that landed there, or "" if none. handleStart refills
     * it with nine empty strings for each word, and wordCheck reads all nine.
     */
    ArrayList<String> wordCollect = new ArrayList<>();
    /**
     * Index 0 is the current word in upper case; wordCheck, hintNew, revealWord and statCollector
     * read it.
     */
    final ArrayList<String> randomWordA = new ArrayList<>();
    /**
     * Index 0 is the current word shuffled; letters fall in this order, and the preview boxes show
     * the next ones.
     */
    final ArrayList<String> shuffledWordA = new ArrayList<>();

    /**
     * Positions in the shuffled word still to drop, ascending. handleStart fills 0..n-1 for a new
     * word and removes the smallest each drop; e.g. for a three-letter word [0,1,2] becomes [1,2]
     * after the first letter, and an empty list means the word is done.
     */
    final ArrayList<Integer> newList = new ArrayList<>();
    /**
     * Index 0 holds the stored "challenge" value; limit holds "userLevel", both copied in
     * onCreate.
     */
    final ArrayList<Integer> challengeInt = new ArrayList<>();
    final ArrayList<Integer> limit = new ArrayList<>();

    /**
     * X position of each of the nine slots in imageArea coordinates, slot x plus the x of its row;
     * handleStart recomputes it for every drop, and the move buttons set the falling letter's x
     * from it.
     */
    final ArrayList<Float> stepWide = new ArrayList<>();

    /**
     * Index 0 is the slot under the falling letter, kept in 0..8 by the move buttons and reset to
     * 4, the middle slot, before each drop.
     */
    final ArrayList<Integer> currentP = new ArrayList<>();

    /**
     * Index 0 is the "checkAudio" setting; every sound start checks it, and the settings popup
     * updates it at once so no restart is needed.
     */
    final ArrayList<Boolean> audioSetting = new ArrayList<>();
    /**
     * Index 0 records whether the background music was playing when onPause or the back key paused
     * it, so onResume and the quit dialog's No button start it again only in that case.
     */
    final ArrayList<Boolean> musicPlayingFlag = new ArrayList<>();
    /**
     * Index 0 is the "ModeLevel" intent extra: true for level play, false for free or fixed-letter
     * play.
     */
    final ArrayList<Boolean> modeLevel = new ArrayList<>();


    /**
     * countDownTimer delays the train sound in popupTrain; countDownTimer2 is the wait after a win
     * before finishTimer2 starts the next word.
     */
    private CountDownTimer countDownTimer, countDownTimer2;

    // The AdRequest class encapsulates all the parameters for an individual ad request.
    private AdRequest adRequest;


    // Banner ad view.
    private AdView adView;

    // The WordRandomize instance
    final WordRandomize getWord = new WordRandomize(this);

    // Used to trigger audio and popup windows . . .
    ArrayList<String> showTextStr = new ArrayList<>();
    /**
     * Duration of the train crossing in ms; winRoutine also adds it to the win wait when a
     * level-up shows the train, so the next word starts after the show. timeConfetti and
     * timeFireWorks are added the same way (plus 300 ms) for their shows.
     */
    private long  timeTrain = 3000L;
    private Long timeConfetti = 2000L;
    private long timeFireWorks = 2000L;

    // Following is a generic tag name used for log entries
    static final String TAG = "Tag";
    /**
     * Progress values live in this file: score, coins, level, userLevel, lossCount, hint counters
     * and per-length win counts. Display settings (letterSize, showGrid, speed, checkAudio) live
     * in "com.jallera.newcollect_preferences".
     */
    public static final String My_PREFS_FILENAME =
            "com.jallera.newcollect.settings";
    /**
     * The nine slot views in order, built in onStart. tagImage holds "1" for a filled slot and ""
     * for an empty one; the landing code only places a letter in a slot whose entry is "", and
     * wordCheck empties all nine.
     */
    private ArrayList<ImageView> imageArray = new ArrayList<>();
    final ArrayList<String> tagImage = new ArrayList<>();

    ArrayList<String> storage = new ArrayList<>();

    /**
     * mp loops during play and is paused and resumed with the game; the others are one-shot sounds
     * for points, win, loss, train and word reveal.
     */
    private MediaPlayer mp, mp_win, mp_lose, mp_train, mp_points,mp_reveal;
    /**
     * True between onPause and onResume. handleStart returns at once while it is set, and the win,
     * score, train and level popups and sounds are skipped.
     */
    private Boolean pauseFlag;
    private RewardedAd rewardedAd;
    /**
     * Turns raw touches on the confetti layer into swipe directions for onSwipeListener.
     */
    private GestureDetectorCompat detector;

    /**
     * Startup order: settings defaults and migrations, layout choice, view lookups, sounds and
     * mode, then a one-shot layout listener that wires buttons, sets the grid background and
     * starts the first word.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rewarded ad unit used by createAndLoadRewardedAd below.
        useReward =rewardedProd_ID;
        hintsAllowed=0;
        hintsUsed=0;
        rewardAdAvailable = false;
        adAvailable = false;
        timer2Cancelled = false;
        wonWord = false;
        collWord = "";
        pauseFlag = false;
        popDiagOpen = false;
        // Emptying the size lists first keeps the values added next at index 0, which every popup
        // reads.
        screenHt.clear();
        screenWd.clear();
        screenDn.clear();
        hintAvailable=false;

        // Detect device characteristics here . . . 
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Raw pixel sizes; density (e.g. 3.0) turns dp amounts into pixels for popup sizing.
        screenWd.add(displayMetrics.widthPixels);
        screenHt.add(displayMetrics.heightPixels);
        screenDn.add(displayMetrics.density);

        // Fade-in and fade-out transition for entering this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Two files are opened: the progress file (My_PREFS_FILENAME) and the settings file, each
        // with its own editor.
        SharedPreferences prefs = getSharedPreferences(My_PREFS_FILENAME,
                MODE_PRIVATE);
        SharedPreferences prefKey
                = getSharedPreferences("com.jallera.newcollect_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorK
                = getSharedPreferences("com.jallera.newcollect_preferences", Context.MODE_PRIVATE).edit();
        SharedPreferences.Editor editor = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE).edit();

        //  Load the existing preferences as set by the user
        // if the old setting file has the letterSize (from previous version of the app)
        if (prefs.contains("letterSize")) {
            // An old letterSize in the progress file is only logged; the layout choice below reads
            // the settings file.
            Log.i(TAG, "old setting exists for letterSize");
        }

        // A missing letterSize is stored as "0" (normal letters), so the layout choice below finds
        // a value on first run.
        if (prefKey.contains("letterSize") == false) {
            Log.i(TAG, "preference file does not contain letterSize");
            // set to 0 if "letterSize" setting does not exist.
            editorK.putString("letterSize", "0");
            editorK.apply();
        }
        // Get the setting saved in the preferences . . .
        String letterSizeSetting = prefKey.getString("letterSize", "0");
        // true means large letters
        final boolean largeLetters = !letterSizeSetting.equals("0");

        // Any letterSize other than "0" selects the large-letter layout; the same flag later picks
        // the large grid drawables.
        if (prefKey.contains("letterSize")) {
            if (largeLetters == false) {
                setContentView(R.layout.activity_main);
            } else {
                setContentView(R.layout.activity_main_large);
            }
        } else {
            setContentView(R.layout.activity_main);
        }
        // When the settings file has no showGrid yet, the int from the progress file is copied as
        // text, or 1 (dot grid) if neither file has it.
        if (prefKey.contains("showGrid") == false) {
            // this setting is a new one, so check for old setting value, if available use it,
            // otherwise set to its original default of 1.
            int gridSet;
            if (prefs.contains("showGrid")) {
                gridSet = prefs.getInt("showGrid", 1);
            } else {
                gridSet = 1;
            }
              editorK.putString("showGrid", String.valueOf(gridSet));
            editorK.apply();
        }
        // An old int speed is copied into the settings file as text: 4000 stays, 7000 and 9000
        // become 7000, 10000 and 12000 become 10000, and any other value becomes 7000. Without an
        // old value no key is written and readers fall back to "7000".
        if (prefKey.contains("speed") == false) {
            if (prefs.contains("speed")) {
                int speedSet = prefs.getInt("speed", 7000);
                int newSpeed = 7000;
                switch (speedSet) {
                    case 4000:
                        newSpeed = 4000;
                        break;
                    case 7000:
                        newSpeed = 7000;
                        break;
                    case 9000:
                        newSpeed = 7000;
                        break;
                    case 10000:
                        newSpeed = 10000;
                        break;
                    case 12000:
                        newSpeed = 10000;
                        break;
                }
                editorK.putString("speed", String.valueOf(newSpeed));
                editorK.apply();
            }
        }

        // initialize hint counter variables . . .
        if (prefs.contains("hintCounterFixed")==false) {
            // First-run hint allowances: 5 for fixed-letter play and 3 per level for level play.
            editor.putInt("hintCounterFixed", 5);
            editor.apply();
        }
        if (prefs.contains("hintCounterLevel")==false) {
            editor.putInt("hintCounterLevel", 3);
            editor.apply();
        }
        // View lookups; these only succeed after setContentView above, and which layout was set
        // decides the letter size.
        numberOfLetters = findViewById(R.id.numberOfLetters);
        preView1 = findViewById(R.id.preView1);
        preView2 = findViewById(R.id.preView2);
        preView3 = findViewById(R.id.preView3);
        preView4 = findViewById(R.id.preView4);
        preView5 = findViewById(R.id.preView5);
        textLetters= findViewById(R.id.textLetters);

        btnStart = findViewById(R.id.btnStart);
        imageOne = findViewById(R.id.imageOne);
        imageTwo = findViewById(R.id.imageTwo);
        imageThree = findViewById(R.id.imageThree);
        imageFour = findViewById(R.id.imageFour);
        imageFive = findViewById(R.id.imageFive);
        imageSix = findViewById(R.id.imageSix);
        imageSeven = findViewById(R.id.imageSeven);
        imageEight = findViewById(R.id.imageEight);
        imageNine = findViewById(R.id.imageNine);
        moveL = findViewById(R.id.moveL);
        moveR = findViewById(R.id.moveR);
        imageArea = findViewById(R.id.imageArea);
        layout2 = findViewById(R.id.linearLayout2);
        moveR = findViewById(R.id.moveR);
        moveL = findViewById(R.id.moveL);
        btnShowAd = findViewById(R.id.btnShowAd);
        btnSetting = findViewById(R.id.btnSetting);
        linearLayout=findViewById(R.id.linearLayout);
        // This local btnHint receives the click and long-click listeners in the layout callback;
        // other methods look the button up again into the field.
        ImageView btnHint=findViewById(R.id.btnHint);

        // Clear the arrays which store the animation objects . . . . .
        animTrack.clear();
        // The lists reused as holders are emptied so each add below lands at index 0.
        modeLevel.clear();
        audioSetting.clear();
        showTextStr.clear();
        diaTrack.clear();

        // Timers , animators and audio propertiesof those kind . . . . .
        timerRunning = false;
        // timerRunning2 turns true on the first tick of countDownTimer2.
        timerRunning2 = false;
        trainTimer=false;

        // congrats is the centre text that popups anchor to; the confetti layer also receives
        // touches for swipes.
        TextView congrats = findViewById(R.id.textCongrats);
        KonfettiView konfettiLayer = findViewById(R.id.viewKonfetti);
        // The result of primary.showFileName() is stored in storage.
        storage = primary.showFileName();

        // for the level number and user level . . . .
        Integer challenge = prefs.getInt("challenge", 1);
        // challenge and userLevel are copied into challengeInt and limit further down.
        Integer level = prefs.getInt("level", 1);
        Integer userLevel = prefs.getInt("userLevel", 1);
        lossCount = prefs.getInt("lossCount", 0);

        // Audio Setting
        Boolean audioFlag = prefKey.getBoolean("checkAudio", true);
        // Sound is on unless the user switched it off; index 0 of audioSetting is read before
        // every sound.
        audioSetting.add(audioFlag);

        // Each player is created once here; handleStart may release and recreate mp.
        mp = MediaPlayer.create(this, R.raw.drop_52);
        mp_points = MediaPlayer.create(this, R.raw.points);
        mp_win = MediaPlayer.create(this, R.raw.winner);
        mp_lose = MediaPlayer.create(this, R.raw.loser2);
        mp_train = MediaPlayer.create(this, R.raw.train);
        mp_reveal=MediaPlayer.create(this, R.raw.reveal_edited);
        // This works out to 1: Math.log(0) is negative infinity, so 1 minus the quotient is
        // positive infinity and Math.min caps it at 1, giving the reveal sound full volume.
        float volume = (float) Math.min(1, 1 - Math.log(0) / Math.log(100));
        mp_reveal.setVolume(volume, volume);

        // Determine Level Mode? or Stats mode . . .
        Intent intent = getIntent();
        // The starting intent must carry extras; a missing "ModeLevel" reads as false, which means
        // free or fixed-letter play.
        Bundle extras = getIntent().getExtras();
        Boolean modeBool = extras.getBoolean("ModeLevel");
        modeLevel.add(modeBool);
        // Level play draws on the per-level hint allowance, other play on the fixed allowance.
        if (modeLevel.get(0)) {
            hintCounterLocal = prefs.getInt("hintCounterLevel", 0);
        } else {
            hintCounterLocal = prefs.getInt("hintCounterFixed", 0);
        }
        // For Stats Mode. Or fixed letter challenge
        numLetters = intent.getIntExtra("numLetters", 3);

        // For fixed words of more than 6 letters the letters label gets a 30 px left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(30, 0, 0, 0);
        if (numLetters > 6) {
            textLetters.setLayoutParams(params);
        }

        // Music player state position update
        musicPlayingFlag.clear();
        // Nothing is known to be playing yet, so a resume before the first pause will not start
        // music.
        musicPlayingFlag.add(false);

        // The first drop starts above the middle slot, index 4 of 0..8.
        currentP.add(0, 4);
        challengeInt.add(challenge);
        limit.add(userLevel);
        // When mp reaches its end it is paused.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.pause();
            }
        });

        // A playback error on mp is logged and the player reset, see onErrorListener.
        mp.setOnErrorListener(onErrorListener);
        detector = new GestureDetectorCompat(this, onSwipeListener);
        // Swipes are read from the confetti layer, so gestures work over the play area.
        konfettiLayer.setOnTouchListener(imageAreaTouch);

        // Initializing new reward ad. 
        rewardedAd = createAndLoadRewardedAd();
        // Set the game state status
        gameStateTrack = 0;

        // Detect view positions and movements on the canvas
        imageArea.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Runs once after the first layout pass: stepWide and the drop distance come
                    // from view x positions and imageArea's height, which are 0 until layout, so
                    // the game must not start earlier.
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first keeps later layout passes from starting
                        // extra rounds.
                        imageArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        fullscreen = findViewById(R.id.fullscreen);
                        moveL.setOnClickListener(moveLclick);
                        moveR.setOnClickListener(moveRclick);
                        btnStart = findViewById(R.id.btnStart);
                        btnStart.setOnClickListener(handleStart);
                        // Check the configurations and initialize GUI
                        // Disable move arraws  at the beginning
                        moveL.setEnabled(false);
                        // The move arrows stay hidden until handleStart shows them for a new word.
                        moveR.setEnabled(false);
                        moveR.setVisibility(View.INVISIBLE);
                        moveL.setVisibility(View.INVISIBLE);
                        btnStart.setText("Play Again!");
                        btnShowAd.setVisibility(View.INVISIBLE);
                        btnShowAd.setEnabled(false);
                        linearLayout.setVisibility(View.INVISIBLE);
                        congrats.setVisibility(View.INVISIBLE);

                        btnShowAd.setOnClickListener(showInters);

                        // The gear opens the quick settings popup through imgSetting.
                        btnSetting.setOnClickListener(imgSetting);

                        btnHint.setOnClickListener(hintNew);
                        // A long press on the same bulb shows the word's definition.
                        btnHint.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                showHint.onClick(view);
                                return true;
                            }
                        });

                        imageArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The two switches map "0", "1" and "2" to grid modes 0, 1 and 2; any
                        // other text stays at 0, e.g. "5" gives no grid.
                        String gridSetting = prefKey.getString("showGrid", "0");
                        int gridIntVal = 0;

                        switch (gridSetting) {
                            case "0":
                                gridIntVal = 0;
                                break;
                            case "1":
                                gridIntVal = 1;
                                break;
                            case "2":
                                gridIntVal = 2;
                                break;
                        }
                        int gridMode = 2;
                        switch (gridIntVal) {
                            case 0:
                                gridMode = 0;
                                break;
                            case 1:
                                gridMode = 1;
                                break;
                            case 2:
                                gridMode = 2;
                                break;
                        }
                        // Mode 0 clears the background, 1 draws dots and 2 draws lines, each in
                        // the normal or large variant matching the layout chosen above.
                        if (gridMode == 0) {
                            imageArea.setBackgroundResource(0);
                        } else if (gridMode == 1) {
                            // show dot grid
                            if (largeLetters != true) {
                                imageArea.setBackgroundResource(R.drawable.dotter);
                            } else {
                                imageArea.setBackgroundResource(R.drawable.dotter_large);
                            }
                        } else {
                            // show lined grid
                            if (largeLetters != true) {
                                imageArea.setBackgroundResource(R.drawable.img_bg_liner);
                            } else {
                                imageArea.setBackgroundResource(R.drawable.img_liner_large);
                            }
                        }
                        // Clicking start here begins the first word as soon as positions are
                        // known.
                        btnStart.performClick();
                        // Use this week's play screen background if it has been saved
                        String internalStorage = getFilesDir().getAbsolutePath();
                        // A picture saved as playscreen<week>.jpg in the app's files directory
                        // replaces the screen background; e.g. week 7 looks for playscreen7.jpg,
                        // and no file leaves the layout background.
                        Calendar calendar = Calendar.getInstance();
                        int week = calendar.get(Calendar.WEEK_OF_YEAR);
                        String pathToCheck = internalStorage + "/" + "playscreen" + week + ".jpg";
                        File file = new File(pathToCheck);
                        if (file.exists()) {
                            Drawable background = Drawable.createFromPath(internalStorage + "/" + "playscreen" + week + ".jpg");
                            fullscreen.setBackground(background);
                        }
                    }
                }
        );
    }

    /**
     * Creates a new rewarded ad for useReward, starts loading it and returns it; the callbacks set
     * rewardAdAvailable. Callers assign the result back to rewardedAd after each ad closes so a
     * fresh ad is loading for the next loss.
     */
    public RewardedAd createAndLoadRewardedAd() {
        rewardedAd=new RewardedAd(this,useReward);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.i(TAG,"reward ad loaded, in creatAndLoadRewardAd routine");
                rewardAdAvailable=true;
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
                // Ad failed to load.
                rewardAdAvailable=false;
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    /**
     * Counts a TextView from initialValue to finalValue over 15 s, writing the current int on each
     * animation frame; e.g. 0 to 150 advances about 10 per second.
     */
    public void animateTextView(int initialValue, int finalValue, final TextView textview) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialValue, finalValue);
        valueAnimator.setDuration(15000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                textview.setText(valueAnimator.getAnimatedValue().toString());
            }
        });
        valueAnimator.start();

    }



    /**
     * Opens the quick settings popup. The game is paused through onPause and popDiagOpen is set so
     * onResume leaves the letter and music paused while the popup is up; any choice, or dismissal,
     * clears popDiagOpen, re-enables start and calls onResume.
     */
    private void longClickPop() {
        onPause(); //temporarily pause the game . . . 
        popDiagOpen = true;

        // This local btnStart is the one re-enabled on close; imgSetting disabled it before
        // calling here.
        Button btnStart = findViewById(R.id.btnStart);
        final TextView congrats = findViewById(R.id.textCongrats);

        final LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        final SharedPreferences prefKey
                = getSharedPreferences("com.jallera.newcollect_preferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE).edit();
        final SharedPreferences.Editor editorK
                = getSharedPreferences("com.jallera.newcollect_preferences", Context.MODE_PRIVATE).edit();

        // Configure the popup view with the current setting values for grid, speed & audio
        final Boolean currentAudio = prefKey.getBoolean("checkAudio", true);
        // A stored "0" is rewritten as "7000" for later reads, but the switch below still sees
        // "0".
        String speed = prefKey.getString("speed", "7000");
        if (speed.equals("0")) {
            editorK.putString("speed", "7000");
            editorK.apply();
        }
        // "4000", "7000" and "10000" map to themselves and "9000" to 7000; any other text, "0"
        // included, keeps 10000 and checks Slow.
        Integer speedValue = 10000;
        switch (speed) {
            case "4000":
                speedValue = 4000;
                break;
            case "7000":
                speedValue = 7000;
                break;
            case "10000":
                Log.i(TAG,"Slow speed detected");
                speedValue = 10000;
                break;
            case "9000":
                speedValue = 7000;
                break;
        }
        final View popInst = layoutInflater.inflate(R.layout.main_quick_setting, null);

        // Popup is two thirds of the screen width and three quarters of its height, e.g. 720 by
        // 1755 px on a 1080 by 2340 screen; true makes it focusable, so a tap outside dismisses
        // it.
        int xWide = screenWd.get(0)*2/3;
        int yHigh = screenHt.get(0)*3/4;
        final PopupWindow popupWindow = new PopupWindow(popInst, xWide, yHigh, true);

        final RadioGroup groupGrid = popInst.findViewById(R.id.groupGrid);
        final RadioGroup groupSpeed = popInst.findViewById(R.id.groupSpeed);

        toggleSound = popInst.findViewById(R.id.toggleSound);
        RadioButton radioNoGrid = popInst.findViewById(R.id.radNoGrid);
        RadioButton radioDotGrid = popInst.findViewById(R.id.radDotGrid);
        RadioButton radioLinedGrid = popInst.findViewById(R.id.radLinedGrid);
        RadioButton radioSlow = popInst.findViewById(R.id.radSlow);
        RadioButton radioMedium = popInst.findViewById(R.id.radMedium);
        RadioButton radioFast = popInst.findViewById(R.id.radFast);

        String gridSetting = prefKey.getString("showGrid", "0");
        int gridIntVal = 0;
        switch (gridSetting) {
            case "0":
                gridIntVal = 0;
                break;
            case "1":
                gridIntVal = 1;
                break;
            case "2":
                gridIntVal = 2;
                break;
        }
        // Get the setting saved in the preferences . . .
        String letterSizeSetting = prefKey.getString("letterSize", "0");
        boolean largeLetters = true;
        if (letterSizeSetting.equals("0")) largeLetters = false;
        final boolean currentLargeLetters = largeLetters;

        int gridMode = 2;
        switch (gridIntVal) {
            case 0:
                gridMode = 0;
                break;
            case 1:
                gridMode = 1;
                break;
            case 2:
                gridMode = 2;
                break;
        }
        // The radio buttons are set before any change listener is attached, so showing the current
        // values does not save them or close the popup.
        if (gridMode == 0) {
            groupGrid.check(R.id.radNoGrid);
        } else if (gridMode == 1) {
            groupGrid.check(R.id.radDotGrid);
        } else {
            groupGrid.check(R.id.radLinedGrid);
        }
        if (speedValue == 4000) {
            radioFast.setChecked(true);
        } else if (speedValue == 7000) {
            radioMedium.setChecked(true);
        } else if (speedValue == 10000) {
            radioSlow.setChecked(true);
        }
        if (currentAudio) {
            toggleSound.setBackgroundResource(R.drawable.btn_background2);
            toggleSound.setChecked(true);
        } else {
            toggleSound.setBackgroundResource(R.drawable.btn_background);
            toggleSound.setChecked(false);
        }
        popupWindow.setElevation(20);
        popupWindow.setAnimationStyle(R.style.popup_fade_animation);

        // The popup is shown only while the activity window still exists.
        if (!isDestroyed()) {
            popupWindow.showAtLocation(congrats, Gravity.CENTER, 0, 0);
        }

        // The new sound state is the opposite of the value read when the popup opened; it is
        // committed at once, and audioSetting is updated so the next sound check sees it without a
        // restart.
        toggleSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Boolean status = false;
                if (currentAudio) {
                    editorK.putBoolean("checkAudio", false);
                    toggleSound.setBackgroundResource(R.drawable.btn_background);
                    toggleSound.setChecked(false);
                    audioSetting.set(0, status);
                } else {
                    editorK.putBoolean("checkAudio", true);
                    toggleSound.setChecked(true);
                    toggleSound.setBackgroundResource(R.drawable.btn_background2);
                    audioSetting.set(0, true);
                }
                editorK.commit();
                onResume();
                popDiagOpen = status;
                btnStart.setEnabled(true);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Only the stored speed is written here; the falling letter's update listener in
        // dropAnimation rereads it every frame, so the letter changes speed at once.
        groupSpeed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                imageArea = findViewById(R.id.imageArea);
                switch (checkedId) {

                    case R.id.radFast:
                        // Run the following here, when Fast is selected . . . . .
                        editorK.putString("speed", "4000");
                        break;
                    case R.id.radMedium:
                        // Run the following here, when Medium is selected . . . . .
                        editorK.putString("speed", "7000");
                        break;
                    case R.id.radSlow:
                        // Run the following here, when Slow is selected . . . . .
                        editorK.putString("speed", "10000");
                        break;

                }
                // Written synchronously so the running animator reads the new speed on its next
                // frame.
                editorK.commit();
                popDiagOpen = false;
                btnStart.setEnabled(true);
                onResume();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // The background changes immediately. currentLargeLetters picks the normal or the large
        // drawable, matching the layout chosen in onCreate.
        groupGrid.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                imageArea = findViewById(R.id.imageArea);
                switch (checkedId) {

                    case R.id.radNoGrid:
                        editorK.putString("showGrid", "0");
                        // No grid background selected
                        imageArea.setBackgroundResource(0);
                        break;
                    case R.id.radDotGrid:
                        editorK.putString("showGrid", "1");
                        // dots grid background displayed here
                        if (currentLargeLetters == false) {
                            imageArea.setBackgroundResource(R.drawable.dotter);
                        } else {
                            imageArea.setBackgroundResource(R.drawable.dotter_large);
                        }
                        break;
                    case R.id.radLinedGrid:

                        editorK.putString("showGrid", "2");
                        // lined grid background displayed here
                        if (currentLargeLetters == false) {
                            imageArea.setBackgroundResource(R.drawable.img_bg_liner);
                        } else {
                            imageArea.setBackgroundResource(R.drawable.img_liner_large);
                        }
                        break;

                }

                // Unlike speed, the grid is applied to imageArea directly, so an asynchronous save
                // is enough.
                editorK.apply();
                popDiagOpen = false;
                onResume();
                btnStart.setEnabled(true);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }


            }
        });
        // Also runs when a tap outside closes the popup, so the game resumes without a choice
        // being made.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popDiagOpen = false;
                btnStart.setEnabled(true);
                onResume();
            }
        });
    }

    /**
     * Level-up test. The target word count is 5 for userLevel 0, 8 for 1 to 3, and 10 above 3.
     * When getWord.statusCheck() equals that count exactly, both "level" and "userLevel" become
     * level + 1, the level's hints are refilled to 3 and true is returned.
     */
    public Boolean levelCheck() {
        // The settings of the just-won word are read back from the progress file; statCollector
        // and getWord.update run around this call in winRoutine.
        SharedPreferences prefs = getSharedPreferences(My_PREFS_FILENAME, MODE_PRIVATE);
        Integer challenge = prefs.getInt("challenge", 1);
        Integer level = prefs.getInt("level", 1);
        Integer userLevel = prefs.getInt("userLevel", 1);

        Boolean passed = false;
        int wordsToLevelUp = 0;
        // Examples: userLevel 0 needs 5 words, 2 needs 8, 6 needs 10; a negative value leaves the
        // target at 0.
        if (userLevel == 0) { wordsToLevelUp = 5;}
        else if (userLevel >= 1 & userLevel <= 3){wordsToLevelUp = 8;}
        else if (userLevel >3 ) {wordsToLevelUp=10;}

        // move up one level once enough words of this level are collected
        if(getWord.statusCheck()==wordsToLevelUp) {
            // Committed synchronously so getRandomWord reads the new level for the next word.
            SharedPreferences.Editor editor = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE).edit();
            userLevel=level+1;
            editor.putInt("userLevel", userLevel);
            editor.putInt("level", userLevel);
            editor.putInt("hintCounterLevel", 3);
            editor.commit();
            passed = true;
            hintCounterLocal=3; //reset hint counter to 3 on moving to level # +1
        }
        return passed;
    }

    // This method returns a random congratulation word . . . .
    public String pickCongratsWord() {
        // Twelve phrases are built on each call; nextInt(12) picks one with equal chance, index 0
        // to 11.
        ArrayList<String> lvlTxt = new ArrayList<>();
        lvlTxt.clear();
        lvlTxt.add("Awesome!");
        lvlTxt.add("Amazing!");
        lvlTxt.add("Wonderful");
        lvlTxt.add("Brilliant");
        lvlTxt.add("Well done!");
        lvlTxt.add("Superb!");
        lvlTxt.add("Good job!");
        lvlTxt.add("Nice !");
        lvlTxt.add("Thumbs up!");
        lvlTxt.add("Congratulations!");
        lvlTxt.add("Impressive !");
        lvlTxt.add("Excellent");

        int size = lvlTxt.size();
        int randomIndex = new Random().nextInt(size);
        String randomString = lvlTxt.get(randomIndex);
        return randomString;
    }

    /**
     * This method performs word completion verification check
     */
    public void wordCheck(ArrayList<String> randomWordA) {
        // The hint count is reset for the next word before the result is known.
        hintsUsed=0;
        btnSetting=findViewById(R.id.btnSetting);
        btnHint=findViewById(R.id.btnHint);
        // The settings gear and the confetti layer stay disabled through the win or loss
        // animations; finishTimer2, postLoss and popupWindowScore (outside level play) enable them
        // again.
        btnHint.setEnabled(true);
        btnSetting.setEnabled(false);
        konfettiView = findViewById(R.id.viewKonfetti);
        konfettiView.setEnabled(false);
        gameStateTrack=13;
        moveL = findViewById(R.id.moveL);
        moveR = findViewById(R.id.moveR);
        btnStart = findViewById(R.id.btnStart);
        imageScroll = findViewById(R.id.imageScroll);

        // These are the views that are affected by this callback setting
        LinearLayout layout2 = findViewById(R.id.linearLayout2);
        // btnShowAd is looked up so the loss path can show it.
        btnShowAd = findViewById(R.id.btnShowAd);

        // It's enough to set the visibility for the parent view because
        // children views will automatically be shown/hidden

        layout2.setVisibility(View.INVISIBLE);
        // Hiding the letter view keeps a last frame from staying on screen during the result
        // animations.
        imageScroll.setVisibility(View.INVISIBLE);
        moveL.setVisibility(View.INVISIBLE);
        moveR.setVisibility(View.INVISIBLE);
        btnStart.setVisibility(View.INVISIBLE);

        //initially  move arrows are always disabled
        moveL.setEnabled(false);
        // No move is possible until handleStart shows the arrows again.
        moveR.setEnabled(false);

        // Disable btnStart just because above visibility setting is immediate, not delayed . . . 
        btnStart.setEnabled(false);

        // Retrieve the Loss count value from SharedPreferences.
        lossCount = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE).getInt("lossCount", 0);

        // determine user & expected collections to verify
        String userCollection =
                wordCollect.get(0).toString()
                        + wordCollect.get(1).toString()
                        + wordCollect.get(2).toString()
                        + wordCollect.get(3).toString()
                        + wordCollect.get(4).toString()
                        + wordCollect.get(5).toString()
                        + wordCollect.get(6).toString()
                        + wordCollect.get(7).toString()
                        + wordCollect.get(8).toString();

        // expectedWord is only logged; the comparison below reads the field this.randomWordA, the
        // same list the landing code passes in.
        String expectedWord = randomWordA.get(0);
        Log.i(TAG," you collected: "+userCollection+ " vs "+expectedWord);

        collWord = userCollection;
        gameStateTrack=14;
        // reset everything
        for (int i = 0; i < 9; i++) {
            // All slots are emptied before the result runs, so the next word starts clean
            // whichever path is taken.
            tagImage.set(i, "");
            imageArray.get(i).setImageResource(0);
        }

        // verify user input with the expected collection
        if (collWord.equals(this.randomWordA.get(0))) {
            // Gaps between slots do not count: for "CAT", letters C, A and T in slots 2, 3 and 5
            // join to "CAT" and win, while T in slot 0 and C, A in slots 4, 5 give "TCA" and lose.
            wonWord = true;
            winRoutine();
        } else {
            wonWord = false;
            lossRoutine();
        }

    }

    /**
     * Stops the points sound, plays the win sound when sound is on and the game is not paused,
     * then fires 10 bursts of 100 particles, one every 200 ms, at random points inside the middle
     * of the screen.
     */
    private void showFireWorks() {
        if (mp_points != null) {
            try {
                if (mp_points.isPlaying()) {
                    mp_points.pause();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        boolean playSound = audioSetting.get(0);
        if (playSound == true) {
            if (mp_win != null && mp_win.isPlaying() == false) {
                try {
                    if (pauseFlag == false) {
                        mp_win.start();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        float width = displayMetrics.widthPixels;
        float height = displayMetrics.heightPixels;

        Random rand = new Random();

        int myColors[] = new int[]{Color.MAGENTA, Color.RED, Color.GREEN, Color.CYAN, Color.BLUE, Color.YELLOW};

        // With 10 bursts at i * 200 ms the last one starts 1800 ms after the first.
        final int burstCount = 10;
        for (int i = 0; i < burstCount; i++) {

            // nextInt(round(width)) gives 0 to width - 1, so the width and height must be at least
            // 1 px.
            final float myX = Math.abs(rand.nextInt(Math.round(width)));

            final float myY = Math.abs(rand.nextInt(Math.round(height)));
            float clampedX, clampedY;
            // keep each burst inside the middle of the screen
            clampedX = width / 8f;
            // Each burst is clamped to [w/8, 6w/8] by [h/8, 6h/8]; on a 1080 px wide screen x
            // stays between 135 and 810.
            if (myX < width / 8f) {
                clampedX = width / 8f;
            } else {
                clampedX = myX;
            }
            if (clampedX > 6.0f * width / 8f) {
                clampedX = 6.0f * width / 8f;
            }
            if (myY < height / 8f) {
                clampedY = height / 8f;
            } else {
                clampedY = myY;
            }
            if (clampedY > 6.0f * height / 8f) {
                clampedY = 6.0f * height / 8f;
            }
            // colorIndex is 0 to 5, one of the six colours in myColors.
            final int colorIndex = rand.nextInt(6);

            // Copies that are never reassigned can be captured by the delayed runnable.
            final float finalX = clampedX;
            final float finalY = clampedY;
            // Each burst is posted to the main thread with its own delay, so all ten are queued at
            // once and then fire in turn.
            new Handler().postDelayed(new Runnable() {

                public void run() {

                    // konfettiView must already be looked up; wordCheck assigns it before
                    // winRoutine runs.
                    konfettiView.build()
                            .addColors(Color.rgb(200, 250, 250), myColors[colorIndex])
                            .setDirection(-40.0, -140.0)
                            .setSpeed(1f, 5f)
                            .setFadeOutEnabled(true)
                            .setTimeToLive(1200L)
                            .addShapes(Shape.Circle.INSTANCE)
                            .addSizes(new Size(3, 3f))
                            .setPosition(finalX, finalY)
                            .burst(100);

                }

            }, i * 200);
        }
    }

    private void showConfetti() {
        gameStateTrack=32;
        // Confetti animation here . . . 

        konfettiView = findViewById(R.id.viewKonfetti);

        // When paused, neither the sound nor the confetti plays.
        if (pauseFlag == false) {
            if (mp_points != null) {
                try {
                    if (mp_points.isPlaying()) {
                        mp_points.pause();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
            boolean playSound = audioSetting.get(0);
            try {
                if (mp_win != null && playSound) {
                    if (mp_win.isPlaying() == false) {
                        try {
                            mp_win.start();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }

            try {


                // Particles stream from a strip just above the top edge, 50 px wider than the view
                // on each side, at 300 per second for timeConfetti ms (2000), falling in any
                // direction.
                konfettiView.build()
                        .addColors(Color.rgb(200, 250, 250), Color.GREEN, Color.MAGENTA,
                                Color.RED, Color.YELLOW, Color.CYAN, Color.BLUE)
                        .setDirection(0.0, 359.0)
                        .setSpeed(1f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(1000)
                        .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                        .addSizes(new Size(5, 3f))
                        .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                        .streamFor(300, timeConfetti);
                onEnterAnimationComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // Points collection popup window
    private void popupWindowScore(int letterCount) {
        // Adds 50 points per collected letter to the stored score and shows the total rolling up;
        // e.g. 400 and a 4-letter word saves and shows 600. Nothing is saved or shown while
        // paused, but outside level play the gear and confetti layer are enabled in any case.
        gameStateTrack=28;
        if (pauseFlag == false) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupInst = layoutInflater.inflate(R.layout.points_pop_up, null);
            TickerView scoreTicker = popupInst.findViewById(R.id.scoreTicker);
            TextView congrats = findViewById(R.id.textCongrats);
            SharedPreferences prefs = getSharedPreferences(My_PREFS_FILENAME, MODE_PRIVATE);
            Integer storedPts = prefs.getInt("score", 0);
            String oldScoreString = Integer.toString(storedPts);
            Integer incPoints = storedPts + 50 * letterCount;
            String scoreString = Integer.toString(incPoints);

            SharedPreferences.Editor editor = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE).edit();
            editor.putInt("score", incPoints);
            editor.apply();

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Height is 85 dp and width 42 dp per digit, with density rounded: at density 2.625
            // (rounded to 3) "600" gives 378 by 255 px.
            int height = 85 * Math.round(displayMetrics.density);
            int width = 42 * Math.round(displayMetrics.density) * scoreString.length();
            // Focusable, so a tap outside also closes it.
            final PopupWindow popupWindow = new PopupWindow(popupInst, width, height, true);

            // The old score is shown first so that setting the new total below rolls the ticker
            // from the old value.
            scoreTicker.setText(oldScoreString);
            popupWindow.setElevation(20);

            if (!isDestroyed()) {
                popupWindow.showAtLocation(congrats, Gravity.CENTER, 0, 150);
            }

            onEnterAnimationComplete();
            scoreTicker.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {

                            int tickHeight = scoreTicker.getHeight();
                            // The popup height follows the ticker's measured height plus 54 dp;
                            // this listener is not removed, so it runs on every layout of the
                            // ticker.
                            int fittedHeight = tickHeight + Math.round(screenDn.get(0) * 54);
                            popupWindow.setHeight(fittedHeight);
                        }
                    }
            );
            Typeface font = Typeface.createFromAsset(getAssets(), "font/digitaldream.ttf");
            scoreTicker.setTypeface(font);
            scoreTicker.setText("");
            scoreTicker.setTextColor(Color.parseColor("#64dd17"));
            scoreTicker.setText(scoreString);

            // A touch anywhere on the popup closes it early.
            popupInst.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
            });

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The 1500 ms timer closes the popup only while it is still showing and the
                    // activity exists.
                    if (popupWindow.isShowing() & !isDestroyed()) {
                        popupWindow.dismiss();
                    }
                }
            }, 1500);
            onEnterAnimationComplete();

        }
       // Outside level play the gear and confetti layer are enabled here, as no level show follows
       // the score.
       if ((modeLevel.get(0)==false )) {
            btnSetting=findViewById(R.id.btnSetting);
            btnSetting.setEnabled(true);
            konfettiView=findViewById(R.id.viewKonfetti);
            konfettiView.setEnabled(true);

        }
    }

    // Train animation popup windows

    private void popupTrain() {

        // Shows a train crossing the screen for a level-up: the train sound starts after about 600
        // ms when sound is on, the train slides for timeTrain ms, and the popup closes 100 ms
        // after it stops. Nothing happens while paused.
        gameStateTrack=33;
        if (pauseFlag == false) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupInst = layoutInflater.inflate(R.layout.train_pop, null);

            boolean playSound = audioSetting.get(0);
            if (playSound == true) {
                if (mp != null) {
                    try {
                        // The points sound is paused so the train sound is heard on its own.
                        if (mp_points.isPlaying()) {
                            mp_points.pause();
                        }
                    } catch (Exception ne) {
                        ne.printStackTrace();
                    }
                }

                // One tick at the start marks trainTimer; onFinish, about 600 ms later, starts the
                // train sound unless the game has been paused since.
                countDownTimer = new CountDownTimer(600, 500) {
                    public void onTick(long millisUntilFinished) {
                        trainTimer=true;
                    }

                    public void onFinish() {
                        trainTimer = false;
                        try {
                            if (mp_train != null && pauseFlag == false) {
                                mp_train.start();
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }

            TextView congrats = findViewById(R.id.textCongrats);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Width is screen width times density, wider than the screen, so the train has room to
            // leave at the right.
            int width = Math.round(displayMetrics.widthPixels * displayMetrics.density);
            int height = 180 * Math.round(displayMetrics.density);
            // Not focusable, so taps pass through to the game.
            final PopupWindow popupWindow = new PopupWindow(popupInst, width, height, false);

            popupWindow.setElevation(20);
            if (!isDestroyed()) {
                popupWindow.showAtLocation(congrats, Gravity.CENTER, 0, 0);
            }
            train = popupInst.findViewById(R.id.train);
            // End of the slide: 405 dp plus the screen width; e.g. at density 3 on 1080 px that is
            // 1215 + 1080 = 2295 px.
            int endStop =   Math.round(displayMetrics.density * 405 )+  displayMetrics.widthPixels ;

            // The train starts at minus its own width, to the left of the screen.
            train.setX(train.getWidth() * (-1));
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(train, "translationX", endStop);
            objectAnimator.setDuration(timeTrain);
            objectAnimator.start();
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    gameStateTrack=34;
                    // close the popup once the train has crossed the screen . . . 
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                    }, 100);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });

            popupInst.clearAnimation();
        }
        }

    /**
     * Shows textLevel, e.g. "Level - 5", in a 200 by 110 dp popup for 1400 ms or until touched;
     * nothing is shown while paused.
     */
    private void popupWindowLevel(String textLevel) {

        if (pauseFlag == false) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            TextView textCongrats = findViewById(R.id.textCongrats);
            View popupInst = layoutInflater.inflate(R.layout.popup_level, null);

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = 200 * Math.round(displayMetrics.density);
            int height = 110 * Math.round(displayMetrics.density);
            final PopupWindow popupWindow = new PopupWindow(popupInst, width, height, true);

            popupWindow.setElevation(20);
            popupWindow.setAnimationStyle(R.style.bounce_fade_out);

            if (!isDestroyed()) {
                popupWindow.showAtLocation(textCongrats, Gravity.CENTER, 0, 0);
            }
            TextView showText = popupWindow.getContentView().findViewById(R.id.showTextView);
            int levelTextColor = Color.parseColor("#ff7043");

            showText.setTextColor(levelTextColor);
            showText.setText(textLevel);

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }, 1400);

            popupInst.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    return true;
                }
            });
            popupInst.clearAnimation();
        }

    }

    /**
     * Runs a won round: pauses mp, counts the win, checks for a level-up, shows the congratulation
     * text and score, starts the level show, and waits popuptime before finishTimer2 starts the
     * next word. While paused nothing here runs.
     */
    private void winRoutine() {
        gameStateTrack=15;
        if (pauseFlag == false) {

            final TextView congrats = findViewById(R.id.textCongrats);
            final Animation alphaAni = AnimationUtils.loadAnimation(getBaseContext(), R.anim.alpha);

            SharedPreferences prefs
                    = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE);
            // Read before levelCheck writes the new level, so userLevel + 1 below is the level
            // being reached.
            Integer userLevel = prefs.getInt("userLevel", 1);

            if (mp != null) {
                try {
                    if (mp.isPlaying()) {
                        mp.pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            statCollector(modeLevel.get(0), randomWordA.get(0).length(), numLetters);

            // Level up animation . . . 
            final long[] popuptime = {1500};
            // One-element arrays can be changed inside the timer callback; levelShown keeps the
            // level popup to one showing.
            final boolean[] levelShown = {false};

            congrats.setVisibility(View.VISIBLE);
            // levelCheck saves the new level when the target count of words is reached; it runs in
            // every mode, while the show below runs only in level play.
            final Boolean levelPassed = levelCheck();

            // This array list here is to clear the congratulation text when the animation is over
            final ArrayList alphaCheck = new ArrayList();

            // Get a random word to put in the congratulation message . . . 
            String congratsWord = pickCongratsWord();
            congrats.setText(congratsWord);
            congrats.setTextSize(30);
            congrats.startAnimation(alphaAni);
            // Add the alphaAni as "bypass" to activate the empty arraylist check later
            alphaCheck.add(alphaAni);

            // The base wait is 1500 ms, or 3000 ms when a level is passed in level play.
            if (modeLevel.get(0) & levelPassed) {
                popuptime[0] = 3000;
            }

            // Shows repeat in threes by next level: 1, 4, 7 … confetti (+2300 ms), 2, 5, 8 … train
            // (+3000 ms), 3, 6, 9 … fireworks (+2300 ms), up to 18. E.g. level play, reaching
            // level 5: 3000 + 3000 = 6000 ms. Levels above 18 add nothing.
            if (levelPassed) {
                // its a level round win, so add the time of the level-up show . . . . .
                Integer nextLevel = userLevel + 1;

                if (nextLevel == 1 | nextLevel == 4 | nextLevel == 7 | nextLevel == 10
                        | nextLevel == 13 | nextLevel == 16) {

                    popuptime[0] = popuptime[0] + timeConfetti + 300;

                } else if (nextLevel == 2 | nextLevel == 5 | nextLevel == 8 | nextLevel == 11
                        | nextLevel == 14 | nextLevel == 17) {

                    popuptime[0] = popuptime[0] + timeTrain;

                } else if (nextLevel == 15 | nextLevel == 18 | nextLevel == 3 | nextLevel == 6
                        | nextLevel == 9 | nextLevel == 12) {

                    popuptime[0] = popuptime[0] + timeFireWorks + 300;

                }

            }
            // The fade of the congratulation text drives the sequence: at its start the points
            // sound and score popup, at its end the level show.
            alphaAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    gameStateTrack=16;

                    if (audioSetting.get(0)) {
                        if (mp_points != null) {
                            try {
                                mp_points.start();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Points come from collWord's length, the number of letters placed.
                    popupWindowScore(collWord.length());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    gameStateTrack=17;
                    // Clears the text on the first end only; alphaCheck is emptied right after.
                    if (alphaCheck.size() > 0) {
                        congrats.clearAnimation();
                    congrats.setText("");
                }
                alphaCheck.clear();
                    // Only level play with a passed level gets a show; its kind uses the same
                    // groups of three as the wait time above.
                    if (modeLevel.get(0) & levelPassed) {

                        congrats.clearAnimation();
                        Integer nextLevel = userLevel + 1;

                        congrats.setText("");

                        // show train or confetti .. . . . . . . . .
                        showTextStr.clear();
                        // Index 0 is later read by the timer when it shows the level popup.
                        showTextStr.add("Level - " + nextLevel);

                        if (nextLevel == 1 | nextLevel == 4 | nextLevel == 7 | nextLevel == 10
                                | nextLevel == 13 | nextLevel == 16) {
                            showConfetti();

                        } else if (nextLevel == 17
                                | nextLevel == 2 | nextLevel == 5 | nextLevel == 8 | nextLevel == 11
                                | nextLevel == 14) {
                            popupTrain();


                        } else if (nextLevel == 15 | nextLevel == 18
                                | nextLevel == 3 | nextLevel == 6 | nextLevel == 9 | nextLevel == 12) {

                            showFireWorks();

                        }
                    }
                }
            });

            // Ticks every 10 ms for popuptime ms, keeping the move arrows hidden and disabled
            // during the whole win wait.
            countDownTimer2 = new CountDownTimer(popuptime[0], 10) {
                public void onTick(long millisUntilFinished) {
                    if (modeLevel.get(0)) {gameStateTrack = 18;} else {
                        gameStateTrack = 38;
                    }
                    timerRunning2 = true;
                    moveL.setEnabled(false);
                    moveL.setVisibility(View.INVISIBLE);
                    moveR.setEnabled(false);
                    moveR.setVisibility(View.INVISIBLE);

                    // The level popup is timed off the 10 ms ticks to appear once, about 1.5 s
                    // before the next round starts.
                    if (modeLevel.get(0) && levelPassed && !levelShown[0] && millisUntilFinished <= 1600 && millisUntilFinished > 1500) {
                        // The window 1500 < remaining <= 1600 ms is hit by one 10 ms tick, e.g.
                        // about 4.4 s into a 6000 ms wait.
                        levelShown[0] = true;
                        popupWindowLevel(showTextStr.get(0));
                    }
                }
                // If the game is paused at the end the next word is not started here; onPause has
                // usually cancelled the timer, and onResume then calls finishTimer2.
                public void onFinish() {
                if (pauseFlag == false) {
                    finishTimer2();
                }
            }
        }.start();

        congrats.setTextColor(Color.parseColor("#00796b"));
        // The finished word is passed to getWord.update.
        getWord.update(this, randomWordA);
    }
}

/**
 * Ends a round and starts the next: clears the win-wait flag and text, enables the gear and
 * confetti layer, restarts the looping music when sound is on, and clicks start. Reached from the
 * win timer, onResume after a cancelled wait, and the loss and reveal popups; btnStart must
 * already be looked up.
 */
private void finishTimer2() {
    TextView congrats = findViewById(R.id.textCongrats);
    gameStateTrack = 19;
    timerRunning2 = false;
    btnSetting = findViewById(R.id.btnSetting);
    btnSetting.setEnabled(true);
    konfettiView = findViewById(R.id.viewKonfetti);
    konfettiView.setEnabled(true);
    congrats.setText("");
    if (audioSetting.get(0)) {
        mp.start();
        mp.setLooping(true);
    }
    btnStart.performClick();
}

/**
 * Runs a lost round: counts the loss, spins "lost" text with the loss sound, then shakes it, and
 * finally opens showLossOptions.
 */
private void lossRoutine() {

        gameStateTrack=20;
        final Animation shakeAni = AnimationUtils.loadAnimation(getBaseContext(), R.anim.shake);
        final TextView congrats = findViewById(R.id.textCongrats);
        SharedPreferences prefs
        = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE).edit();
        lossCount = prefs.getInt("lossCount", 0);
        final Animation rotateAni = AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate);
        final Boolean adFlag;

        // Every second loss sets adFlag and resets the count: stored 1 becomes 2, so adFlag is
        // true and 0 is saved; stored 0 becomes 1 with adFlag false.
        int newLossCount = lossCount + 1;
        if (newLossCount == 2) {
                adFlag = true;
                newLossCount = 0;
                } else {
                adFlag = false;
                }
                // Saved right away, so the count survives leaving the screen before the next
                // round.
                editor.putInt("lossCount", newLossCount);
                editor.apply();

                congrats.setVisibility(View.VISIBLE);
                // The falling letter view is hidden while the loss text plays.
                imageScroll.setVisibility(View.INVISIBLE);
                congrats.setText(R.string.lost);
                congrats.startAnimation(rotateAni);

                // The rotation's start plays the loss sound from the beginning with mp paused; its
                // end starts the shake.
                rotateAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart (Animation animation){
                gameStateTrack=21;
                if (audioSetting.get(0)) {
                if (mp != null) {
                try {
                if (mp.isPlaying()) {
                mp.pause();
                }
                } catch (Exception e) {
                e.printStackTrace();
                }
                }
                if (mp_lose != null) {
                // Rewinding to 0 lets a sound that already played once start from the top.
                mp_lose.seekTo(0);
                mp_lose.start();
                }
                }
                }

                @Override
                public void onAnimationRepeat (Animation animation){
                }

                @Override
                public void onAnimationEnd (Animation anim){
                gameStateTrack=22;
                congrats.startAnimation(shakeAni);
                // After the shake the loss sound is paused, the text cleared and the options popup
                // opened with the adFlag of this loss.
                shakeAni.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        gameStateTrack=23;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gameStateTrack=24;
                        // NOTE: the following code is called when the animation ends.
                        congrats.clearAnimation();
                        if (mp_lose != null) {
                            try {
                                if (mp_lose.isPlaying()) {
                                    mp_lose.pause();
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                        congrats.setText("");
                        showLossOptions(adFlag);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

/**
 * Method to display losing play word game options window
 * @param adFlag whether the ad button is offered after the loss
 */
    public void showLossOptions(Boolean adFlag) {
        // Offers three ways on after a loss: skip to the next word, spend 50 coins to see the
        // word, or watch a rewarded ad to earn 50 coins and then see it. The popup is not
        // focusable, so it closes only through a choice.
        final TextView congrats = findViewById(R.id.textCongrats);
        final LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        final View lossInst = layoutInflater.inflate(R.layout.loss_options, null);

        // Initialize Shared Preferences
        SharedPreferences prefs
                = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE);
        final ConstraintLayout lossLayout = lossInst.findViewById(R.id.loss_option);
        SharedPreferences.Editor editor = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE).edit();
        int coins = prefs.getInt("coins", 0);

// connect widgets to text views
        final TextView coinBalance = lossInst.findViewById(R.id.coinBalance);
        final Button backOption = lossInst.findViewById(R.id.backOption);
        final Button contGame = lossInst.findViewById(R.id.contGame);
        final Button skipToGame = lossInst.findViewById(R.id.skipToGame);
        final TextView line1 = lossInst.findViewById(R.id.line1);
        final TextView line2 = lossInst.findViewById(R.id.line2);
        final TextView line3 = lossInst.findViewById(R.id.line3);

        coinBalance.setText(String.valueOf(coins));
        // Above Android 7.1 drawable backgrounds are used, otherwise flat colours; in both the ad
        // button is greyed while the ad is not loaded.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            lossLayout.setBackgroundResource(R.drawable.howtoplay_textback);
            if (rewardedAd.isLoaded()) {
                backOption.setBackgroundResource(R.drawable.btn_howtoplay);
            } else {
                backOption.setBackgroundResource(R.color.greyBtn);
            }
            // contGame
            contGame.setBackgroundResource(R.drawable.btn_howtoplay);
            skipToGame.setBackgroundResource(R.drawable.btn_howtoplay);
        } else {
            lossLayout.setBackgroundResource(R.color.blueBack);
            backOption.setBackgroundResource(R.color.drkGrayBlue);
            contGame.setBackgroundResource(R.color.drkGrayBlue);
            skipToGame.setBackgroundResource(R.color.drkGrayBlue);
            line1.setTextColor(this.getResources().getColor(R.color.drkBlueTxt));
            line2.setTextColor(this.getResources().getColor(R.color.drkBlueTxt));
            line3.setTextColor(this.getResources().getColor(R.color.drkBlueTxt));
            coinBalance.setTextColor(this.getResources().getColor(R.color.drkBlueTxt));

            if (!rewardedAd.isLoaded()) {
                backOption.setBackgroundResource(R.drawable.btn_greyed);
            }

        }

        // Three quarters of the width and three fifths of the height, e.g. 810 by 1404 px on 1080
        // by 2340.
        int xWide = screenWd.get(0) * 6 / 8;
        int yHigh = screenHt.get(0) * 3 / 5;

        final PopupWindow popupWindow = new PopupWindow(lossInst, xWide, yHigh, false);

        popupWindow.setElevation(20);
        popupWindow.setAnimationStyle(R.style.popup_fade_animation);

        if (!isDestroyed()) {
            popupWindow.showAtLocation(congrats, Gravity.CENTER, 0, 0);
        }

        // With fewer than 50 coins the spend button is greyed and disabled, so coins cannot go
        // below 0 through it.
        if (coins < 50) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                contGame.setBackgroundResource(R.color.greyBtn);
            } else {
                contGame.setBackgroundResource(R.drawable.btn_greyed);
            }
            contGame.setEnabled(false);
        }
        // Skipping starts the next word at once without revealing it.
        skipToGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishTimer2();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        contGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(MainActivity.this, "Spend coins chosen!", Toast.LENGTH_SHORT).show();

                // Uses the balance read when the popup opened, e.g. 120 becomes 70.
                int updateCoins = coins - 50;

                editor.putInt("coins", updateCoins);
                editor.apply();
                if (audioSetting.get(0)) { mp_reveal.start(); }
                revealWord(true);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        backOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // One-element list the ad callback can change, so the close handler knows whether
                // the reward arrived.
                final ArrayList<Boolean> rewRecv = new ArrayList<>();
                rewRecv.clear();
                rewRecv.add(false);

                // Checked at click time; a not-yet-loaded ad leaves the popup open with a toast.
                Boolean adAvail = rewardedAd.isLoaded();
                if (adAvail) {
                    Log.i(TAG, "ad is supposedly loaded, lets see");
                    try {
                        MobileAds.setAppMuted(audioSetting.get(0));
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                    // Callbacks run in order opened, reward, closed; the reward adds coins and the
                    // close decides between revealing and going back.
                    RewardedAdCallback adCallback = new RewardedAdCallback() {

                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                            if (rewRecv.get(0) == false) {
                                // Without a reward a new ad starts loading and the shorter
                                // try-again popup replaces this one.
                                Log.i(TAG, "User closed ad without earning points, jump to game?");

                                Toast.makeText(MainActivity.this, "Reward not earned!", Toast.LENGTH_SHORT).show();
                                rewardedAd = createAndLoadRewardedAd();

                                backToLossOptions(adFlag);
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            } else {
                                revealWord(true);
                                rewardedAd = createAndLoadRewardedAd();

                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            // User earned reward.
                            int updateCoins = coins + 50;
                            // The balance read when the popup opened plus 50, e.g. 30 becomes 80;
                            // the word is revealed when the ad closes.
                            rewRecv.set(0, true);
                            editor.putInt("coins", updateCoins);
                            editor.apply();
                            Toast.makeText(MainActivity.this, "Now you can close the ad!", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onRewardedAdFailedToShow(AdError adError) {
                            // Ad failed to display
                            Toast.makeText(MainActivity.this, "Sorry reward ad not available", Toast.LENGTH_SHORT).show();
                            // A failed show falls back to postLoss, which offers the ad button or
                            // Play again by adFlag.
                            Log.i(TAG, "Error showing ad: " + adError.getMessage() + ", error code: " + adError.getCode());
                            postLoss(adFlag);
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                    };
                    rewardedAd.show(MainActivity.this, adCallback);
                }

                // The ad button greys out and a toast explains; the user can still skip or spend
                // coins.
                if (!adAvail) {
                    Log.i(TAG, "The reward ad wasn't loaded yet.");

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        backOption.setBackgroundResource(R.color.greyBtn);
                    } else {
                        backOption.setBackgroundResource(R.drawable.btn_greyed);
                    }

                    Toast.makeText(MainActivity.this, "Sorry ad not available", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Brings the play area back after a loss and enables the gear and confetti layer. On an ad
     * loss btnShowAd replaces start; otherwise start reads "Play again!". Either button leads to
     * the next word.
     */
    private void postLoss (Boolean adFlag){
        gameStateTrack=25;
        imageArea = findViewById(R.id.imageArea);
        imageArea.setVisibility(View.VISIBLE);

        btnStart = findViewById(R.id.btnStart);
        btnShowAd = findViewById(R.id.btnShowAd);

        if (adFlag) {
            // show the ad button
            gameStateTrack=26;
            btnSetting = findViewById(R.id.btnSetting);
            btnSetting.setEnabled(true);
            konfettiView = findViewById(R.id.viewKonfetti);
            konfettiView.setEnabled(true);

            btnStart.setVisibility(View.INVISIBLE);
            btnShowAd.setVisibility(View.VISIBLE);
            btnShowAd.setEnabled(true);
        } else {
            // show the play again button
            btnSetting = findViewById(R.id.btnSetting);
            btnSetting.setEnabled(true);
            konfettiView = findViewById(R.id.viewKonfetti);
            konfettiView.setEnabled(true);
            gameStateTrack=27;
            btnStart.setVisibility(View.VISIBLE);
            btnStart.setText("Play again!");
            btnStart.setEnabled(true);
        }
    }
    /**
     * Try-again popup shown when an ad closes without a reward: continue starts the next word,
     * back reopens the loss options with the same adFlag. It is two fifths of the screen high and
     * not focusable.
     */
    private void backToLossOptions (Boolean adFlag){
        final TextView congrats = findViewById(R.id.textCongrats);

        final LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        final View backInst = layoutInflater.inflate(R.layout.loss_tryagain, null);

        int xWide = screenWd.get(0) * 6 / 8;
        int yHigh = screenHt.get(0) * 2 / 5;

        TextView line1 = backInst.findViewById(R.id.line1);
        final Button contGame = backInst.findViewById(R.id.contGame);
        final Button backOption = backInst.findViewById(R.id.backOption);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            line1.setTextColor(this.getResources().getColor(R.color.drkBlueTxt));
            contGame.setBackgroundResource(R.color.blueBack);
            backOption.setBackgroundResource(R.color.blueBack);
        }
        final PopupWindow popupWindow = new PopupWindow(backInst, xWide, yHigh, false);

        popupWindow.setElevation(20);
        popupWindow.setAnimationStyle(R.style.popup_fade_animation);
        if (!isDestroyed()) {
            popupWindow.showAtLocation(congrats, Gravity.CENTER, 0, 0);
        }

        contGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishTimer2();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        backOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLossOptions(adFlag);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }



    /**
     * Shown by postLoss in place of Play again when the ad offered after every second loss could
     * not be shown: it hides itself and starts the next word.
     */
    private View.OnClickListener showInters = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            btnShowAd.setVisibility(View.INVISIBLE);
            btnShowAd.setEnabled(false);
            finishTimer2();
        }
    };

    private View.OnClickListener hintNew = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            imageScroll = findViewById(R.id.imageScroll);
            btnHint = findViewById(R.id.btnHint);
            btnHint.setEnabled(false); // this is to disable hint button which was clicked
            Log.i(TAG, "hints used: " + hintsUsed + " vs allowed: "+ hintsAllowed);
            // Hints work only while hintsUsed is below hintsAllowed; the button stays disabled
            // until the letter lands.
            if (hintsUsed < hintsAllowed) {
                // highlight the slots where the falling letter belongs
                String fallingLetter = imageScroll.getTag().toString();
                // Finds where the falling letter occurs in the word; e.g. word "BOOK" and falling
                // "O" give 1 and 2, so slots 1 and 2 light up.
                int match1 = randomWordA.get(0).indexOf(imageScroll.getTag().toString());
                int match2 = randomWordA.get(0).indexOf(fallingLetter, match1 + 1);
                int match3 = -1;
                int match4 = -1;
                // A third and a fourth search run only for words longer than 2 and 3 letters.
                if (randomWordA.get(0).length()>2) {
                    match3 = randomWordA.get(0).indexOf(fallingLetter, match2 + 1);
                }
                if (randomWordA.get(0).length()>3) {
                    match4 = randomWordA.get(0).indexOf(fallingLetter, match3 + 1);
                }
                if (match1 >= 0) {
                    // Only an empty slot is lit; a filled one shows the crossed bulb instead.
                    if (tagImage.get(match1).equals("1") == false) {
                        imageArray.get(match1).setVisibility(View.VISIBLE);
                        imageArray.get(match1).setBackgroundResource(R.drawable.background_hint);
                        // increment hint usage counter here. The counter check will not be done here.
                        hintsUsed=hintsUsed+1;
                    } else {
                        btnHint.setImageResource(R.drawable.hintbulb_crossed);
                    }
                }
                if (match2 >= 0) {
                    if (tagImage.get(match2).equals("1") == false) {
                        imageArray.get(match2).setVisibility(View.VISIBLE);
                        imageArray.get(match2).setBackgroundResource(R.drawable.background_hint);

                    } else {
                        btnHint.setImageResource(R.drawable.hintbulb_crossed);
                    }
                }
                if (match3 >= 0) {
                    if (tagImage.get(match3).equals("1") == false) {
                        imageArray.get(match3).setVisibility(View.VISIBLE);
                        imageArray.get(match3).setBackgroundResource(R.drawable.background_hint);
                    } else {
                        btnHint.setImageResource(R.drawable.hintbulb_crossed);

                    }
                }
                if (match4 >= 0) {
                    if (tagImage.get(match4).equals("1") == false) {
                        imageArray.get(match4).setVisibility(View.VISIBLE);
                        imageArray.get(match4).setBackgroundResource(R.drawable.background_hint);
                    } else {
                        btnHint.setImageResource(R.drawable.hintbulb_crossed);

                    }
                }
            }
        }
    };
        /**
         * Long press on the bulb: shows the word's definition in a popup and pauses the game while
         * it is open. The first view of each fetched definition costs one hint, saved to the
         * current mode's counter; later views of the same definition are free.
         */
        private View.OnClickListener showHint = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        //get a reference to the ImageView you will be modifying in this Activity
         btnHint = findViewById(R.id.btnHint);

            // hintAvailable is set only by a parsed definition, which handleStart requests only
            // while hints remain.
            if (hintAvailable) {
                onPause();
                if (newHint == true) {
                    // E.g. 3 hints left becomes 2, written to "hintCounterLevel" in level play or
                    // "hintCounterFixed" otherwise.
                    hintCounterLocal = hintCounterLocal - 1;
                    newHint = false;

                    SharedPreferences.Editor editor = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE).edit();
                    if (modeLevel.get(0)) {
                        editor.putInt("hintCounterLevel", hintCounterLocal);
                    } else {
                        editor.putInt("hintCounterFixed", hintCounterLocal);
                    }
                    editor.apply();
                }
                popDiagOpen = true;
                final Button btnStart = findViewById(R.id.btnStart);
                final TextView congrats = findViewById(R.id.textCongrats);

                final LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                final View popInst = layoutInflater.inflate(R.layout.popup_hint, null);
                final Button btnOk = popInst.findViewById(R.id.btnOk);
                TextView hintHead = popInst.findViewById(R.id.hintHead);
                hintHead.setTextSize(16);
                final int hintHeadHeight=hintHead.getHeight();
                final TextView hintText = popInst.findViewById(R.id.hintText);

                hintText.setTextColor(getResources().getColor(R.color.drkBlueTxt));
                final ConstraintLayout main_hint = popInst.findViewById(R.id.main_hint);
                hintText.setText(wordMean);
                int xWide = screenWd.get(0) * 3 / 4;
                int yHigh = screenHt.get(0) * 2 / 3;
                // Starts at three quarters of the width and two thirds of the height; focusable,
                // so a tap outside closes it and resumes the game.
                final PopupWindow popupWindow = new PopupWindow(popInst, xWide, yHigh, true);
                popupWindow.setElevation(20);
                popupWindow.setAnimationStyle(R.style.popup_fade_animation);

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    hintHead.setTextColor(getResources().getColor(R.color.drkGrayBlue));
                    btnOk.setBackgroundResource(R.color.blueBack);
                } else {
                    btnOk.setBackgroundResource(R.drawable.btn_howtoplay);
                }
                btnOk.setTextColor(getResources().getColor(R.color.white));

                if (!isDestroyed()) {
                    popupWindow.showAtLocation(congrats, Gravity.CENTER, 0, 0);
                }
                main_hint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            main_hint.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // resize the popup to fit the hint text
                            int hintHeight=hintText.getHeight();
                            // Resized once after layout: header height plus definition height plus
                            // 160 dp, at two thirds of the screen width.
                            int fixedHeight=hintHeadHeight+ Math.round(screenDn.get(0) * 160);
                            fixedHeight = hintHeight + fixedHeight;
                            popupWindow.update(0,0,screenWd.get(0)*2/3,fixedHeight,true);
                        }
                    });
                // OK resumes the game; the dismiss listener resumes it too when the popup is
                // closed another way.
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onResume();
                        popDiagOpen = false;
                        btnStart.setEnabled(true);
                        if (popupWindow.isShowing() & !isDestroyed()) {
                            popupWindow.dismiss();
                        }
                    }
                });

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popDiagOpen = false;
                        btnStart.setEnabled(true);
                        onResume();
                    }
                });

            } else {
                // hintAvailable flag is false . . . 
                if (hintCounterLocal == 0) {
                    // With no hints left the toast names the mode's allowance; otherwise the
                    // definition is not loaded yet.
                    if (modeLevel.get(0)) {
                        Toast.makeText(MainActivity.this, "You used all 3 hints for this level", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MainActivity.this, "You used all 5 hints for the day", Toast.LENGTH_SHORT).show();
                    }
                } else{Toast.makeText(MainActivity.this, "Hint not available!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    private View.OnTouchListener imageAreaTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The detector's answer tells whether the touch was used for a swipe.
            return detector.onTouchEvent(event);
        }
    };


    OnSwipeListener onSwipeListener = new OnSwipeListener() {
        // Left/right move the falling letter, up restarts its fall, down ends it.
        @Override
        public boolean onSwipe(Direction direction) {
            // Left and right act as the move buttons, and the falling letter view is passed as the
            // clicked view.
            if (direction == Direction.left) {
                moveLclick.onClick(imageScroll);
                return true;
            } else if (direction == Direction.right) {
                moveRclick.onClick(imageScroll);
                return true;
            } else if (direction == Direction.up) {
                Integer count = animTrack.size();
                if (count > 0) {
                    ObjectAnimator objectAnimator = animTrack.get(count - 1);
                    objectAnimator.pause();
                    objectAnimator.start();
                }
                return true;
            } else if (direction == Direction.down) {
                // end() jumps the letter to the bottom and runs its end callback, placing it at
                // once.
                if (animTrack.size() > 0) {
                    animTrack.get(0).end();
                }
                return true;
            }

            // Any other direction is handed to the base listener.
            return super.onSwipe(direction);
        }

    };

    MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Returning true marks the error as handled; the player is reset and must be set up
            // again before it can play.
            Log.e(getPackageName(), String.format("Error(%s%s)", what, extra));
            mediaPlayer.reset();
            return true;
        }
    };

    private View.OnClickListener handleStart = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // A click during pause or after destruction does nothing, so stray clicks from timers
            // or performClick cannot start a drop.
            if (isDestroyed() | (pauseFlag == true)) {
                return;
            }
            gameStateTrack = 2;
            final Button btnStart = findViewById(R.id.btnStart);
            btnStart.setVisibility(View.INVISIBLE);
            preView2 = findViewById(R.id.preView2);
            preView1 = findViewById(R.id.preView1);
            preView3 = findViewById(R.id.preView3);
            preView4 = findViewById(R.id.preView4);
            preView5 = findViewById(R.id.preView5);

            final TextView congrats = findViewById(R.id.textCongrats);

            final LinearLayout linearLayout2 = findViewById(R.id.linearLayout2);
            final LinearLayout imageArea = findViewById(R.id.imageArea);
            LinearLayout layout2 = findViewById(R.id.linearLayout2);
            imageOne = findViewById(R.id.imageOne);
            imageTwo = findViewById(R.id.imageTwo);
            imageThree = findViewById(R.id.imageThree);
            imageFour = findViewById(R.id.imageFour);
            imageFive = findViewById(R.id.imageFive);
            imageSix = findViewById(R.id.imageSix);
            imageSeven = findViewById(R.id.imageSeven);
            imageEight = findViewById(R.id.imageEight);
            imageNine = findViewById(R.id.imageNine);
            imageScroll = findViewById(R.id.imageScroll);
            linearLayout = findViewById(R.id.linearLayout);

            imageArea.setVisibility(View.VISIBLE);

            stepWide.clear();
            congrats.setVisibility(View.INVISIBLE);
            linearLayout.setVisibility(View.VISIBLE);

            // Slot positions are read on every click, so the letter lines up with the slots even
            // if the layout moved.
            stepWide.add(0, imageOne.getX() + layout2.getX());
            stepWide.add(1, imageTwo.getX() + layout2.getX());
            stepWide.add(2, imageThree.getX() + layout2.getX());
            stepWide.add(3, imageFour.getX() + layout2.getX());
            stepWide.add(4, imageFive.getX() + layout2.getX());
            stepWide.add(5, imageSix.getX() + layout2.getX());
            stepWide.add(6, imageSeven.getX() + layout2.getX());
            stepWide.add(7, imageEight.getX() + layout2.getX());
            stepWide.add(8, imageNine.getX() + layout2.getX());

            // With sound on, music is started if it is not already playing.
            if (audioSetting.get(0)) {
                if (mp != null) {
                    try {
                        if (mp.isPlaying() == false) {
                            mp.start();
                            mp.setLooping(true);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                gameStateTrack = 3;
                // If mp still is not playing after that, it is released and recreated from the
                // same sound and started; a null mp is created fresh.
                if (mp != null) {
                    if (mp.isPlaying() == false) {
                        try {
                            mp.release();
                            mp = MediaPlayer.create(MainActivity.this, R.raw.drop_52);
                            mp.start();
                            Log.i(TAG, "mp created line 553");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.i(TAG, "mp created line 559");
                    mp = MediaPlayer.create(MainActivity.this, R.raw.drop_52);
                    if (mp != null) mp.start();
                }
            }

            // An empty newList means a new word: arrows and slots are reset, a word is picked, its
            // hints set, its definition requested and its shuffled order stored.
            if (newList.size() == 0) {
                moveL.setVisibility(View.VISIBLE);
                moveR.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                imageScroll.setVisibility(View.VISIBLE);

                moveL.setEnabled(true);
                moveR.setEnabled(true);
                imageOne.setTag("");
                imageTwo.setTag("");
                imageThree.setTag("");
                imageFour.setTag("");
                imageFive.setTag("");
                imageSix.setTag("");
                imageSeven.setTag("");
                imageEight.setTag("");
                imageNine.setTag("");
                textLetters.setVisibility(View.VISIBLE);
                wordCollect.clear();
                for (int i = 0; i < 9; i++) {
                    wordCollect.add("");
                }

// clear  vs collect word and make room for a new word
                randomWordA.clear();
                shuffledWordA.clear();
                // Reset animation tracker here
                for (int i = 0; i < animTrack.size(); i++) {
                    // Any animator left from before is cancelled so it cannot land a letter into
                    // the new word.
                    animTrack.get(i).cancel();
                    animTrack.clear();
                }
                // Get a new word from here . . . 
                randomWordA.add(getRandomWord());

                // Words of 3 to 5 letters get one hint per word; shorter or longer ones get two.
                if ( (randomWordA.get(0).length() >=3) & (randomWordA.get(0).length() <=5) )  {
                    hintsAllowed=1;
                } else {
                    hintsAllowed=2; // for other word lengths . . 
                }

                // reset meaning display . . . . and the hint availability flag
                wordMean = "";
                // The bulb is reset and the old definition dropped, so a long press cannot show
                // the previous word's meaning.
                hintAvailable=false;
                btnHint = findViewById(R.id.btnHint);
                btnHint.setImageResource(R.drawable.hintbulb);
                // Definitions are fetched only while hints remain; with 0 left a long press gives
                // the "used all" toast.
                if (hintCounterLocal!=0) {
                    // fetch the meaning of the word as a hint while hints are left
                    getMeaningGoogle(randomWordA.get(0));
                }

                // Upper-casing in getRandomWord leaves "-1" unchanged, so the check still matches.
                if (randomWordA.get(0).equals("-1") & modeLevel.get(0)) {
// Special overrule of "Baba", the custom word that can be populated in level mode
                    Log.i(TAG, "Baba level ");
                    randomWordA.remove(0);
                    randomWordA.add("BABA");
                }

                // An empty word, returned once a fixed-letter set is complete, adds no positions,
                // so nothing drops and the completion popup stays on screen.
                shuffledWordA.add(shuffle(randomWordA.get(0)));

                // Positions 0 to n-1 of the shuffled word, e.g. [0,1,2,3] for four letters.
                for (int i = 0; i < shuffledWordA.get(0).length(); i++) {
                    newList.add(i);
                }

                textLetters.setVisibility(View.VISIBLE);
                // The number shown is the word's length, e.g. "5".
                numberOfLetters.setText(Integer.toString(randomWordA.get(0).length()));

                imageOne.setVisibility(View.INVISIBLE);
                imageTwo.setVisibility(View.INVISIBLE);
                imageThree.setVisibility(View.INVISIBLE);
                imageFour.setVisibility(View.INVISIBLE);
                imageFive.setVisibility(View.INVISIBLE);
                imageSix.setVisibility(View.INVISIBLE);
                imageSeven.setVisibility(View.INVISIBLE);
                imageEight.setVisibility(View.INVISIBLE);
                imageNine.setVisibility(View.INVISIBLE);
                imageScroll.setVisibility(View.INVISIBLE);
                gameStateTrack = 4;
            }

            if (newList.size() > 0) {
                linearLayout2.setVisibility(View.VISIBLE);
                // si is the smallest remaining position, so letters fall in shuffled order and the
                // remaining positions are always si to n-1.
                final int si = newList.get(0);

                // Draw each new images here, one after the other . . . . 
                setImage(stepWide.get(4), shuffledWordA.get(0).charAt(si));

                // Each letter starts above slot 4, matching the currentP reset at the end of this
                // click.
                imageScroll.setVisibility(View.VISIBLE);

                dropAnimation(imageScroll);

                preView5.setVisibility(View.VISIBLE);
                // Preview boxes shown by word length: 1-2 only preView5, 3 adds preView4, 4 adds
                // preView3, 5-6 add preView2, 7-9 use all five; other lengths keep the previous
                // settings.
                switch (randomWordA.get(0).length()) {
                    case 1:
                    case 2:
                        preView4.setVisibility(View.GONE);
                        preView3.setVisibility(View.GONE);
                        preView2.setVisibility(View.GONE);
                        preView1.setVisibility(View.GONE);
                        break;
                    case 3:
                        preView4.setVisibility(View.VISIBLE);
                        preView3.setVisibility(View.GONE);
                        preView2.setVisibility(View.GONE);
                        preView1.setVisibility(View.GONE);
                        break;
                    case 4:
                        preView4.setVisibility(View.VISIBLE);
                        preView3.setVisibility(View.VISIBLE);
                        preView2.setVisibility(View.GONE);
                        preView1.setVisibility(View.GONE);
                        break;
                    case 5:
                    case 6:
                        preView4.setVisibility(View.VISIBLE);
                        preView3.setVisibility(View.VISIBLE);

                        preView2.setVisibility(View.VISIBLE);
                        preView1.setVisibility(View.GONE);
                        break;
                    case 9:
                    case 8:
                    case 7:
                        preView4.setVisibility(View.VISIBLE);
                        preView3.setVisibility(View.VISIBLE);
                        preView2.setVisibility(View.VISIBLE);
                        preView1.setVisibility(View.VISIBLE);
                        break;
                }

                // preView5 shows the next letter, preView4 the one after, and so on. Since
                // positions si..n-1 remain, newList.size() > k guarantees si + k exists; e.g.
                // "NAPLE" at si = 2 shows L and E and blanks the rest.
                if (newList.size() > 1) {
                    preView5.setText(shuffledWordA.get(0).substring(si + 1, si + 2));
                    textLetters.setVisibility(View.VISIBLE);
                } else {
                    preView5.setText(" ");
                }
                if (newList.size() > 2) {
                    preView4.setText(shuffledWordA.get(0).substring(si + 2, si + 3));
                    textLetters.setVisibility(View.VISIBLE);
                } else {
                    preView4.setText(" ");
                }

                if (newList.size() > 3) {
                    preView3.setText(shuffledWordA.get(0).substring(si + 3, si + 4));
                } else {
                    preView3.setText(" ");
                }
                if (newList.size() > 4) {
                    preView2.setText(shuffledWordA.get(0).substring(si + 4, si + 5));
                } else {
                    preView2.setText(" ");
                }

                if (newList.size() > 5) {
                    preView1.setText(shuffledWordA.get(0).substring(si + 5, si + 6));
                } else {
                    preView1.setText(" ");
                }

                // Boxing makes this remove the value si, not the element at index si.
                newList.remove(new Integer(si));
                gameStateTrack = 5;
            }
            btnStart.setEnabled(false);

            // currentP is reset to the middle slot after the drop begins.
            currentP.clear();
            currentP.add(0, 4);
            gameStateTrack = 6;
        }
    };

    private View.OnClickListener imgSetting = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            btnStart = findViewById(R.id.btnStart);
            // Start stays disabled while the settings popup is open; closing it enables start
            // again.
            btnStart.setEnabled(false);
            longClickPop();

        }
    };
    private View.OnClickListener moveLclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            imageScroll = findViewById(R.id.imageScroll);
            // Moves one slot left unless already at 0; a tap while nothing is falling changes
            // nothing.
            int slot = currentP.get(0);
            if (animTrack.size() > 0) {
                if (slot != 0) {
                    slot = slot - 1;
                    currentP.set(0, slot);
                }
                // The x comes from stepWide, so the letter snaps to slot columns; e.g. slot 4 then
                // 3.
                imageScroll.setX(stepWide.get(currentP.get(0)));
            }
        }
    };
    private View.OnClickListener moveRclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            imageScroll = findViewById(R.id.imageScroll);

            if (animTrack.size() > 0) {
                int slot = currentP.get(0);
                // Moves one slot right unless already at 8, the last of the nine slots.
                if (slot != 8) {
                    slot = slot + 1;
                    currentP.set(0, slot);
                }
                imageScroll.setX(stepWide.get(currentP.get(0)));
            }
        }
    };

    /**
     * @return a random word, upper-cased. In level mode the word comes from the file of the
     * user's level; in free mode from a random level file; in fixed-letter mode from the file
     * for that letter count. If all words of that letter count are done, a completion popup
     * is shown and an empty word is returned.
     */

    public String getRandomWord() {
        // Picks the word file from mode and level, checks fixed-letter sets for completion, and
        // returns the upper-cased word or "".
        Random r = new Random();
        SharedPreferences prefs
                = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE);

        Boolean completed = false;
        // userLevel with a default of 0, which falls to the default case below.
        Integer level = prefs.getInt("userLevel", 0);
        // Free play picks a random level 0 to 21 for each word.
        if (modeLevel.get(0) == false & numLetters == 0) {
            level = r.nextInt(22);
        }
        // Levels 1 to 14 map to their own file, 15 to 21 keep "level15.txt", and anything else, 0
        // or negative included, uses "level0.txt".
        String entry = "level15.txt";
        switch (level) {
            case 1:
                entry = "level1.txt";
                break;
            case 2:
                entry = "level2.txt";
                break;
            case 3:
                entry = "level3.txt";
                break;
            case 4:
                entry = "level4.txt";
                break;
            case 5:
                entry = "level5.txt";
                break;
            case 6:
                entry = "level6.txt";
                break;
            case 7:
                entry = "level7.txt";
                break;
            case 8:
                entry = "level8.txt";
                break;
            case 9:
                entry = "level9.txt";
                break;
            case 10:
                entry = "level10.txt";
                break;
            case 11:
                entry = "level11.txt";
                break;
            case 12:
                entry = "level12.txt";
                break;
            case 13:
                entry = "level13.txt";
                break;
            case 14:
                entry = "level14.txt";
                break;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                break;
            default:
                entry = "level0.txt";
        }

        // Fixed-letter play of 3 to 8 letters uses the file for that length instead; other counts
        // keep the level file chosen above.
        if (modeLevel.get(0) == false & numLetters > 0) {
            switch (numLetters) {
                case 3:
                    entry = "3letters.txt";
                    ArrayList<Double> complete = getWord.completionCheck(this, "3letters.txt");
                    // The set counts as completed when the first two values from completionCheck
                    // are equal.
                    if (numLetters==3  & complete.get(0).equals(complete.get(1))) {
                        completed = true;
                    }
                    break;
                case 4:
                    entry = "4letters.txt";
                    ArrayList<Double> complete2 = getWord.completionCheck(this, "4letters.txt");
                    if (numLetters==4 & (complete2.get(0).equals(complete2.get(1)))) {
                        completed = true;
                    }

                    break;
                case 5:
                    entry = "5letters.txt";
                    ArrayList<Double> complete3 = getWord.completionCheck(this, "5letters.txt");
                    if (numLetters==5 & complete3.get(0).equals(complete3.get(1))) {
                        completed = true;
                    }
                    break;
                case 6:
                    entry = "6letters.txt";
                    ArrayList<Double> complete4 = getWord.completionCheck(this, "6letters.txt");
                    if (numLetters==6 & complete4.get(0).equals(complete4.get(1))) {
                        completed = true;
                    }
                    break;
                case 7:
                    entry = "7letters.txt";
                    ArrayList<Double> complete5 = getWord.completionCheck(this, "7letters.txt");
                    if (numLetters==7 & complete5.get(0).equals(complete5.get(1))) {
                        completed = true;
                    }
                    break;
                case 8:
                    entry = "8letters.txt";
                    ArrayList<Double> complete6 = getWord.completionCheck(this, "8letters.txt");
                    if (numLetters==8 & complete6.get(0).equals(complete6.get(1))) {
                        completed = true;
                    }
                    break;

            }

        }

        // "" is returned when the set is completed.
        String randomWord = "";

        // Level and fixed-letter play serve only words not yet done; free play any word.
        if (completed == false) {
            // The third argument is true in level play or fixed-letter play, false in free play.
            randomWord = getWord.randomize(this, entry, modeLevel.get(0) | numLetters > 0);
        }

        // The completion popup offers a way back to the menu; the word returned stays empty.
        if (completed == true) {
            showCompletionPopup(numLetters);
        }
        return randomWord.toUpperCase();
    }



    public void getMeaningGoogle(String meanCheck) {
        btnHint = findViewById(R.id.btnHint);
        // The word is appended to the service address; a missing word comes back as an error
        // response that is only logged.
        String url=dictionaryURL+meanCheck;

        // The request runs in the background and its listener runs later on the main thread;
        // hintAvailable stays false until a definition is parsed.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSONObject firstEntry = null;
                        try {

                            // Path read: first entry, its "meanings" array, the first meaning, its
                            // "definitions", the first definition.
                            firstEntry = response.getJSONObject(0);
                            // getString returns the nested array as JSON text, which is parsed
                            // again into a JSONArray.
                            JSONArray meanings = new JSONArray(firstEntry.getString("meanings"));
                            JSONObject firstMeaning =meanings.getJSONObject(0);
                            JSONArray definitions=new JSONArray(firstMeaning.getString("definitions"));

                            JSONObject firstDefinition = definitions.getJSONObject(0);

                            // the value of the first key of the first definition
                            wordMean = firstDefinition.optString(firstDefinition.keys().next());

                            // Both flags change only after the whole path was read; any missing
                            // part throws, the catch logs it, and no hint becomes available.
                            hintAvailable = true;
                            newHint = true;

                       } catch (Exception e) {
                            Log.i(TAG,"Exception occurred extracting JSON object   "+ e);
                        }

                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse (VolleyError error) {
                Log.i(TAG,"Here is error: "+error);
            }
        }
        );
        // The request is queued through MySingleton.getInstance for this activity.
        MySingleton.getInstance(MainActivity.this).addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Shows the popup telling that all words of this letter count are completed
     */


    public void showCompletionPopup(int letterCount) {
        // Shows the finished letter count with an OK button that restarts the primary activity on
        // a cleared task; the popup is not focusable, so OK is the way out.
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View completePopup = layoutInflater.inflate(R.layout.section_completed, null);
        final Button btnOk = completePopup.findViewById(R.id.btnOK);
        TextView sectionNum = completePopup.findViewById(R.id.sectionNumber);

        if (audioSetting.get(0)) {
            try {
                MediaPlayer revealPlayer = mp_reveal;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }


        final TextView congrats = findViewById(R.id.textCongrats);
        sectionNum.setText(String.valueOf(letterCount));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Three quarters of the width and 180 dp high, with density rounded, e.g. 540 px at
        // density 3.
        int xWide = screenWd.get(0) * 6 / 8;
        int yHigh = Math.round(displayMetrics.density) * 180;
        final PopupWindow popupWindow = new PopupWindow(completePopup, xWide, yHigh, false);
        popupWindow.setElevation(20);
        if (!isDestroyed()) {
            popupWindow.showAtLocation(congrats, Gravity.CENTER, 0, 0);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, primary.class);
                // NEW_TASK with CLEAR_TASK removes this game screen from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    public void setImage(Float imageStart, Character letter) {

        // Places the falling letter at the top of imageArea above x imageStart and sets its
        // picture and tag for letters A to Z in either case; any other character leaves the
        // previous picture and tag.
        final LinearLayout imageArea = findViewById(R.id.imageArea);
        imageScroll = findViewById(R.id.imageScroll);
        // setY undoes the translation left at the bottom by the last drop, so the next fall starts
        // from the top.
        imageScroll.setY(imageArea.getY());
        imageScroll.setX(imageStart);
        ImageView current = imageScroll;
        // The tag is the upper-case letter; landing stores it in wordCollect and hintNew searches
        // the word for it.
        switch (letter) {

            case 'a':
            case 'A':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.a);
                current.setTag("A");
                break;
            case 'b':
            case 'B':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.b);
                current.setTag("B");
                break;
            case 'c':
            case 'C':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.c);
                current.setTag("C");
                break;
            case 'd':
            case 'D':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.d);
                current.setTag("D");
                break;
            case 'e':
            case 'E':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.e);
                current.setTag("E");
                break;
            case 'f':
            case 'F':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.f);
                current.setTag("F");

                break;
            case 'g':
            case 'G':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.g);
                current.setTag("G");
                break;
            case 'h':
            case 'H':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.h);
                current.setTag("H");
                break;
            case 'i':
            case 'I':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.i);
                current.setTag("I");
                break;
            case 'j':
            case 'J':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.j);
                current.setTag("J");
                break;
            case 'k':
            case 'K':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.k);
                current.setTag("K");
                break;
            case 'l':
            case 'L':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.l);
                current.setTag("L");
                break;
            case 'm':
            case 'M':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.m);
                current.setTag("M");
                break;
            case 'n':
            case 'N':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.n);
                current.setTag("N");
                break;
            case 'o':
            case 'O':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.o);
                current.setTag("O");
                break;
            case 'p':
            case 'P':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.p);
                current.setTag("P");
                break;
            case 'q':
            case 'Q':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.q);
                current.setTag("Q");
                break;
            case 'r':
            case 'R':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.r);
                current.setTag("R");
                break;
            case 's':
            case 'S':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.s);
                current.setTag("S");
                break;
            case 't':
            case 'T':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.t);
                current.setTag("T");
                break;
            case 'u':
            case 'U':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.u);
                current.setTag("U");
                break;
            case 'v':
            case 'V':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.v);
                current.setTag("V");
                break;
            case 'w':
            case 'W':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.w);
                current.setTag("W");
                break;
            case 'x':
            case 'X':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.x);
                current.setTag("X");
                break;
            case 'y':
            case 'Y':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.y);
                current.setTag("Y");
                break;
            case 'z':
            case 'Z':
                current.setWillNotDraw(false);
                current.setImageResource(R.drawable.z);
                current.setTag("Z");
                break;
        }
    }



    public String shuffle(String input) {
        // Draws characters one at a time from what remains until none are left, so every order is
        // equally likely, the original included; "" returns "".
        List<Character> characters = new ArrayList<Character>();
        for (char c : input.toCharArray()) {
            characters.add(c);
        }
        StringBuilder output = new StringBuilder(input.length());
        while (characters.size() != 0) {
            // Index 0 to size - 1; e.g. with 3 characters left, Math.random() of 0.7 picks index
            // 2.
            int randPicker = (int) (Math.random() * characters.size());
            output.append(characters.remove(randPicker));
        }
        return output.toString();
    }

    /**
     * Shows the hidden word in a popup, or a note that it cannot be revealed
     */
    public void revealWord(Boolean adStat) {
        // Shows the hidden word when adStat is true, or "Unable to reveal !" otherwise; OK starts
        // the next word through finishTimer2.
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        if (audioSetting.get(0)) {
            mp_reveal.start();
        }

        View revealPop = layoutInflater.inflate(R.layout.reveal_word, null);
        final Button btnOk = revealPop.findViewById(R.id.btnOK);
        // Android 6.0 and below get a flat colour button; later versions a drawable.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            btnOk.setBackgroundResource(R.color.drkGrayBlue);
            Log.i(TAG,"Did the color of button change?");
        } else {
            btnOk.setBackgroundResource(R.drawable.btn_howtoplay);
        }

        TextView showWord = revealPop.findViewById(R.id.revealWord);
        if (audioSetting.get(0)) {
            try {
                MediaPlayer revealPlayer = mp_reveal;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        final TextView congrats = findViewById(R.id.textCongrats);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int xWide = screenWd.get(0) * 6 / 8;
        int yHigh = Math.round(displayMetrics.density) * 180;
        if (adStat == true) {
            showWord.setText(randomWordA.get(0));
        } else {
            showWord.setText("Unable to reveal !");
        }
        // Not focusable, so the popup closes only through OK.
        final PopupWindow popupWindow = new PopupWindow(revealPop, xWide, yHigh, false);
        popupWindow.setElevation(20);
        if (!isDestroyed()) {
            popupWindow.showAtLocation(congrats, Gravity.CENTER, 0, 0);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTimer2();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }


// Method to store personalized stats
private void statCollector(Boolean modeLevel, int wordLength, int numLetters) {
    // Adds one to a win counter chosen by mode and word length: level play twoLetters to
    // eightLetters, free play twoFree to eightFree, fixed play threeFix to eightFix. Other lengths
    // change nothing; e.g. level play "CAT" raises threeLetters from 4 to 5.
    final SharedPreferences prefs = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE);
    final SharedPreferences.Editor editor = getSharedPreferences(My_PREFS_FILENAME, Context.MODE_PRIVATE).edit();
    // The parameter modeLevel is a Boolean here, not the list field of the same name.
    int nowValue = 0;
    // Specify key (2 letters, 3 letters or 4 . . . Letters

    if (modeLevel == true) {
        // Level mode
        switch (wordLength) {
            // A missing key starts from 0, so the first win writes 1.
            case 2:
                if (prefs.contains("twoLetters")) {
                    nowValue = prefs.getInt("twoLetters", 0);

                }
                nowValue = nowValue + 1;
                editor.putInt("twoLetters", nowValue);
                break;
            case 3:
                if (prefs.contains("threeLetters")) {
                    nowValue = prefs.getInt("threeLetters", 0);
                }
                nowValue = nowValue + 1;
                editor.putInt("threeLetters", nowValue);
                break;
            case 4:
                if (prefs.contains("fourLetters")) {
                    nowValue = prefs.getInt("fourLetters", 0);
                }
                nowValue = nowValue + 1;
                editor.putInt("fourLetters", nowValue);
                break;
            case 5:
                if (prefs.contains("fiveLetters")) {
                    nowValue = prefs.getInt("fiveLetters", 0);
                }
                nowValue = nowValue + 1;
                editor.putInt("fiveLetters", nowValue);
                break;
            case 6:
                if (prefs.contains("sixLetters")) {
                    nowValue = prefs.getInt("sixLetters", 0);
                }
                nowValue = nowValue + 1;
                editor.putInt("sixLetters", nowValue);
                break;
            case 7:
                if (prefs.contains("sevenLetters")) {
                    nowValue = prefs.getInt("sevenLetters", 0);
                }
                nowValue = nowValue + 1;
                editor.putInt("sevenLetters", nowValue);
                break;
            case 8:
                if (prefs.contains("eightLetters")) {
                    nowValue = prefs.getInt("eightLetters", 0);
                }
                nowValue = nowValue + 1;
                editor.putInt("eightLetters", nowValue);
                break;
        }
        // Level counts are saved synchronously, the others by the apply at the end.
        editor.commit();
    } else {
        // numLetters==0 means free mode, otherwise a fixed letter count

        if (numLetters == 0) {
            switch (wordLength) {
                case 2:
                    if (prefs.contains("twoFree")) {
                        nowValue = prefs.getInt("twoFree", 0);
                    }
                    nowValue = nowValue + 1;
                    editor.putInt("twoFree", nowValue);
                    break;
                case 3:
                    if (prefs.contains("threeFree")) {
                        nowValue = prefs.getInt("threeFree", 0);
                    }
                    nowValue = nowValue + 1;
                    editor.putInt("threeFree", nowValue);
                    break;
                case 4:
                    if (prefs.contains("fourFree")) {
                        nowValue = prefs.getInt("fourFree", 0);
                    }
                    nowValue = nowValue + 1;
                    editor.putInt("fourFree", nowValue);
                    break;
                case 5:
                    if (prefs.contains("fiveFree")) {
                        nowValue = prefs.getInt("fiveFree", 0);
                    }
                    nowValue = nowValue + 1;
                    editor.putInt("fiveFree", nowValue);
                    break;
                case 6:
                    if (prefs.contains("sixFree")) {
                        nowValue = prefs.getInt("sixFree", 0);
                    }
                    nowValue = nowValue + 1;
                    editor.putInt("sixFree", nowValue);
                    break;
                case 7:
                    if (prefs.contains("sevenFree")) {
                        nowValue = prefs.getInt("sevenFree", 0);
                    }
                    nowValue = nowValue + 1;
                    editor.putInt("sevenFree", nowValue);
                    break;
                case 8:
                    if (prefs.contains("eightFree")) {
                        nowValue = prefs.getInt("eightFree", 0);
                    }
                    nowValue = nowValue + 1;
                    editor.putInt("eightFree", nowValue);
                    break;
            }
        } else if (numLetters > 0) {
            switch (wordLength) {
                case 3:
                    if (prefs.contains("threeFix")) {
                        nowValue = prefs.getInt("threeFix", 0);
                    }
                    nowValue = nowValue + 1;
                    editor.putInt("threeFix", nowValue);
                    break;
                case 4:
                    if (prefs.contains("fourFix")) {
                        nowValue = prefs.getInt("fourFix", 0);
                    }
                    nowValue = nowValue + 1;
                    editor.putInt("fourFix", nowValue);
                    break;
                case 5:
                    if (prefs.contains("fiveFix")) {
                        nowValue = prefs.getInt("fiveFix", 0);
                    }
                    nowValue = nowValue + 1;
                    editor.putInt("fiveFix", nowValue);
                    break;
                case 6:
                    if (prefs.contains("sixFix")) {
                        nowValue = prefs.getInt("sixFix", 0);
                    }
                    nowValue = nowValue + 1;
                    editor.putInt("sixFix", nowValue);
                    break;
                case 7:
                    if (prefs.contains("sevenFix")) {
                        nowValue = prefs.getInt("sevenFix", 0);
                    }
                    nowValue = nowValue + 1;
                    editor.putInt("sevenFix", nowValue);
                    break;
                case 8:
                    if (prefs.contains("eightFix")) {
                        nowValue = prefs.getInt("eightFix", 0);
                    }
                    nowValue = nowValue + 1;
                    editor.putInt("eightFix", nowValue);
                    break;
            }
        }
    }
    editor.apply();
}


    /**
     * Starts the fall of letterImage from the top of imageArea down by the area's height. The
     * duration comes from "speed": "7000" is 7000 ms, "4000" is 4000, "9000" is 7000, and any
     * other value is 10000. A missing key reads as "7000".
     */
    public void dropAnimation(final ImageView letterImage) {


        // Drops letterImage by imageArea's height over the speed's duration, adds its animator to
        // animTrack and, when it ends, places the letter and starts the next one or checks the
        // word.
        final LinearLayout imageArea = findViewById(R.id.imageArea);
        imageScroll = findViewById(R.id.imageScroll);
        btnHint = findViewById(R.id.btnHint);

        final SharedPreferences prefKey
                = getSharedPreferences("com.jallera.newcollect_preferences", Context.MODE_PRIVATE);

        // Missing keys read as "7000", so the default speed is 7000 ms.
        String timeForMove = prefKey.getString("speed", "7000");
        boolean speedMatches;

        speedMatches = timeForMove.equals("7000");
        int moveTime = 7000;
        if (speedMatches != true) {
            // custom speed setting used by user
            timeForMove = prefKey.getString("speed", "4000");
            speedMatches = timeForMove.equals("4000");
            if (speedMatches == true) {
                moveTime = 4000;
            } else {
                timeForMove = prefKey.getString("speed", "9000");
                speedMatches = timeForMove.equals("9000");
                if (speedMatches == true) {
                    moveTime = 7000;
                } else {
                    moveTime = 10000;
                }
            }
        }

        // Height is 0 before layout, which is why the first drop waits for the layout callback in
        // onCreate.
        int bottom = imageArea.getHeight();
        letterImage.setWillNotDraw(false);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(letterImage, "translationY", bottom);
        objectAnimator.setDuration(moveTime);
        objectAnimator.start();

        gameStateTrack = 6;
        // Non-empty animTrack lets the move buttons and swipes act on this letter.
        animTrack.add(objectAnimator);

        // On every frame the speed is reread with the same mapping as above and applied to
        // animTrack's first animator; a change in the settings popup therefore shows while the
        // letter falls.
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // follow speed changes made while the letter is falling
                gameStateTrack = 7;
                int speedGo = 7000;
                SharedPreferences prefKey
                        = getSharedPreferences("com.jallera.newcollect_preferences", Context.MODE_PRIVATE);
                String timeForMove = prefKey.getString("speed", "7000");
                boolean speedMatches = timeForMove.equals("7000");
                speedGo = 10000;

                if (speedMatches != true) {
                    // custom speed setting used by user
                    timeForMove = prefKey.getString("speed", "4000");
                    speedMatches = timeForMove.equals("4000");
                    if (speedMatches == true) {
                        speedGo = 4000;
                    } else {
                        timeForMove = prefKey.getString("speed", "7000");
                        speedMatches = timeForMove.equals("9000");
                        if (speedMatches == true) {
                            speedGo = 7000;
                        } else {
                            timeForMove = prefKey.getString("speed", "10000");
                            speedMatches = timeForMove.equals("10000");
                            speedGo = 10000;
                        }
                    }
                } else {
                    speedGo = 7000;
                }

                if (animTrack.size() > 0) {
                    animTrack.get(0).setDuration(speedGo);
                }
            }

        });

        objectAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                gameStateTrack = 8;

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // check to see if Image is stacked?
                gameStateTrack = 9;
                // move word collection
                final String landedLetter = imageScroll.getTag().toString();
                // The field is set here because the end of the last letter hides imageArea through
                // it.
                MainActivity.this.imageArea = findViewById(R.id.imageArea);
                btnStart = findViewById(R.id.btnStart);
                Random rand = new Random();
                // And Hint icons

                btnHint=findViewById(R.id.btnHint);
                btnHint.setImageResource(R.drawable.hintbulb);

                // The bulb is enabled again only while hints remain for this word; otherwise it
                // shows crossed.
                if (hintsUsed < hintsAllowed) {
                    btnHint.setEnabled(true);
                } else {
                    btnHint.setImageResource(R.drawable.hintbulb_crossed);
                }

                Boolean proceed = false;

                // Hint highlights from this letter are cleared from all nine slots.
                for (int i = 0; i < 9; i++) {
                    imageArray.get(i).setBackgroundResource(0);
                }

                int slot = currentP.get(0);
                // A hidden letter view is not placed.
                if (imageScroll.getVisibility() == View.VISIBLE) {
                    gameStateTrack = 10;
                    // place the letter in its slot, or in a random free slot if taken
                    do {
                        imageScroll.setVisibility(View.INVISIBLE);
                        // Placement goes to the slot under the letter if empty, else to random
                        // slots until an empty one is found. Words have at most 9 letters, so
                        // before each letter at most 8 slots are full and a free one exists.
                        if ((tagImage.get(slot).equals("")) == true) {
                            imageArray.get(slot).setTag("1");
                            tagImage.set(slot, "1");
                            imageArray.get(slot).setVisibility(View.VISIBLE);
                            imageArray.get(slot).setImageDrawable(imageScroll.getDrawable());
                            wordCollect.set(slot, landedLetter);
                            proceed = true;
                        }
                        // rand.nextInt(9) returns 0..8, so the slot < 9 test never ends the loop by
                        // itself; only a successful placement does.
                        slot = rand.nextInt(9);
                    } while ((proceed == false) & (slot < 9));
                }

                // More letters remain: the animator is dropped and start is clicked to drop the
                // next one.
                if (newList.size() != 0) {
                    gameStateTrack = 11;
                    //Click the button again, thus dropping the next letter in sequence . . . 
                    if (animTrack.size() > 0) {
                        animTrack.clear();
                    }
                    handleStart.onClick(btnStart);
                } else if (newList.size() == 0) {
                    // The user has picked the final character for his word. Perform word check to see 
                    // if they've collected the word correctly . . . 
                    gameStateTrack = 12;

                    // Checking animTrack first means a second end callback for the same letter
                    // finds the list empty and does not run wordCheck twice.
                    if (animTrack.size() > 0) {
                        wordCheck(randomWordA);
                        MainActivity.this.imageArea.setVisibility(View.INVISIBLE);
                        imageScroll.setVisibility(View.GONE);
                        animTrack.clear();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
    }

    /**
     * Rebuilds the slot list and marks all nine slots empty each time the activity becomes
     * visible, before the first layout callback starts a word.
     */
    @Override
    protected void onStart() {
        super.onStart();

        imageArray.clear();
        tagImage.clear();

        imageOne = findViewById(R.id.imageOne);
        imageTwo = findViewById(R.id.imageTwo);
        imageThree = findViewById(R.id.imageThree);
        imageFour = findViewById(R.id.imageFour);
        imageFive = findViewById(R.id.imageFive);
        imageSix = findViewById(R.id.imageSix);
        imageSeven = findViewById(R.id.imageSeven);
        imageEight = findViewById(R.id.imageEight);
        imageNine = findViewById(R.id.imageNine);

        imageArray.add(imageOne);
        imageArray.add(imageTwo);
        imageArray.add(imageThree);
        imageArray.add(imageFour);
        imageArray.add(imageFive);
        imageArray.add(imageSix);
        imageArray.add(imageSeven);
        imageArray.add(imageEight);
        imageArray.add(imageNine);

        // tagImage was cleared above, so it holds exactly nine entries after this loop.
        for (int i = 0; i < 9; i++) {
            imageArray.get(i).setTag("");
            tagImage.add("");
        }
    }

    /**
     * Also called directly by the settings and hint popups. Sets pauseFlag, records whether music
     * was playing and pauses it, pauses the falling letter, and cancels a running win wait.
     */
    @Override
    protected void onPause() {
        super.onPause();

        pauseFlag = true;
        // Stop music play while the game is paused - onPause() call - or exit game. 
        if (audioSetting.get(0)) {
            // Remember whether music was playing so onResume() can continue it
            if (mp != null) {
                // With sound off musicPlayingFlag is left as it was.
                try {
                    if (mp.isPlaying() == true) {
                        musicPlayingFlag.set(0, true);
                        mp.pause();
                    } else {
                        musicPlayingFlag.set(0, false);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }

            }
        }

        // Stop the letter from falling
        for (int i = 0; i < animTrack.size(); i++) {
            animTrack.get(i).pause();
        }
        // Stop timer2 when game is paused
        if (timerRunning2) {
            // The timer cannot be paused, so it is cancelled and timer2Cancelled makes onResume
            // move straight to the next word.
            countDownTimer2.cancel();
            timer2Cancelled = true;
        }

    }

    /**
     * Undoes onPause unless a popup or the quit dialog is open; those call onResume again when
     * they close.
     */
    @Override
    protected void onResume() {

        super.onResume();
        pauseFlag = false;

        // pauseFlag is already cleared before this return, so starts and popups work while the
        // popup is up even though the letter stays paused.
        if (popDiagOpen || diaTrack.size() != 0) {
            return;
        }

        // Continue all the animation that were paused during onPause method call
        for (int i = 0; i < animTrack.size(); i++) {
            // Animators that are not paused are unaffected by resume.
            animTrack.get(i).resume();
        }

        // When the app resumes, check if music play was running BEFORE onPause() was triggered.
        // if yes, then play resumes from current player's position. . . . and play again
        if (musicPlayingFlag.get(0)) {
            // Music restarts only if it was playing before the pause and sound is still on.
            if (audioSetting.get(0)) {
                if (mp != null) {
                    mp.start();
                    mp.setLooping(true);
                }
            }
        }

        // A win wait cut short by a pause ends here by starting the next word.
        if (timer2Cancelled) {
            timer2Cancelled = false;
            finishTimer2();
        }
    }

    /**
     * Stops and releases the players and cancels timers that are marked as running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (audioSetting.get(0)) {
            if (mp != null) {
                try {
                    if (mp.isPlaying())
                        mp.stop();
                    mp.reset();
                    mp.release();
                    // mp is set to null after release, so the loop below skips it.
                    mp = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every player that is not null is released.
        for (MediaPlayer player : new MediaPlayer[] {mp, mp_win, mp_lose, mp_train, mp_points, mp_reveal}) {
            if (player != null) player.release();
        }

        if (timerRunning) {
            countDownTimer.cancel();
        }
        // countDownTimer2 is cancelled only while a win wait runs.
        if (timerRunning2) {
            countDownTimer2.cancel();
        }
    }

    /**
     * During a fall the letter and music are paused and a quit dialog appears; otherwise mp is
     * released and the primary activity opens on a cleared task.
     */
    @Override
    public void onBackPressed() {
        if (audioSetting.get(0)) {
            if (mp != null) {
                try {
                    if (mp.isPlaying() == true) {
                        mp.pause();
                        musicPlayingFlag.set(0, true);
                    } else {
                        musicPlayingFlag.set(0, false);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        // A non-empty animTrack means a letter is falling.
        if (animTrack.size() > 0) {
            for (int i = 0; i < animTrack.size(); i++) {
                animTrack.get(i).pause();
            }
            // No resumes the first animator and the music if it was playing; Yes cancels the
            // letter, releases mp, finishes this screen and opens the primary activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                    .setTitle("Quit?")
                    .setMessage("Are you sure you want to quit?")
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // diaTrack is emptied so onResume may resume the game again.
                            for (int i = 0; i < animTrack.size(); i++) {
                                diaTrack.clear();
                            }
                            // Continue the animation that was paused
                            animTrack.get(0).resume();

                            //Continue the music that was stopped . . . . 
                            if (mp != null) {
                                // Music restarts only if it was playing when back was pressed.
                                if (musicPlayingFlag.get(0)) {
                                    mp.start();
                                    mp.setLooping(true);
                                }
                            }
                        }
                    })
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            diaTrack.clear();
                            // Cancelling stops the letter without running its end callback, so no
                            // word check runs on the way out.
                            animTrack.get(0).cancel();

                            if (audioSetting.get(0)) {
                                if (mp != null) {
                                    try {
                                        if (mp.isPlaying())
                                            mp.stop();
                                        mp.reset();
                                        mp.release();
                                        mp = null;
                                        mp_win = null;
                                        mp_train = null;
                                        mp_points = null;
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            finish();
                            // NEW_TASK with CLEAR_TASK leaves the primary activity as the only
                            // screen.
                            Intent intent = new Intent(MainActivity.this, primary.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                        }
                    });
            builder.create();
            // The dialog cannot be cancelled with back or a tap outside, so one of the two buttons
            // must be chosen.
            builder.setCancelable(false);
            // While the builder is held here onResume returns early, keeping the letter paused
            // behind the dialog.
            diaTrack.add(builder);
            builder.show();
        } else {
            // With nothing falling there is no dialog; the screen closes straight to the primary
            // activity.
            if (audioSetting.get(0)) {
                if (mp != null) {
                    try {
                        if (mp.isPlaying())
                            mp.stop();
                        mp.reset();
                        mp.release();
                        mp = null;
                        mp_win = null;
                        mp_train = null;
                        mp_points = null;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
            Intent intent = new Intent(MainActivity.this, primary.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
    private void  storeData(){


    }

}
