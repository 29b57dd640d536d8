/*
 * Downloads a quiz as JSON in a background task, parses it into QuizWrapper items and shows them
 * one at a time as a question with four option buttons. A tap colours the chosen button green or
 * red, marks the right one green and disables all four. After 500 ms, onSelected scores the pick
 * and next_qst advances, sharing the index currentQuizQuestion, currentQuestion and the score
 * point_real. The chronometer starts only once data has arrived. The quiz ends when the questions
 * run out or the clock shows 02:00, and either way opens the result screen with points, seconds
 * taken and question count.
 */
package com.wellera.nuclieus.Wellera.Quiz;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.wellera.nuclieus.Wellera.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class real_quiz extends AppCompatActivity {

    /**
     * radioSelected holds the view id of the tapped button, set just before onSelected reads it;
     * point_real counts right answers; qno receives the current question's id in onSelected.
     */
    int radioSelected, qno, point_real, time;
    Button opt1, opt2, opt3, opt4;
    TextView qst;
    Chronometer chronometer;
    /**
     * Holds seconds once divided by 1000, kept as a double so fractions survive: 83450 ms becomes
     * 83.45.
     */
    double elapsedMillis;
    /**
     * Intent for the normal end in next_qst; the 02:00 path builds its own with the same extras.
     */
    Intent i;

    /**
     * Set from the parsed list size only when that list is non-empty, so it stays 0 otherwise.
     */
    private int quizCount;
    /**
     * Zero-based index into parsedObject; the int default of 0 matches the first question, which
     * onPostExecute shows.
     */
    private int currentQuizQuestion;
    private List<QuizWrapper> parsedObject;
    /**
     * Set by onPostExecute and next_qst; every click handler reads its correct answer number.
     */
    private QuizWrapper currentQuestion;
    // The question set and the result screen; the fun quiz (Questions) sets its own.
    String address = "http://quiz-server.example/tkYpar/Game/Quiz/real/indexr.php";
    Class<?> result = Qpoints.class;
    AsyncJsonObject asyncObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_quiz);

        point_real=0;

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        i = new Intent(this, result);
        qst=findViewById(R.id.textView6);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        opt1=findViewById(R.id.opt1);
        opt2=findViewById(R.id.opt2);
        opt3=findViewById(R.id.opt3);
        opt4=findViewById(R.id.opt4);

        // A background resource of 0 removes the drawable, so no button starts with a green or red
        // mark.
        opt1.setBackgroundResource(0);
        opt2.setBackgroundResource(0);
        opt3.setBackgroundResource(0);
        opt4.setBackgroundResource(0);

        chronometer=findViewById(R.id.chronometer3);

        // The download starts here, but the clock is started only in onPostExecute, so waiting for
        // data is not timed.
        try {
            asyncObject = new AsyncJsonObject();
            asyncObject.execute("");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        ChangeFont(qst);
        ChangeFont(opt1);
        ChangeFont(opt2);
        ChangeFont(opt3);
        ChangeFont(opt4);

        opt1.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // Correct answers are numbered 1 to 4 in button order, so opt1 is right only when
                // the number is 1.
                if(currentQuestion.getCorrectAnswers()==1){
                    opt1.setBackgroundResource(R.drawable.b_style_g);
                }else{
                    opt1.setBackgroundResource(R.drawable.b_style_r);
                    // On a wrong pick the right option is also turned green, so both colours show
                    // during the delay.
                    setRight(currentQuestion.getCorrectAnswers());
                }
                // All four buttons are disabled during the delay so a second choice, or a second tap
                // on this one, cannot be scored for this question. next_qst re-enables them.
                opt1.setEnabled(false);
                opt2.setEnabled(false);
                opt3.setEnabled(false);
                opt4.setEnabled(false);

                // The 500 ms delay leaves the colours on screen before next_qst replaces texts and
                // backgrounds.
                opt1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioSelected = R.id.opt1;
                        onSelected();
                    }
                }, 500);
            }
        });

        // Same steps as opt1, for answer number 2.
        opt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentQuestion.getCorrectAnswers()==2){
                    opt2.setBackgroundResource(R.drawable.b_style_g);
                }else{
                    opt2.setBackgroundResource(R.drawable.b_style_r);
                    setRight(currentQuestion.getCorrectAnswers());
                }
                opt2.setEnabled(false);
                opt1.setEnabled(false);
                opt3.setEnabled(false);
                opt4.setEnabled(false);

                opt2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioSelected = R.id.opt2;
                        onSelected();
                    }
                }, 500);
            }
        });

        // Same steps as opt1, for answer number 3.
        opt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentQuestion.getCorrectAnswers()==3){
                    opt3.setBackgroundResource(R.drawable.b_style_g);
                }else{
                    opt3.setBackgroundResource(R.drawable.b_style_r);
                    setRight(currentQuestion.getCorrectAnswers());
                }
                opt3.setEnabled(false);
                opt2.setEnabled(false);
                opt1.setEnabled(false);
                opt4.setEnabled(false);

                opt3.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioSelected = R.id.opt3;
                        onSelected();
                    }
                }, 500);
            }
        });

        // Same steps as opt1, for answer number 4.
        opt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(currentQuestion.getCorrectAnswers()==4){
                    opt4.setBackgroundResource(R.drawable.b_style_g);
                }else{
                    opt4.setBackgroundResource(R.drawable.b_style_r);
                    setRight(currentQuestion.getCorrectAnswers());
                }
                opt4.setEnabled(false);
                opt1.setEnabled(false);
                opt3.setEnabled(false);
                opt2.setEnabled(false);

                opt4.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        radioSelected = R.id.opt4;
                        onSelected();
                    }
                }, 500);
            }
        });

        // Compares the displayed MM:SS text, so the quiz ends on the tick showing two minutes; the
        // time sent is then about 120 seconds, and count is the total number of questions, not how
        // many were answered.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if ("02:00".equals(chronometer.getText())) {
                    elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                    elapsedMillis=elapsedMillis/1000;
                    chronometer.stop();
                    Intent i = new Intent(real_quiz.this,result);
                    i.putExtra("points",point_real);
                    i.putExtra("time",elapsedMillis);
                    i.putExtra("count",quizCount);
                    startActivity(i);
                    finish();
                }
            }
        });
    }

    /**
     * Finishing here means leaving the screen for any reason ends the quiz without a result
     * screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Toast.makeText(getApplicationContext(), "Session Ended", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        // A download still running ends with the screen, and so does its dialog.
        asyncObject.cancel(true);
        asyncObject.progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Joins all lines with no separator between them, which for JSON only drops whitespace between
     * tokens; on a read error it returns whatever was read so far.
     */
    private StringBuilder inputStreamToString(InputStream is) {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            while ((rLine = br.readLine()) != null) {
                answer.append(rLine);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return answer;
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground fetches the body off it, and
     * onPostExecute shows the first question back on the UI thread.
     */
    class AsyncJsonObject extends AsyncTask<String, Void, String>{

        private ProgressDialog progressDialog;
        InputStream is;
        URL url = null;
        HttpURLConnection httpURLConnection;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The arguments passed to execute are not read; the URL always comes from the
                // address field.
                url = new URL(address);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.connect();
                is = httpURLConnection.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed connection hands on null: onPostExecute says so and closes the screen.
                return null;
            }
            String jsonResult = inputStreamToString(is).toString();
            System.out.println("Returned Json object " + jsonResult);
            return jsonResult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last argument makes the dialog indeterminate, as the body size is not known in
            // advance.
            progressDialog = ProgressDialog.show(real_quiz.this, "Downloading Quiz", "Wait....", true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(getApplicationContext(), "Failed to load,please retry!", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // Setting the base to now makes the clock read 00:00 when the first question appears.
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            System.out.println("Resulted Value: " + result);
            parsedObject = returnParsedJsonObject(result);
            // With no questions, quizCount stays 0 and the question and options are left as they
            // were.
            if(parsedObject!=null && !parsedObject.isEmpty()){
                quizCount=parsedObject.size();

                currentQuestion=parsedObject.get(0);
                qst.setText(currentQuestion.getQuestion());
                String p=currentQuestion.getAnswers();

                // Options arrive in one string split on ",,": "Red,,Blue,,Green,,Black" gives
                // entries 0 to 3 for opt1 to opt4, that is answer numbers 1 to 4.
                String[] sp=p.split(",,");

                opt1.setText(sp[0]);
                opt2.setText(sp[1]);
                opt3.setText(sp[2]);
                opt4.setText(sp[3]);
            }
        }
    }

    /**
     * Expects an object whose quiz_questions array holds items with id, qst, ps_ans and cr_ans;
     * items are kept in server order.
     */
    private List<QuizWrapper> returnParsedJsonObject(String result){

        List<QuizWrapper> questions = new ArrayList<>();
        JSONObject resultObject = null;
        JSONArray jsonArray = null;

        try {
            resultObject = new JSONObject(result);
            System.out.println("Testing the water " + resultObject.toString());
            // optJSONArray returns null when the key is missing or not an array.
            jsonArray = resultObject.optJSONArray("quiz_questions");
        } catch (Exception e) {
            // Text that is not a JSON object relaunches this screen with its own intent and closes
            // this copy.
            startActivity(getIntent());
            finish();
            return questions;
        }

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonChildNode = jsonArray.getJSONObject(i);
                int id = jsonChildNode.getInt("id");
                String question = jsonChildNode.getString("qst");
                String answerOptions = jsonChildNode.getString("ps_ans");
                int correctAnswer = jsonChildNode.getInt("cr_ans");

                QuizWrapper newItemObject = new QuizWrapper(id, question, answerOptions, correctAnswer);

                questions.add(newItemObject);
            }
        } catch (Exception e) {
            // Items parsed before a bad one are kept and returned, while a fresh copy of the
            // screen is also started.
            startActivity(getIntent());
        }
        return questions;
    }

    /**
     * Maps a button id to its answer number 1 to 4; any other id yields 0, which matches no option
     * number 1 to 4.
     */
    private int getSelectedAnswer(int radioSelected) {
        int answerSelected = 0;
        if (radioSelected == R.id.opt1) {
            answerSelected = 1;
        }
        if (radioSelected == R.id.opt2) {
            answerSelected = 2;
        }
        if (radioSelected == R.id.opt3) {
            answerSelected = 3;
        }
        if (radioSelected == R.id.opt4) {
            answerSelected = 4;
        }
        return answerSelected;
    }

    /**
     * Turns the button holding answer number num green; values outside 1 to 4 change nothing.
     */
    public void setRight(int num){
        if(num==1){
            opt1.setBackgroundResource(R.drawable.b_style_g);
        }else if(num==2){
            opt2.setBackgroundResource(R.drawable.b_style_g);
        }else if(num==3){
            opt3.setBackgroundResource(R.drawable.b_style_g);
        }else if(num==4){
            opt4.setBackgroundResource(R.drawable.b_style_g);
        }
    }

    private void onSelected(){
        // A screen that has ended, at 02:00 or on leaving, takes no pick that was still pending.
        if (isFinishing()) {
            return;
        }
        int userSelection = getSelectedAnswer(radioSelected);
        qno = currentQuestion.getId();
        int correctAnswerForQuestion = currentQuestion.getCorrectAnswers();

        // Both branches advance; only a match adds a point, so the score counts right answers.
        if (userSelection == correctAnswerForQuestion) {
            point_real=point_real+1;
            next_qst();
        } else {
            next_qst();
        }
    }

    public void next_qst(){
        // Incrementing first makes the end check compare the next index: with 5 questions,
        // answering index 4 makes it 5, and 5 >= 5 ends the quiz.
        currentQuizQuestion++;

        // Buttons are re-enabled before the end check, undoing the disabling done in the click
        // handlers.
        opt2.setEnabled(true);
        opt3.setEnabled(true);
        opt4.setEnabled(true);
        opt1.setEnabled(true);

        if (currentQuizQuestion >= quizCount) {
            Toast.makeText(this, "End of the Quiz Questions", Toast.LENGTH_SHORT).show();
            chronometer.stop();
            // Seconds since the base set in onPostExecute, for example 45300 ms becomes 45.3.
            elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
            elapsedMillis=elapsedMillis/1000;
            i.putExtra("points",point_real);
            i.putExtra("time",elapsedMillis);
            i.putExtra("count",quizCount);
            startActivity(i);
            finish();
        } else {
            try {
                currentQuestion = parsedObject.get(currentQuizQuestion);
                qst.setText(currentQuestion.getQuestion());
                String p = currentQuestion.getAnswers();

                String[] sp = p.split(",,");

                opt1.setText(sp[0]);
                // Each background is cleared so the previous answer's green and red marks do not
                // carry over.
                opt1.setBackgroundResource(0);

                opt2.setText(sp[1]);
                opt2.setBackgroundResource(0);

                opt3.setText(sp[2]);
                opt3.setBackgroundResource(0);

                opt4.setText(sp[3]);
                opt4.setBackgroundResource(0);
            }catch (Exception e) {
                startActivity(getIntent());
            }
        }
    }

    /**
     * Loads the typeface from the app assets on each call and sets black text.
     */
    public void ChangeFont(TextView tv) {
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-HeavyItalic.ttf"));
        tv.setTextColor(Color.BLACK);
    }
}
