/*
 * Plays the real and fun quizzes against GameServer's question sets and checks the score screens.
 * Answers are picked by tapping option buttons, the half-second colouring is let pass on the main
 * looper, and points, count and time are read from the Intent the quiz starts. The score screens
 * are built straight from such Intents and checked against the user record GameServer updates.
 */
package com.wellera.nuclieus.Wellera.Quiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.wellera.nuclieus.Wellera.AppRun;
import com.wellera.nuclieus.Wellera.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizPlayTest extends AppRun {

    /**
     * Takes the quiz menu's real-quiz path through the Rules dialog and returns the real_quiz it
     * starts; the two-argument next comes from AppRun, not the zero-argument helper below.
     */
    private real_quiz realQuiz() throws Exception {
        launch();
        open(R.id.quiz);
        tap(drawer.findViewById(R.id.rquiz));
        tap(dialog("Rules").getButton(AlertDialog.BUTTON_POSITIVE));
        return next(drawer, real_quiz.class);
    }

    private static void question(final Activity quiz, final String text) throws Exception {
        waitFor(() -> text(quiz, R.id.textView6).equals(text));
    }

    private static int background(Activity quiz, int id) {
        // Robolectric records which drawable resource a Drawable was inflated from, so the
        // background can be compared with R.drawable ids.
        return shadowOf(quiz.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Lets the picked answer's colours show for their half second. */
    private static void next() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void realQuizColoursEachPickAndEndsInQpoints() throws Exception {
        real_quiz quiz = realQuiz();
        question(quiz, "Which planet is known as the Red Planet?");
        assertEquals("Mars", text(quiz, R.id.opt2));
        // A double tap scores once: the second question shows next.
        tap(quiz.findViewById(R.id.opt2));
        tap(quiz.findViewById(R.id.opt2));
        assertEquals(R.drawable.b_style_g, background(quiz, R.id.opt2));
        next();
        question(quiz, "How many sides has a hexagon?");
        tap(quiz.findViewById(R.id.opt1));
        assertEquals(R.drawable.b_style_r, background(quiz, R.id.opt1));
        assertEquals(R.drawable.b_style_g, background(quiz, R.id.opt3));
        next();
        // The last two picks, opt1 and opt4, are both scored right, giving three points from four
        // questions below.
        tap(quiz.findViewById(R.id.opt1));
        next();
        tap(quiz.findViewById(R.id.opt4));
        next();
        Intent result = started(quiz, Qpoints.class);
        assertEquals(3, result.getIntExtra("points", -1));
        assertEquals(4, result.getIntExtra("count", -1));
    }

    @Test
    public void realQuizEndsAtTwoMinutesAndRestartsOnABadReply() throws Exception {
        real_quiz quiz = realQuiz();
        // The window manager's call that shows the window, which starts the chronometer ticking.
        quiz.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        question(quiz, "Which planet is known as the Red Planet?");
        tap(quiz.findViewById(R.id.opt2));
        // 121 seconds carries the clock past the two-minute limit, so the quiz ends on time with
        // its one correct answer; the reported time is within a second of 120.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        Intent result = started(quiz, Qpoints.class);
        assertEquals(1, result.getIntExtra("points", -1));
        assertEquals(120.0, result.getDoubleExtra("time", 0), 1.0);

        // GameServer returns a value that is not a list as it stands, here this plain string, in
        // place of the quiz_questions object.
        server.data.put("real", "not a question list");
        final real_quiz broken = Robolectric.buildActivity(real_quiz.class).setup().get();
        waitFor(broken::isFinishing);
        started(broken, real_quiz.class);
        // Beyond the restart checked above, nothing else is started.
        assertNull(shadowOf(broken).getNextStartedActivity());
    }

    @Test
    public void realQuizClosesOnAFailedDownloadOrWhenLeft() throws Exception {
        // With the key gone GameServer's data.get throws, and its handler answers 400 with no
        // body.
        server.data.remove("real");
        final real_quiz failed = Robolectric.buildActivity(real_quiz.class).setup().get();
        waitFor(failed::isFinishing);
        assertTrue(ShadowToast.showedToast("Failed to load,please retry!"));
        assertNull(shadowOf(failed).getNextStartedActivity());

        // Left while the questions download: the download and its dialog end with the screen.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        ActivityController<real_quiz> left = Robolectric.buildActivity(real_quiz.class).setup();
        Dialog downloading = ShadowDialog.getLatestDialog();
        assertTrue(downloading.isShowing());
        left.pause().stop().destroy();
        assertFalse(downloading.isShowing());
    }

    @Test
    public void qpointsShowsTheScoreAndRecordsIt() throws Exception {
        Intent result = new Intent().putExtra("points", 3).putExtra("time", 30.0).putExtra("count", 4);
        Qpoints qpoints = Robolectric.buildActivity(Qpoints.class, result).setup().get();
        assertEquals("7.5", text(qpoints, R.id.score));
        // result.php adds one to Quiz_count and the posted score to Quiz_points, so from a record
        // at zero both reach 1 and 7.5.
        waitFor(() -> server.user(ANN).getInt("Quiz_count") == 1);
        assertEquals(7.5, server.user(ANN).getDouble("Quiz_points"), 1e-6);
    }

    @Test
    public void funQuizPlaysTheFunQuestionsAndEndsInFunScore() throws Exception {
        launch();
        open(R.id.quiz);
        tap(drawer.findViewById(R.id.Squiz));
        // The fun quiz starts without the Rules dialog the real quiz needs.
        Questions quiz = next(drawer, Questions.class);
        question(quiz, "Which animal is called the ship of the desert?");
        tap(quiz.findViewById(R.id.opt2));
        next();
        tap(quiz.findViewById(R.id.opt3));
        next();
        Intent result = started(quiz, fun_score.class);
        // Both picks are scored right: two points from two questions.
        assertEquals(2, result.getIntExtra("points", -1));
        assertEquals(2, result.getIntExtra("count", -1));
    }

    @Test
    public void funScoreShowsTheScoreAddsACoinAndShowsTheAd() throws Exception {
        Intent result = new Intent().putExtra("points", 2).putExtra("time", 60.0).putExtra("count", 2);
        fun_score score = Robolectric.buildActivity(fun_score.class, result).setup().get();
        assertEquals("9.0", text(score, R.id.score));
        // upcoins.php adds the posted delta to Coin_count; from the 12 coins the header shows, 13
        // means one coin was added.
        waitFor(() -> server.user(ANN).getInt("Coin_count") == 13);
        // Ad.showAd toasts "Ad " followed by the placement id, so this toast shows the ad was
        // shown.
        assertEquals("Ad YOUR_APPNEXT_PLACEMENT_ID", ShadowToast.getTextOfLatestToast());
    }
}
