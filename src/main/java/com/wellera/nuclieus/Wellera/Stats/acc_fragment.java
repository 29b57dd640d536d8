/*
 * Shows the account figures for the current user: name, email, quiz count, quiz points, coins and
 * balance, fetched by the background task Bg_details. onCreateView registers a connectivity
 * receiver, binds and restyles the text views, then takes the email from FirebaseAuth or, with no
 * signed-in user, from the local DBHelper store. When a network is available it fades in a spinner
 * and runs Bg_details with that email; the callback parses the returned JSON, fills the views and
 * fades the spinner out. networkUnavailable cancels the task while it runs, and onDestroyView
 * unregisters the receiver that onCreateView registered.
 */
package com.wellera.nuclieus.Wellera.Stats;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.wellera.nuclieus.Wellera.Account.DBHelper;
import com.wellera.nuclieus.Wellera.General.ChangeFonts;
import com.wellera.nuclieus.Wellera.General.Drawer;
import com.wellera.nuclieus.Wellera.General.Net;
import com.wellera.nuclieus.Wellera.General.NetworkStateReceiver;
import com.wellera.nuclieus.Wellera.R;

import org.json.JSONObject;

public class acc_fragment extends Fragment implements NetworkStateReceiver.NetworkStateReceiverListener{

    /**
     * getCurrentUser() on this instance decides where the email comes from, and also supplies the
     * display name when login_method is not 1.
     */
    FirebaseAuth mAuth = FirebaseAuth.getInstance();
    TextView tv,mail,q_cnt,coin,bal,q_pts,w_pts,w_cnt,sbal,sbals,sqcnt,sqpts,scoin,swpts,swcnt,smail,stv,rate,srate;
    Bg_details bg_details ;
    JSONObject jsonObject;
    String email,details,name;
    Context ctx;
    DBHelper db;
    int q_count,coins,word_count;
    Double balance,quiz_point,word_points,rating;
    Net internet;
    AlphaAnimation inAnimation;
    AlphaAnimation outAnimation;
    ChangeFonts changeFonts;
    FrameLayout progressBarHolder;
    ProgressBar acc_pbar;
    BottomNavigationView bnav;
    MenuItem it;
    NetworkStateReceiver networkStateReceiver;

    /**
     * This constructor builds the DB helper at once; onCreateView only builds one when db is still
     * null.
     */
    public acc_fragment(Context c) {
        this.ctx = c;

        db = new DBHelper(ctx);
    }

    /**
     * The constructor the system uses when it makes the screen again; the DB helper is then built
     * from the activity when the view is.
     */
    public acc_fragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account,container,false);

        try {
            // The receiver reports connectivity changes through networkAvailable and
            // networkUnavailable. A failure while registering is only printed, so the screen still
            // loads.
            networkStateReceiver = new NetworkStateReceiver();
            networkStateReceiver.addListener(this);
            getContext().registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        } catch (Exception e) {
            e.printStackTrace();
        }


        TextView title = view.findViewById(R.id.textView4);

        internet = new Net(getContext());
        // db is null here when the no-argument constructor was used; the helper is then built from
        // the fragment's own context.
        if (db == null) {
            ctx = getContext();
            db = new DBHelper(ctx);
        }
        progressBarHolder = view.findViewById(R.id.pbarframe);
        acc_pbar = view.findViewById(R.id.acc_pbar);
        changeFonts = new ChangeFonts(getActivity());

        tv = view.findViewById(R.id.name);
        sbals = view.findViewById(R.id.upbals);
        mail = view.findViewById(R.id.email_view);
        q_cnt = view.findViewById(R.id.q_count);
        coin = view.findViewById(R.id.coins);
        bal = view.findViewById(R.id.balance);
        q_pts = view.findViewById(R.id.q_points);

        stv = view.findViewById(R.id.show_name);
        smail = view.findViewById(R.id.show_email);
        sqcnt = view.findViewById(R.id.show_quiz);
        scoin = view.findViewById(R.id.show_coins);
        sbal = view.findViewById(R.id.show_blnc);
        sqpts = view.findViewById(R.id.show_qpoints);

        changeFonts.ChangeFont(tv);

        changeFonts.ChangeFont(mail);
        changeFonts.ChangeFont(q_cnt);
        changeFonts.ChangeFont(coin);
        changeFonts.ChangeFont(bal);
        changeFonts.ChangeFont(q_pts);
        changeFonts.ChangeFont(stv);
        changeFonts.ChangeFont(smail);
        changeFonts.ChangeFont(sqcnt);
        changeFonts.ChangeFont(scoin);
        changeFonts.ChangeFont(sbal);
        changeFonts.ChangeFont(sqpts);

        // The title goes through Change rather than ChangeFont, unlike the other views.
        changeFonts.Change(title);

        // A signed-in Firebase user supplies the email. Otherwise column 1 of the record returned
        // for id 1 is used, with the helper opened before the read and closed after it.
        if (mAuth.getCurrentUser() != null) {
            email = mAuth.getCurrentUser().getEmail();
        } else {
            db.open();
            Cursor c = db.getContact(1);
            email = c.getString(1);
            db.close();
        }

        if(internet.isNetworkAvailable()) {
            // Tints the spinner and fades its holder in over 200 ms before the task starts.
            acc_pbar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#296bd6"), PorterDuff.Mode.MULTIPLY);
            inAnimation = new AlphaAnimation(0f, 1f);
            inAnimation.setDuration(200);
            progressBarHolder.setAnimation(inAnimation);
            progressBarHolder.setVisibility(View.VISIBLE);
            // Bg_details runs with the email as its single parameter and hands its result to
            // processFinish as a string.
            bg_details = (Bg_details) new Bg_details(new Bg_details.AsyncResponse() {
                @Override
                public void processFinish(String output) {

                    // If any key is missing or the JSON does not parse, the catch below hides the
                    // spinner and says so.
                    details = output;

                    try {

                        jsonObject = new JSONObject(details);
                        // Coin_count, Quiz_count, Quiz_points, Balance and login_method are all
                        // required; getInt and getDouble throw JSONException if a key is missing
                        // or not numeric.
                        coins = jsonObject.getInt("Coin_count");
                        q_count = jsonObject.getInt("Quiz_count");
                        quiz_point = jsonObject.getDouble("Quiz_points");
                        balance = jsonObject.getDouble("Balance");
                        int method = jsonObject.getInt("login_method");
                        // The balance appears twice: here with a rupee prefix, for example 12.5
                        // becomes "₹12.5", and below as the plain number.
                        sbals.setText("₹" + balance);
                        // Only login_method 1 reads "name" from the JSON; any other value takes
                        // the Firebase display name, which needs a signed-in user or the catch
                        // below runs.
                        if(method == 1){
                            name = jsonObject.getString("name");
                        }else{
                            name = mAuth.getCurrentUser().getDisplayName();
                        }

                        outAnimation = new AlphaAnimation(1f, 0f);
                        outAnimation.setDuration(200);
                        progressBarHolder.setAnimation(outAnimation);
                        progressBarHolder.setVisibility(View.GONE);
                        tv.setText(name);
                        mail.setText(email);

                        if (q_count == 0) {
                            q_cnt.setText("0");
                        } else {
                            q_cnt.setText(String.valueOf(q_count));
                        }
                        bal.setText(String.valueOf(balance));
                        // The comparison unboxes quiz_point. Zero shows "0"; otherwise the value
                        // is shown as a float with a suffix, for example 37.5 shows "37.5 in 50".
                        if (quiz_point == 0) {
                            q_pts.setText("0");
                        } else {
                            q_pts.setText(String.valueOf(quiz_point.floatValue()) + " in 50");
                        }
                        coin.setText(String.valueOf(coins));
                    } catch (Exception e) {
                        // On any failure the parsed object is cleared and the spinner is hidden at
                        // once without the fade. Views filled before the failure keep their new
                        // text.
                        jsonObject = null;
                        e.printStackTrace();
                        progressBarHolder.setVisibility(View.GONE);
                        Toast.makeText(view.getContext(), "Failed to load,please retry!", Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute(email);

        }
        else{
            // With no network no task is started, so the views keep their layout text and
            // bg_details stays as it was.
            Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_LONG).show();
        }


        Drawer drawer = (Drawer) getActivity();
        // Reports R.id.account to the hosting Drawer; getActivity() must be a Drawer, or the cast
        // throws.
        drawer.setOnBackPressedListener(R.id.account);

        return view;
    }

    @Override
    public void networkAvailable() {

    }

    @Override
    public void networkUnavailable() {

        // bg_details is null when no task was started. Only a task still RUNNING is cancelled;
        // cancel(true) may interrupt its background thread.
        if(bg_details!=null) {
            if (bg_details.getStatus() == AsyncTask.Status.RUNNING) {

                bg_details.cancel(true);
            }
        }
    }

    // The receiver registered with the view goes with it.
    @Override
    public void onDestroyView() {
        try {
            // If registration failed earlier, unregisterReceiver throws IllegalArgumentException;
            // it is caught here so that super.onDestroyView still runs.
            getContext().unregisterReceiver(networkStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    //display contact
    private void DisplayContact(Cursor c)
    {
        Toast.makeText(ctx,
                "id: " + c.getString(0) + " ,q no : " + c.getString(1) +
                        ", password:" + c.getString(2), Toast.LENGTH_LONG).show();
    }
}
