/*
 * Builds the main screen as a fragment: it hosts Home in its container, makes the toolbar the
 * action bar with a drawer toggle, and shows the user's balance and coin count. The email used for
 * the balance lookup comes from the signed-in Firebase user, or otherwise from the local account
 * database. When connected, both counters show loaders while getCoins runs; its JSON reply then
 * fills them in, or on any parse failure the loaders are hidden and a toast is shown.
 */
package com.wellera.nuclieus.Wellera.General;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.wellera.nuclieus.Wellera.Account.DBHelper;
import com.wellera.nuclieus.Wellera.R;

import org.json.JSONObject;

public class MainActivity extends Fragment
{
    View v;
    DrawerLayout d;
    /**
     * Keeps the drawer the host passes in so that the toggle below can be tied to it.
     */
    public MainActivity(DrawerLayout d1){d=d1;}
    // The system makes the screen again with this one; the drawer is then looked up.
    public MainActivity(){}
    ActionBarDrawerToggle toggle;
    TextView tbal;
    TextView tcoins;
    private ViewPager mViewPager;
    TabLayout tabLayout;
    FrameLayout coinframe;
    FrameLayout cashframe;
    ProgressBar coinbar;
    NetworkStateReceiver networkStateReceiver;
    ProgressBar cashbar;
    FirebaseAuth mAuth;
    FragmentTransaction ft;
    AlphaAnimation inAnimation;
    getCoins gcoins;
    AlphaAnimation outAnimation;
    DBHelper db;
    Net internet;
    ChangeFonts ch;
  String email;
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.activity_main, container, false);
        // A drawer is needed before the toggle is built further down.
        if (d == null) {
            d = getActivity().findViewById(R.id.drawer_layout);
        }
        internet=new Net(getContext());
        coinframe=v.findViewById(R.id.coinpbarframe);
        cashframe=v.findViewById(R.id.cashbarframe);
        coinbar=v.findViewById(R.id.coin_pbar);
        cashbar=v.findViewById(R.id.cash_pbar);
        coinframe.bringToFront();
        ch=new ChangeFonts(getContext());
        cashframe.bringToFront();
        // Home receives the same drawer, and the replace is not added to the back stack, so Back
        // does not undo it.
        Fragment fragment = new Home(d);
        ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.containerhome, fragment);
      ft.disallowAddToBackStack();
        ft.commit();
        mAuth = FirebaseAuth.getInstance();
        tbal= v.findViewById(R.id.tbal);
        tcoins=v.findViewById(R.id.tcoins);
        db=new DBHelper(getContext());
        // A signed-in Firebase user supplies the email; otherwise column 1 of the result for
        // record 1 is read from the account database, which is open only for that read.
        if(mAuth.getCurrentUser()!=null) {
             email=mAuth.getCurrentUser().getEmail();
        }else{
            db.open();
             email=db.getContact(1).getString(1);
            db.close();
        }

        Toolbar toolbar = v.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
       toggle = new ActionBarDrawerToggle(
                getActivity(), d, toolbar, R.string.app_name, R.string.app_name);
        d.addDrawerListener(toggle);
        toggle.setDrawerIndicatorEnabled(true);
        // Makes the indicator match the drawer's current open or closed state.
        toggle.syncState();
        toolbar.setTitle("Wellera");

        // Tints the two spinners by multiplying each colour into their drawables.
        coinbar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);
        cashbar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#296bd6"), android.graphics.PorterDuff.Mode.MULTIPLY);
         // A single fade-in animation is shared by both loader frames.
         inAnimation = new AlphaAnimation(0f, 1f);
        inAnimation.setDuration(200);

        if(isNetworkAvailable()) {
            coinframe.setAnimation(inAnimation);
            coinframe.setVisibility(View.VISIBLE);
            cashframe.setAnimation(inAnimation);
            cashframe.setVisibility(View.VISIBLE);

            gcoins=(getCoins) new getCoins(new getCoins.AsyncResponse() {
            @Override
            public void processFinish(String output) {
                try {
                    JSONObject jsonObject=new JSONObject(output);
                    // Expects Balance as a number and Coin_count as an integer; a missing key or a
                    // reply that is not JSON ends up in the catch below.
                    Double bal=jsonObject.getDouble("Balance");
                    int coins=jsonObject.getInt("Coin_count");
                    outAnimation = new AlphaAnimation(1f, 0f);
                    outAnimation.setDuration(200);
                    coinframe.setAnimation(outAnimation);
                    coinframe.setVisibility(View.GONE);
                    cashframe.setAnimation(outAnimation);
                    cashframe.setVisibility(View.GONE);

                    // intValue truncates toward zero, so a balance of 149.99 shows as ₹149.
                    tbal.setText("₹"+bal.intValue());
                    tcoins.setText("" + coins);
                }catch (Exception e){
                    e.printStackTrace();
                    coinframe.setVisibility(View.GONE);
                    cashframe.setVisibility(View.GONE);
                    Toast.makeText(v.getContext(), "Failed to load,please retry!", Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(email);
        }else{
           Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_LONG).show();
        }
        return v;
    }

    // The toggle goes with the view it was made for.
    @Override
    public void onDestroyView() {
        d.removeDrawerListener(toggle);
        super.onDestroyView();
    }



    /**
     * Reports a connection only when there is an active network and it is connected;
     * getActiveNetworkInfo returns null when there is no active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
