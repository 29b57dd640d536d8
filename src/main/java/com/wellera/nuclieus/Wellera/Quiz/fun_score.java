/*
 * Shows the score at the end of a fun quiz and credits one coin per game. The score is (points /
 * count) * 8 plus a time bonus of up to 2. For example, 6 points from 10 questions in 60 seconds
 * gives 4.8 + 1.0 = 5.8. An interstitial ad is loaded and shown as soon as it arrives.
 */
package com.wellera.nuclieus.Wellera.Quiz;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdLoaded;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.wellera.nuclieus.Wellera.Account.DBHelper;
import com.wellera.nuclieus.Wellera.General.up_Coins;
import com.wellera.nuclieus.Wellera.R;

public class fun_score extends AppCompatActivity {

    up_Coins upcoins;
    DBHelper db;
    AdView scoreqAdview;
    Double score;
    Double time;
    FirebaseAuth mAuth;
    String email;
    float times;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_score);
        db=new DBHelper(this);
        final Interstitial interstitial_Ad = new Interstitial(this, "YOUR_APPNEXT_PLACEMENT_ID");

        interstitial_Ad.loadAd();
        interstitial_Ad.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String s) {
                interstitial_Ad.showAd();
            }
        });
        TextView scors=findViewById(R.id.score);
        FirebaseAuth mAuth=FirebaseAuth.getInstance();
        if(mAuth.getCurrentUser()!=null) {
            email = mAuth.getCurrentUser().getEmail();
        }
        else {
            db.open();
            Cursor c = db.getContact(1);
            email = c.getString(1);
            db.close();
        }
        upcoins=new up_Coins(this,email);
        //Getting the score from the game and displaying it on the screen
        float point=(int) getIntent().getExtras().get("points");
        time=(double) getIntent().getExtras().get("time");
        float  count=(int)getIntent().getExtras().get("count");
        times=getTimeBonus(time);

        // The count is a float, so the division is not integer division; 6/10 stays 0.6 rather
        // than 0.
        Double x=(point/count)*8.0;
        score=x+times;
        // One coin a game: a screen made again (savedInstanceState set) has had it.
        if (savedInstanceState == null) {
            upcoins.execute(1);
        }
        scors.setText(score.floatValue()+"");


    }
    //Time bonus out of 2, lower the longer the game took (120 seconds max)
    static float getTimeBonus(double time) {
        float opf=(float)(time/120);
        float re=1-opf;
        float scr=re*2;
        return scr;
    }
}
