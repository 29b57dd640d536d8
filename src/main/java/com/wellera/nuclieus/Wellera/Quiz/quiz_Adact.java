/*
 * Plays a rewarded video from the Appnext library and then offers the real-quiz rules. When the
 * video ends, a rules dialog opens: Proceed closes this screen and starts real_quiz, and Cancel
 * only closes it. A load error shows the library's message and closes the screen. The class also
 * implements the Google rewarded-video listener, whose callbacks show the ad, hide the loading
 * frame on close or toast on failure.
 */
package com.wellera.nuclieus.Wellera.Quiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnVideoEnded;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.wellera.nuclieus.Wellera.R;

public class quiz_Adact extends AppCompatActivity implements RewardedVideoAdListener {
    RewardedVideoAd rquizad;
    AlertDialog.Builder build;
    AlertDialog alert;
    private InterstitialAd mInterstitialAd;
    ProgressBar rq_bar;
    FrameLayout rq_frame;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz__adact);
        // Loading starts here, and the callbacks below decide what happens once it loads, fails or
        // finishes.
        final RewardedVideo rewarded_ad = new RewardedVideo(this, "YOUR_APPNEXT_PLACEMENT_ID");
        rewarded_ad.loadAd();
        rq_bar=findViewById(R.id.acc_pbar);
        rq_frame=findViewById(R.id.pbarframe);
        // bringToFront keeps the spinner above the frame's other children, and the colour filter
        // tints its indeterminate drawable.
        rq_bar.bringToFront();
        rq_bar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#296bd6"), PorterDuff.Mode.MULTIPLY);
        build = new AlertDialog.Builder(this);
        build.setMessage("\n1.You get a total of 120 seconds.\n2.Answer the questions as fast as possible.\n3.You can play upto 5 games each day.\n4.Make the maximum points from these 5 games.\n5.Points will be reset to 0 at Midnight.\n6.Rs.5 if total points greater than 30,Rs.20 if greater than 42 and Rs.40 if greater than 47.\n7.Make the most out of it,Wellera!!!")
                .setCancelable(false).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    // finish() removes this screen first, so leaving real_quiz goes back past it
                    // instead of returning to the ad screen.
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        startActivity(new Intent(quiz_Adact.this, real_quiz.class));
                    }
                }).setIcon(R.drawable.alarm).
                setNegativeButton("Cancel",
                        new DialogInterface
                                .OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
        rewarded_ad.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerID) {
                // The video is shown as soon as it has loaded.
                rewarded_ad.showAd();
            }
        });
        rewarded_ad.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                // Back to the quiz menu, where the user can choose again.
                rq_frame.setVisibility(View.GONE);
                finish();
            }
        });
        rewarded_ad.setOnVideoEndedCallback(new OnVideoEnded() {
            @Override
            public void videoEnded() {
                // The rules dialog is built only after the video ends, so the real quiz is reached
                // only after a full viewing.
                alert = build.create();
                alert.setTitle("Rules");
                alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                    }
                });
                rq_frame.setVisibility(View.GONE);
                try {
                    // A dialog shown on a finishing activity has no valid window; the isFinishing
                    // check skips that case, and the catch stops any remaining failure from show()
                    // crashing the screen.
                    if (!isFinishing()) {
                        alert.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * A request is made only when no ad is loaded yet, so calling this again does not reload an ad
     * that is ready.
     */
    private void loadAd() {
        if (!rquizad.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            rquizad.loadAd("YOUR_ADMOB_REWARDED_AD_UNIT_ID", adRequest);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        rquizad.show();

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Hiding the frame on close clears the loading state the user saw before the ad.
        rq_frame.setVisibility(View.GONE);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Unlike the Appnext error path, this failure does not close the screen; it only shows a
        // toast.
        Toast.makeText(getApplicationContext(), "Failed to load ad,please retry!", Toast.LENGTH_SHORT).show();
    }
}
