/*
 * Shows the quiz menu with two buttons and checks the user's standing before a paid quiz starts.
 * Fun Quiz opens Questions only when the network is up. Real Quiz shows a loading frame and asks
 * get_Value for the user's coin and quiz counts. The quiz count then picks the next step: 0 opens
 * the rules dialog leading to real_quiz, 1 to 4 offers paying 2 coins or watching an ad, and 5
 * ends with a toast. The email, the rules builder and the fetched counts are kept in fields so the
 * later dialog callbacks can read them.
 */
package com.wellera.nuclieus.Wellera.Quiz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.auth.FirebaseAuth;
import com.wellera.nuclieus.Wellera.Account.DBHelper;
import com.wellera.nuclieus.Wellera.General.Net;
import com.wellera.nuclieus.Wellera.General.up_Coins;
import com.wellera.nuclieus.Wellera.R;

import org.json.JSONObject;

public class StartQuiz extends Fragment{

    Button sq,rquiz;
    RewardedVideoAd rquizad;
    android.app.AlertDialog.Builder build;
    private InterstitialAd mInterstitialAd;
    String email,details;
    ProgressBar rq_bar;
    FrameLayout rq_frame;
    int flag=0,coins,q_count;
    PopupMenu pmenu;
    FirebaseAuth mAuth;
    DBHelper db;
    Boolean isad=false;
    up_Coins up;
    Net internet;
    boolean adpress=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v=inflater.inflate(R.layout.activity_start_quiz,container,false);
        internet=new Net(getContext());
        sq=v.findViewById(R.id.Squiz);
        rquiz=v.findViewById(R.id.rquiz);
        rq_bar=v.findViewById(R.id.acc_pbar);
        rq_frame=v.findViewById(R.id.pbarframe);
        // The loading frame stays hidden until Real Quiz is pressed; each handled result of that
        // press hides it again.
        rq_frame.setVisibility(View.GONE);
        db=new DBHelper(getActivity());
        mAuth=FirebaseAuth.getInstance();
        // A signed-in Firebase user supplies the email; otherwise it is read from column index 1
        // of local contact row 1, with the database opened just for that read and closed straight
        // after.
        if(mAuth.getCurrentUser()!=null) {
            email = mAuth.getCurrentUser().getEmail();
        }
        else {
            db.open();
            email = db.getContact(1).getString(1);
            db.close();
        }
        sq.setText(Html.fromHtml("Fun Quiz<br/><small>Play and get Coins</small>"));
        sq.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Without a connection the Snackbar is attached to the activity's content root, so
                // it shows even though this fragment's own view is not passed.
                if (internet.isNetworkAvailable()) {
                    startActivity(new Intent(getActivity(), Questions.class));
                }
                else {
                    Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        rquiz.setText(Html.fromHtml("Real Quiz<br/><small>Play and Win Cash</small>"));
        rquiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The frame is shown before the network check so the user sees progress while the
                // request runs; the no-network branch below hides it at once.
                rq_frame.setVisibility(View.VISIBLE);
                if(internet.isNetworkAvailable()) {
                    // A fresh builder is made on each press and shared by the free-play path and
                    // the coin-payment path, each calling create() for its own dialog; Proceed
                    // starts real_quiz and Cancel has an empty handler, so the dialog just closes.
                    build = new android.app.AlertDialog.Builder(getContext());
                    build.setMessage("\n1.You get a total of 120 seconds.\n2.Answer the questions as fast as possible.\n3.You'll be disqualified if you press home in between.\n4.Best score among 3 will be taken as the score of the day.\n5.May the best man win,Wellera!!!!!").setCancelable(false).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startActivity(new Intent(getActivity(), real_quiz.class));
                        }
                    }).setIcon(R.drawable.alarm).
                            setNegativeButton("Cancel",
                                    new DialogInterface
                                            .OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) { }
                                    });
                    // The callback expects a JSON object; the coins and quiz count go into fields
                    // so the Give 2 Coins handler can check the balance later without asking
                    // again.
                    get_Value value = new get_Value(new get_Value.AsyncResponse() {
                        @Override
                        public void processFinish(String output) {
                            details = output;
                            try {
                                // A parse error or a missing Coin_count or Quiz_count key throws
                                // here and lands in the catch below, which hides the frame and
                                // asks for a retry.
                                JSONObject jsonObject = new JSONObject(details);
                                coins = jsonObject.getInt("Coin_count");
                                q_count = jsonObject.getInt("Quiz_count");
                                // A count of 0 means the first play of the session is free, so the
                                // rules dialog opens with no charge.
                                if (q_count == 0) {
                                    rq_frame.setVisibility(View.GONE);
                                    final android.app.AlertDialog alert = build.create();
                                    alert.setTitle("Rules");
                                    // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog
                                    // undimmed. Button colours are set in the show listener
                                    // because getButton returns the buttons only once the dialog
                                    // is shown.
                                    alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialog) {
                                            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                                        }
                                    });
                                    alert.show();
                                } else if (q_count > 0 && q_count < 5) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("You've used up your free chance,Choose either one to continue.")
                                            .setCancelable(true)
                                            .setPositiveButton("Give 2 Coins", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // The balance checked is the one fetched when Real
                                                    // Quiz was pressed, not a fresh value. The Coins
                                                    // Deducted toast shows as soon as up.execute
                                                    // returns, without waiting for any result from it.
                                                    if (coins >= 2) {
                                                        up = new up_Coins(getActivity(), email);
                                                        up.execute(-2);
                                                        Toast.makeText(getContext(), "Coins Deducted", Toast.LENGTH_SHORT).show();
                                                        final android.app.AlertDialog alert = build.create();
                                                        alert.setTitle("Rules");
                                                        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                                        alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                                            @Override
                                                            public void onShow(DialogInterface dialog) {
                                                                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                                                                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                                                            }
                                                        });
                                                        alert.show();
                                                    } else {
                                                        Toast.makeText(getContext(), "Insufficient coins,earn coins by playing Fun Quiz", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }).setIcon(R.drawable.alarm).
                                            setNegativeButton("Watch Ad", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // Watch Ad hands control to quiz_Adact, which plays
                                                    // a video and then shows its own rules dialog before
                                                    // real_quiz.
                                                    startActivity(new Intent(getContext(), quiz_Adact.class));
                                                }
                                            });
                                    final AlertDialog alert = builder.create();
                                    alert.setTitle("Play More");
                                    alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                                        @Override
                                        public void onShow(DialogInterface dialog) {
                                            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                                        }
                                    });
                                    rq_frame.setVisibility(View.GONE);
                                    alert.show();
                                } else if (q_count == 5) {
                                    rq_frame.setVisibility(View.GONE);
                                    Toast.makeText(getContext(), "You've completed your chances for this Session on Quiz.", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                rq_frame.setVisibility(View.GONE);
                                // The toast uses the inflated root view's context, captured as the
                                // final v.
                                Toast.makeText(v.getContext(), "Failed to load,please retry!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The request is sent with the quiz tag and the user's email; the result
                    // arrives in processFinish above.
                    value.execute("quiz", email);
                }
                else {
                    rq_frame.setVisibility(View.GONE);
                    Snackbar.make(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        return  v;
    }

    /**
     * Both items get the same group, id (the clicked view's id) and order, so only their titles
     * tell them apart when one is selected.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle("Select Choice");
        menu.add(0,v.getId(),0,"Use Coins");
        menu.add(0,v.getId(),0,"Watch Video Ad");

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Picks the toast by the selected item's title, then returns whatever the base class
        // returns.
        if (item.getTitle()=="Use Coins"){
            Toast.makeText(getContext(),"Toast",Toast.LENGTH_SHORT).show();
        }
        else{
            Toast.makeText(getContext(),"No Toast",Toast.LENGTH_SHORT).show();
        }
        return super.onContextItemSelected(item);

    }
}
