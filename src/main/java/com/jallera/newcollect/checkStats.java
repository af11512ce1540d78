/*
 * Shows saved counts read from the private preferences file "com.jallera.newcollect.settings" in
 * three columns, keyed by the Letters, Free and Fix suffixes, each with rows two through eight.
 * All values are loaded once in onCreate, so the screen does not refresh while it stays open. Both
 * the backMain button and the back key send the user to primary in a new, cleared task.
 */
package com.jallera.newcollect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class checkStats extends AppCompatActivity {

    /**
     * These seven views show the ints stored under "twoLetters" through "eightLetters", in that
     * order.
     */
    TextView statView2;
    TextView statView3;
    TextView statView4;
    TextView statView5;
    TextView statView6;
    TextView statView7;
    TextView statView8;
    /**
     * These seven views show the ints stored under "twoFree" through "eightFree".
     */
    TextView statfreeTwo;
    TextView statfreeThree;
    TextView statfreeFour;
    TextView statfreeFive;
    TextView statfreeSix;
    TextView statfreeSeven;
    TextView statfreeEight;
    /**
     * Only threeFix through eightFix are filled from preferences; fixTwo always shows a literal
     * "--".
     */
    TextView fixTwo;
    TextView threeFix;
    TextView fourFix;
    TextView fiveFix;
    TextView sixFix;
    TextView sevenFix;
    TextView eightFix;
    TextView screenTitle; // Title of the current screen.
    TextView txtView2;
    Button backMain;
    ConstraintLayout txtModeFree;
    ConstraintLayout statsModeFree;
    ConstraintLayout txtModeLevel;
    ConstraintLayout statsModeLevel;
    TextView textView3;
    TextView textView4;
    TextView textView5;
    TextView textView6;
    TextView textView7;
    TextView textView8;

    /**
     * Starts primary with NEW_TASK and CLEAR_TASK, so this screen and everything below it in the
     * task is removed. Going back from primary therefore cannot return here.
     */
    private View.OnClickListener returnHome = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(checkStats.this, primary.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_stats);

        // These lookups only work after setContentView has inflated the layout; before that,
        // findViewById returns null.
        statView2 = findViewById(R.id.statView2);
        statView3 = findViewById(R.id.statView3);
        statView4 = findViewById(R.id.statView4);
        statView5 = findViewById(R.id.statView5);
        statView6 = findViewById(R.id.statView6);
        statView7 = findViewById(R.id.statView7);
        statView8 = findViewById(R.id.statView8);
        // Initialize free stats.
        statfreeTwo = findViewById(R.id.statfreeTwo);
        statfreeThree = findViewById(R.id.statfreeThree);
        statfreeFour = findViewById(R.id.statfreeFour);
        statfreeFive = findViewById(R.id.statfreeFive);
        statfreeSix = findViewById(R.id.statfreeSix);
        statfreeSeven = findViewById(R.id.statfreeSeven);
        statfreeEight = findViewById(R.id.statfreeEight);
        // The screen title heading.
        screenTitle = findViewById(R.id.screenTitle);
        fixTwo = findViewById(R.id.fixTwo);
        threeFix = findViewById(R.id.threeFix);
        fourFix = findViewById(R.id.fourFix);
        fiveFix = findViewById(R.id.fiveFix);
        sixFix = findViewById(R.id.sixFix);
        sevenFix = findViewById(R.id.sevenFix);
        eightFix = findViewById(R.id.eightFix);

        Boolean buildPurchase = false;

        // Load preferences
        SharedPreferences prefs = this.getSharedPreferences(
                "com.jallera.newcollect.settings", Context.MODE_PRIVATE);
        // A key that was never written falls back to 0 and shows as "0". The int is turned into a
        // String first because setText(int) would treat the number as a resource id.
        statView2.setText(String.valueOf(prefs.getInt("twoLetters",0)));
        statView3.setText(String.valueOf(prefs.getInt("threeLetters",0)));
        statView4.setText(String.valueOf(prefs.getInt("fourLetters",0)));
        statView5.setText(String.valueOf(prefs.getInt("fiveLetters",0)));
        statView6.setText(String.valueOf(prefs.getInt("sixLetters",0)));
        statView7.setText(String.valueOf(prefs.getInt("sevenLetters",0)));
        statView8.setText(String.valueOf(prefs.getInt("eightLetters",0)));
        statfreeTwo.setText(String.valueOf(prefs.getInt("twoFree",0)));
        statfreeThree.setText(String.valueOf(prefs.getInt("threeFree",0)));
        statfreeFour.setText(String.valueOf(prefs.getInt("fourFree",0)));
        statfreeFive.setText(String.valueOf(prefs.getInt("fiveFree",0)));
        statfreeSix.setText(String.valueOf(prefs.getInt("sixFree",0)));
        statfreeSeven.setText(String.valueOf(prefs.getInt("sevenFree",0)));
        statfreeEight.setText(String.valueOf(prefs.getInt("eightFree",0)));
        // The two row has no Fix key read, so it shows a placeholder instead of a number.
        fixTwo.setText("--");
        threeFix.setText(String.valueOf(prefs.getInt("threeFix",0)));
        fourFix.setText(String.valueOf(prefs.getInt("fourFix",0)));
        fiveFix.setText(String.valueOf(prefs.getInt("fiveFix",0)));
        sixFix.setText(String.valueOf(prefs.getInt("sixFix",0)));
        sevenFix.setText(String.valueOf(prefs.getInt("sevenFix",0)));
        eightFix.setText(String.valueOf(prefs.getInt("eightFix",0)));

        // Set buttons to onClick
        findViewById(R.id.backMain).setOnClickListener(returnHome);
    }

    /**
     * super is not called, so back does not just finish and reveal the activity below. It replaces
     * the task with primary, the same as returnHome.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(checkStats.this, primary.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
