/*
 * Walks the quiz menu's entry rules by editing ANN's live record in GameServer between taps. A
 * first chance opens Rules directly. Later chances open Play More, where paying costs coins and
 * the other button leads to a rewarded video. After a fifth quiz the chances end. The fun quiz is
 * checked to start online and to show a snackbar offline.
 */
package com.wellera.nuclieus.Wellera.Quiz;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.wellera.nuclieus.Wellera.AppRun;
import com.wellera.nuclieus.Wellera.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartQuizTest extends AppRun {

    private void tapRealQuiz() {
        tap(drawer.findViewById(R.id.rquiz));
    }

    @Test
    public void firstChanceShowsRulesAndFunQuizNeedsTheNetwork() throws Exception {
        launch();
        open(R.id.quiz);
        tapRealQuiz();
        tap(dialog("Rules").getButton(AlertDialog.BUTTON_POSITIVE));
        started(drawer, real_quiz.class);

        tap(drawer.findViewById(R.id.Squiz));
        started(drawer, Questions.class);
        offline();
        tap(drawer.findViewById(R.id.Squiz));
        assertEquals("No Internet Connection", snackbar(drawer));
    }

    @Test
    public void laterChancesCostTwoCoinsUntilTheFifth() throws Exception {
        // GameServer's user() hands back the stored record itself, so these puts change what the
        // next request is answered with, with no relaunch.
        server.user(ANN).put("Quiz_count", 2).put("Coin_count", 1);
        launch();
        StartQuiz quiz = (StartQuiz) open(R.id.quiz);
        tapRealQuiz();
        tap(dialog("Play More").getButton(AlertDialog.BUTTON_POSITIVE));
        // One coin is short of the two a paid chance costs.
        assertEquals("Insufficient coins,earn coins by playing Fun Quiz", ShadowToast.getTextOfLatestToast());

        server.user(ANN).put("Coin_count", 5);
        tapRealQuiz();
        tap(dialog("Play More").getButton(AlertDialog.BUTTON_POSITIVE));
        dialog("Rules");
        // Paying takes two coins through upcoins.php: 5 − 2 = 3.
        waitFor(() -> server.user(ANN).getInt("Coin_count") == 3);

        server.user(ANN).put("Quiz_count", 5);
        tapRealQuiz();
        waitFor(() -> "You've completed your chances for this Session on Quiz.".equals(ShadowToast.getTextOfLatestToast()));
        // The real quiz's frame is hidden once the chances are gone.
        assertEquals(View.GONE, quiz.rq_frame.getVisibility());
    }

    @Test
    public void watchAdPlaysTheVideoThenRulesProceedOrCancel() throws Exception {
        server.user(ANN).put("Quiz_count", 1);
        launch();
        open(R.id.quiz);
        tapRealQuiz();
        tap(dialog("Play More").getButton(AlertDialog.BUTTON_NEGATIVE));
        Intent watch = started(drawer, quiz_Adact.class);

        quiz_Adact ad = Robolectric.buildActivity(quiz_Adact.class, watch).setup().get();
        tap(dialog("Rules").getButton(AlertDialog.BUTTON_POSITIVE));
        // The toast comes from Ad.showAd, so the rewarded video was shown before the real quiz
        // started.
        assertEquals("Ad YOUR_APPNEXT_PLACEMENT_ID", ShadowToast.getTextOfLatestToast());
        assertTrue(ad.isFinishing());
        started(ad, real_quiz.class);

        ad = Robolectric.buildActivity(quiz_Adact.class, watch).setup().get();
        tap(dialog("Rules").getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(ad.isFinishing());

        // Offline the video fails to load: the screen says so and goes back to the quiz menu.
        offline();
        ad = Robolectric.buildActivity(quiz_Adact.class, watch).setup().get();
        idle();
        // Ad.loadAd answers through a runnable posted to the main looper, so the error and its
        // toast appear only once posted work runs; the toast repeats the error text Ad passes.
        assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());
        assertTrue(ad.isFinishing());
    }
}
