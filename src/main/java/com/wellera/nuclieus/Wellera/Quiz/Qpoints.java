package com.wellera.nuclieus.Wellera.Quiz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.wellera.nuclieus.Wellera.Account.DBHelper;
import com.wellera.nuclieus.Wellera.General.getBal;
import com.wellera.nuclieus.Wellera.R;

/**
 * The real quiz's result: shows the score as fun_score computes it and records it on the server,
 * which adds one to the user's quiz count and the score to the quiz points.
 */
public class Qpoints extends AppCompatActivity {

    DBHelper db;
    String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_score);
        TextView scors = findViewById(R.id.score);
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser() != null) {
            email = mAuth.getCurrentUser().getEmail();
        } else {
            db = new DBHelper(this);
            db.open();
            // Without a Firebase user, the email comes from account row 1. Column 1 of that row is
            // the email.
            email = db.getContact(1).getString(1);
            db.close();
        }
        // Each extra must be present with exactly this boxed type. A missing one, or another type,
        // throws. The ints become floats so the division is not an integer division.
        float point = (int) getIntent().getExtras().get("points");
        double time = (double) getIntent().getExtras().get("time");
        float count = (int) getIntent().getExtras().get("count");
        // For example, 3 points of 5 questions give 3/5 × 8 = 4.8 plus the time bonus. A count of
        // 0 makes the ratio infinite, or NaN when points is also 0.
        Double score = (point / count) * 8.0 + fun_score.getTimeBonus(time);
        // The same float is both shown and sent, so the screen and the server agree.
        scors.setText(score.floatValue() + "");
        // Recorded once a game: a screen made again (savedInstanceState set) has recorded it.
        if (savedInstanceState != null) {
            return;
        }
        // The reply is ignored.
        new getBal(new getBal.AsyncResponse() {
            @Override
            public void processFinish(String output) {
            }
        }, "http://quiz-server.example/tkYpar/Game/Quiz/result.php", "email", "score")
                .execute(email, String.valueOf(score.floatValue()));
    }
}
