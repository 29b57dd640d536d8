package com.wellera.nuclieus.Wellera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.wellera.nuclieus.Wellera.Account.DBHelper;
import com.wellera.nuclieus.Wellera.General.Drawer;
import com.wellera.nuclieus.Wellera.General.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its launcher against the game server stand-in, signed in as ANN.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    protected static final String ANN = "ann@example.com";
    protected GameServer server;
    protected Drawer drawer;

    @Before
    public void startServer() throws Exception {
        server = GameServer.start();
        // Home.flag is static, so it would carry over from an earlier test in the same process.
        // Each test starts it at false.
        Home.flag = false;
        // With no Firebase user, the app uses the email in account row 1, which signIn sets.
        FirebaseAuth.getInstance().signOut();
        signIn(ANN);
    }

    /**
     * Lets the app's background requests finish, as they run one at a time for the whole process:
     * twice, as a finished image list starts the image download.
     */
    @After
    public void stopServer() throws Exception {
        for (int round = 0; round < 2; round++) {
            final CountDownLatch done = new CountDownLatch(1);
            // A task queued on the serial executor runs only after everything queued before it, so
            // its countdown marks that earlier requests are done.
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            waitFor(() -> done.getCount() == 0);
            // Runs the onPostExecute calls those requests posted to the main looper.
            idle();
        }
        server.stop();
    }

    /** Stores the account row that the app's sign-in stores. */
    protected static void signIn(String email) {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // INSERT OR REPLACE lets a later signIn, such as a subclass's, take over row 1.
        db.execSQL("INSERT OR REPLACE INTO " + DBHelper.TABLE + " VALUES (1, ?, ?)", new Object[]{email, "secret"});
        db.close();
    }

    protected static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes Net report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected Drawer launch() {
        drawer = Robolectric.buildActivity(Drawer.class).setup().get();
        return drawer;
    }

    /** Taps a drawer menu item and returns the screen it shows. */
    protected Fragment open(int menuId) {
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menuId, 0);
        return screen();
    }

    /** The screen the drawer shows, once the main looper has run. */
    protected Fragment screen() {
        idle();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run while background work finishes, until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 1000 rounds of 10 ms, about 10 seconds plus the idle time, before the test
        // fails.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the snackbar showing on the activity, or null. */
    protected static String snackbar(Activity activity) {
        idle();
        View view = activity.findViewById(android.support.design.R.id.snackbar_text);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The intent of the activity that the given one started next, after checking which it is. */
    protected static Intent started(Activity from, Class<?> type) {
        // Each call takes the next started intent off the queue, so two calls check two starts.
        // With none started, the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity that the given one asked for, after checking which it is. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // The activity is built with the started intent, so its extras reach it.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Taps the view as a finger does: a disabled view takes no click. */
    protected static void tap(View view) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events are at (0, 0), inside the view, so the up event counts as a click on an
            // enabled view.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
        idle();
    }

    /** The alert dialog showing with this title, once the app has shown it. */
    protected static AlertDialog dialog(final String title) throws Exception {
        // Waits for the latest dialog to be showing with this exact title.
        waitFor(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        });
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }
}
