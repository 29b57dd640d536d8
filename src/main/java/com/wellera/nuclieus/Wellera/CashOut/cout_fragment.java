/*
 * Shows the user's balance and the list of cash-out methods, then opens pay_layouts for the chosen
 * one. onCreateView finds the user's email (the signed-in Firebase user, or else contact 1 from
 * the local DBHelper), shows two loading frames, and passes the email to getBal. Its callback
 * parses the reply, hides the frames, fills the list through CustomListView and installs the click
 * handler. The parsed bal and limit fields are shared with that handler, which blocks every choice
 * while bal is below limit. onDestroyView cancels the request if it is still running.
 */
package com.wellera.nuclieus.Wellera.CashOut;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.wellera.nuclieus.Wellera.Account.DBHelper;
import com.wellera.nuclieus.Wellera.General.ChangeFonts;
import com.wellera.nuclieus.Wellera.General.Net;
import com.wellera.nuclieus.Wellera.General.getBal;
import com.wellera.nuclieus.Wellera.R;

import org.json.JSONObject;

public class cout_fragment extends Fragment{

    /**
     * The three arrays are parallel: index n of each describes one row, and row position n opens
     * pay_layouts with num n+1.
     */
    String[] red_names={"Amazon", "Google Tez", "Flipkart", "Paytm", "PhonePe", "Bank Transfer"};
    String[] red_desc={"Amazon Vouchers and Gift Cards", "Money Transfer via Tez",  "Flipkart Gift Cards", "Paytm Cash", "Money Transfer via PhonePe", "Direct Bank Transfer"};
    Integer[] img_id = {R.drawable.amazon1, R.drawable.tez1,R.drawable.flipkart1,R.drawable.paytm1,
            R.drawable.phonepe1, R.drawable.bank1};
    CustomListView cv;
    Intent i;
    Button qres;
    Button wres;
    /**
     * Both are set only when the balance reply parses; the click handler reads them, and it is
     * installed only after that point.
     */
    Double bal;
    Double limit;
    ProgressBar cashbar;
    FrameLayout cashframe;
    ProgressBar coutbar;
    FrameLayout coutframe;
    String email;
    DBHelper db;
    AlphaAnimation inAnimation;
    AlphaAnimation outAnimation;
    AlphaAnimation in1Animation;
    AlphaAnimation out1Animation;
    Net internet;
    getBal gbal;
    ListView lv;

    public cout_fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_cout, container, false);
        coutframe = v.findViewById(R.id.coutframe);
        coutbar = v.findViewById(R.id.cout_pbar);

        // The outer frame fades in before the network check; the inner cash frame fades in only
        // when a request will run.
        in1Animation = new AlphaAnimation(0f, 1f);
        in1Animation.setDuration(200);
        coutframe.setAnimation(in1Animation);
        coutframe.setVisibility(View.VISIBLE);

        lv = v.findViewById(R.id.lv);



        cashframe = v.findViewById(R.id.cashbarframe);
        cashbar = v.findViewById(R.id.cash_pbar);

        internet = new Net(getContext());

        final TextView tv = v.findViewById(R.id.balance);

        TextView topic = v.findViewById(R.id.textView4);

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        db = new DBHelper(getContext());

        // The Firebase user's email comes first; otherwise column 1 of local contact 1 is used,
        // with the database opened and closed just around that read.
        if (mAuth.getCurrentUser()!= null){
            email = mAuth.getCurrentUser().getEmail();
        }else {
            db.open();
            email = db.getContact(1).getString(1);
            db.close();
        }

        ChangeFonts ch = new ChangeFonts(getActivity());
        ch.Change(topic);


        // The request runs only when a network is available; otherwise a long snackbar is shown
        // and getBal is never started, so gbal stays null.
        if (internet.isNetworkAvailable()) {

            // Tints the two spinners white and blue by multiplying their indeterminate drawables.
            cashbar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
            coutbar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#296bd6"), PorterDuff.Mode.MULTIPLY);


            inAnimation = new AlphaAnimation(0f, 1f);
            inAnimation.setDuration(200);
            cashframe.setAnimation(inAnimation);
            cashframe.setVisibility(View.VISIBLE);



            // The click handler and adapter are only installed after the balance reply parses, so
            // with no network or a bad reply the list stays empty and unclickable, and a toast
            // says so.
            gbal = (getBal) new getBal(new getBal.AsyncResponse() {
                @Override
                public void processFinish(String output) {

                    try {
                        JSONObject jsonObject = new JSONObject(output);

                        // Both keys must be present; a missing one throws into the catch below.
                        bal = jsonObject.getDouble("Balance");

                        limit = jsonObject.getDouble("limiter");

                        outAnimation = new AlphaAnimation(1f,0f);
                        outAnimation.setDuration(200);
                        cashframe.setAnimation(outAnimation);
                        cashframe.setVisibility(View.GONE);

                        // The adapter is built here rather than up front, so the list has no rows
                        // until a reply parses; getActivity() supplies the inflater used for each
                        // row.
                        cv = new CustomListView(getActivity(), red_names, red_desc, img_id);

                        lv.setAdapter(cv);

                        out1Animation = new AlphaAnimation(1f, 0f);
                            out1Animation.setDuration(200);
                            coutframe.setAnimation(out1Animation);
                            coutframe.setVisibility(View.GONE);

                        // The balance is shown with the rupee sign and Double's default text, so
                        // 150.0 shows as ₹150.0.
                        tv.setText("₹" + bal);

                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // The boxed Doubles are unboxed here, and the minimum check comes
                                // first: with bal 40.0 and limit 50.0, every row shows the
                                // snackbar and none opens pay_layouts.
                                if (bal < limit) {

                                    Snackbar snackbar = Snackbar.make(getView(), "Minimum Withdrawal Limit is ₹" + limit, Snackbar.LENGTH_SHORT);
                                    snackbar.show();
                                }else if (position == 0) {

                                    // num tells pay_layouts which form to inflate (1 to 6), and
                                    // bal travels as a Double, which pay_layouts reads back and
                                    // narrows to Float.
                                    i = new Intent(getActivity(), pay_layouts.class);
                                    i.putExtra("num", 1);
                                    i.putExtra("bal", bal);
                                    startActivity(i);

                                }else if (position == 1){

                                    Intent i = new Intent(getActivity(), pay_layouts.class);
                                    i.putExtra("num", 2);
                                    i.putExtra("bal", bal);
                                    startActivity(i);

                                }else if (position == 2){

                                    Intent i = new Intent(getActivity(), pay_layouts.class);
                                    i.putExtra("num", 3);
                                    i.putExtra("bal", bal);
                                    startActivity(i);

                                }else if (position == 3){

                                    Intent i = new Intent(getActivity(), pay_layouts.class);
                                    i.putExtra("num", 4);
                                    i.putExtra("bal", bal);
                                    startActivity(i);

                                }else if (position == 4){

                                    Intent i = new Intent(getActivity(), pay_layouts.class);
                                    i.putExtra("num", 5);
                                    i.putExtra("bal", bal);
                                    startActivity(i);

                                }else if (position == 5){

                                    Intent i = new Intent(getActivity(), pay_layouts.class);
                                    i.putExtra("num", 6);
                                    i.putExtra("bal", bal);
                                    startActivity(i);

                                }
                            }
                        });

                    }catch (Exception e){
                        // Both frames are hidden here because the failure may come before the try
                        // block reaches the lines that hide them.
                        e.printStackTrace();
                        cashframe.setVisibility(View.GONE);
                        coutframe.setVisibility(View.GONE);
                        Toast.makeText(tv.getContext(), "Failed to load,please retry!", Toast.LENGTH_SHORT).show();
                    }

                }
            }).execute(email);

        } else {
            // The snackbar attaches to the activity's content view, since this fragment's own view
            // has not been returned yet and getView() would give null here.
            View parentLayout = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            Snackbar snackbar = Snackbar.make(parentLayout, "No Internet Connection", Snackbar.LENGTH_LONG );
            snackbar.show();
        }

        return v;
    }


    @Override
    public void onDestroyView() {
        // Cancels the pending balance request when the view goes, so processFinish does not touch
        // views that are gone; a pause lets it finish.
        if (gbal != null && gbal.getStatus() == AsyncTask.Status.RUNNING) {
            gbal.cancel(true);
        }
        super.onDestroyView();
    }
}
