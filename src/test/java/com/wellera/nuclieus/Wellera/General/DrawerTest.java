/*
 * Drives General.Drawer through its menu and back button. Each menu item must show its screen.
 * Back must close an open drawer, then return to Home, then finish the activity. Recreating the
 * activity must leave Home showing.
 */
package com.wellera.nuclieus.Wellera.General;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.wellera.nuclieus.Wellera.AppRun;
import com.wellera.nuclieus.Wellera.CashOut.cout_fragment;
import com.wellera.nuclieus.Wellera.Quiz.StartQuiz;
import com.wellera.nuclieus.Wellera.R;
import com.wellera.nuclieus.Wellera.Stats.Tutorial;
import com.wellera.nuclieus.Wellera.Stats.acc_fragment;
import com.wellera.nuclieus.Wellera.Stats.invites;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppRun {

    @Test
    public void menuOpensEachScreenAndBackReturnsHomeThenLeaves() {
        launch();
        // items and screens pair up by index; home comes last, so the loop ends on Home.
        int[] items = {R.id.quiz, R.id.cashout, R.id.account, R.id.tut, R.id.nav_share, R.id.home};
        Class<?>[] screens = {StartQuiz.class, cout_fragment.class, acc_fragment.class, Tutorial.class, invites.class, MainActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(screens[i].isInstance(open(items[i])));
        }

        open(R.id.cashout);
        DrawerLayout layout = drawer.findViewById(R.id.drawer_layout);
        // Opened without animation so it is open at once; the close that back starts does animate.
        layout.openDrawer(GravityCompat.START, false);
        drawer.onBackPressed();
        // One second of main-looper time lets the closing slide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout.computeScroll(); // the frame that ends the closing slide
        idle();
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open leaves the screen unchanged.
        assertTrue(screen() instanceof cout_fragment);

        drawer.onBackPressed();
        assertTrue(screen() instanceof MainActivity);
        assertFalse(drawer.isFinishing());
        // From Home, back falls through to the activity's default and finishes it.
        drawer.onBackPressed();
        assertTrue(drawer.isFinishing());
    }

    @Test
    public void screensAreMadeAgainAfterARotation() {
        ActivityController<Drawer> controller = Robolectric.buildActivity(Drawer.class).setup();
        drawer = controller.get();
        open(R.id.account);
        // onCreate always shows a new Home, so recreating drops the account screen.
        drawer = controller.recreate().get();
        assertTrue(screen() instanceof MainActivity);
        // A second recreation, starting from Home, still ends on Home.
        drawer = controller.recreate().get();
        assertTrue(screen() instanceof MainActivity);
    }
}
