/*
 * Splash screen that drops eleven letter images one at a time to the bottom of dropLayout, then
 * opens primary. onCreate queues the images in dropImages and waits for the first layout pass
 * before calling dropAnimation. Each animation's end callback removes the head image and calls
 * dropAnimation again, so the sequence is a chain of callbacks, not a loop. backPressed and
 * animaTrack are shared with onBackPressed, which uses them to stop the chain without opening
 * primary. When the activity is not the task root, it skips the splash and goes straight to
 * primary.
 */
package com.jallera.newcollect;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.play.core.appupdate.AppUpdateManager;

import java.util.ArrayList;

public class startUp extends AppCompatActivity {

    public static String TAG = "Tag";

    /**
     * Precondition: dropImages is not empty, because get(0) is read directly. The drop distance is
     * the layout height minus imageW's height, used for every letter. For example, a 1000 px
     * layout and a 120 px image give a translationY of 880 over 200 ms.
     */
    public void dropAnimation()
    {
        // Drop the first remaining image to the bottom of the layout.
        // Get height of the bottom layout.
        ConstraintLayout dropLayout = findViewById(R.id.dropLayout);
        // Get the height of the image. If all images of same size, this can work.
        imageW = findViewById(R.id.imageW);
        Integer heightImage =  imageW.getHeight();
        // Get dest value
        Integer dest = dropLayout.getHeight()-heightImage;

        ObjectAnimator animation1 = ObjectAnimator.ofFloat(dropImages.get(0), "translationY",
                (float) dest );
        animation1.setDuration(200);
        animation1.start();
        // Add this to the array.
        animaTrack.add(animation1);
        animation1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If there's at least one image left
                // Remove the first.
                if (dropImages.size()>=1)
                {
                    dropImages.remove(0);
                }
                // If there's still more images and back was not pressed, then drop.
                if (dropImages.size()!=0 & !backPressed)
                {
                    dropAnimation();
                }
                // Get if dropped all images
                boolean dropLastImage = false;
                if (dropImages.size()==0)
                {
                    dropLastImage = true;
                }

                // primary is opened only after the last image lands and back was not pressed. When
                // back calls end(), this callback runs with backPressed true, so nothing is
                // launched.
                if (!backPressed & dropLastImage)
                {
                    Log.i(TAG,"about to jump to primary!");
                    if (buildAvailable)
                    {
                        Log.i(TAG,"Build update is available, is popup still there?");
                    }
                    // Send user to main screen.
                    Intent intent = new Intent(startUp.this, primary.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    startUp.this.startActivity(intent);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }); // end addListener

    } // end dropAnimation


    ConstraintLayout dropLayout;

    /**
     * Queue of images still to drop, head first, in the order onCreate adds them.
     */
    ArrayList<ImageView> dropImages = new ArrayList<ImageView>();

    final ArrayList<ObjectAnimator.AnimatorListener> animListen
            = new ArrayList<ObjectAnimator.AnimatorListener>();
    final ArrayList<ObjectAnimator> animaTrack = new ArrayList<ObjectAnimator>();

    ImageView imageW;
    ImageView imageO1;
    ImageView imageR;
    ImageView imageD;
    ImageView imageC1;
    ImageView imageO2;
    ImageView imageL1;
    ImageView imageL2;
    ImageView imageE;
    ImageView imageC2;
    ImageView imageT;

    /**
     * Boxed Boolean that must be assigned in onCreate before any animation callback reads it;
     * unboxing a null would throw.
     */
    private Boolean backPressed;
    private AppUpdateManager appUpdateManager;
    private int MY_REQUEST_CODE = 1;
    private boolean buildAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish is called before starting primary, so this splash instance never shows its layout
        // or runs its animation.
        if (!isTaskRoot()) {
            // Not the root of the task, so go straight to the main screen.
            finish();
            Intent intent = new Intent(this, primary.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        buildAvailable = false;
        setContentView(R.layout.activity_start_up);

        Log.i(TAG,"Starting onCreate in startup!");

        animaTrack.clear();
        backPressed = false;

        imageW = findViewById(R.id.imageW);
        dropImages.add(imageW);
        imageO1 = findViewById(R.id.imageO1);
        dropImages.add(imageO1);
        imageR = findViewById(R.id.imageR);
        dropImages.add(imageR);
        imageD = findViewById(R.id.imageD);
        dropImages.add(imageD);
        imageC1 = findViewById(R.id.imageC1);
        dropImages.add(imageC1);
        imageO2 = findViewById(R.id.imageO2);
        dropImages.add(imageO2);
        imageL1 = findViewById(R.id.imageL1);
        dropImages.add(imageL1);
        imageL2 = findViewById(R.id.imageL2);
        dropImages.add(imageL2);
        imageE = findViewById(R.id.imageE);
        dropImages.add(imageE);
        imageC2 = findViewById(R.id.imageC2);
        dropImages.add(imageC2);
        imageT = findViewById(R.id.imageT);
        dropImages.add(imageT);

        dropLayout = findViewById(R.id.dropLayout);

        // Initialize ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Loaded ads
            }
        });

        // View heights are zero before layout, which would make the drop distance wrong. The
        // listener removes itself first because later layout passes would otherwise start extra
        // drop chains.
        dropLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dropLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                dropAnimation();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Set before end() because end() runs onAnimationEnd immediately, and that callback reads
        // this flag to decide whether to drop the next letter and open primary.
        backPressed = true;
        // Only the newest animator needs ending, because earlier ones have already finished.
        // Clearing the list drops the references.
        animaTrack.get(animaTrack.size() - 1).end();
        animaTrack.clear();

        finish();
    }
@Override
    protected void onStart() {
        super.onStart();
        // Applies the fade resources as the window transition when this activity starts.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



}// end startUp
