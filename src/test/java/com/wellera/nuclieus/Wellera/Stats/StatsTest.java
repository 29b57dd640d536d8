/*
 * Checks the account, tutorial and invite screens opened from the drawer. The account tests read
 * the signed-in user's details from GameServer. They also check that the screen's network receiver
 * goes with it, and that losing the network cancels the details download. The tutorial test builds
 * each of its seven pages through the adapter and compares caption and picture, and the invite
 * test reads the share text out of the chooser Intent.
 */
package com.wellera.nuclieus.Wellera.Stats;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.wellera.nuclieus.Wellera.AppRun;
import com.wellera.nuclieus.Wellera.R;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatsTest extends AppRun {

    @Test
    public void accountShowsTheServersDetails() throws Exception {
        server.user(ANN).put("Quiz_count", 3).put("Quiz_points", 14.5);
        launch();
        open(R.id.account);
        waitFor(() -> "Ann Lee".equals(text(drawer, R.id.name)));
        assertEquals(ANN, text(drawer, R.id.email_view));
        assertEquals("3", text(drawer, R.id.q_count));
        assertEquals("12", text(drawer, R.id.coins));
        assertEquals("₹150.9", text(drawer, R.id.upbals));
        assertEquals("14.5 in 50", text(drawer, R.id.q_points));
        // Its network receiver goes with the screen.
        open(R.id.home);
        assertTrue(shadowOf(drawer.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void accountNamesOtherSignInsByTheirUserAndStopsWhenTheNetworkDrops() throws Exception {
        // The screen shows the name and email of whichever user FirebaseAuth reports, not a fixed
        // account.
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser("ben@example.com", "Ben Roy"));
        launch();
        open(R.id.account);
        waitFor(() -> "Ben Roy".equals(text(drawer, R.id.name)));
        assertEquals("ben@example.com", text(drawer, R.id.email_view));

        PausedExecutorService executor = new PausedExecutorService();
        // The account screen's download is held unrun, so the connectivity broadcast reaches it
        // while it is still pending.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Reopening returns the account fragment whose task is now the held one.
        acc_fragment account = (acc_fragment) open(R.id.account);
        offline();
        drawer.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // The receiver cancels bg_details on the connectivity change once the network is off.
        assertTrue(account.bg_details.isCancelled());
        executor.runAll();
        idle();
        // Even after the held work runs, the cancelled download leaves the name empty.
        assertEquals("", text(drawer, R.id.name));
    }

    @Test
    public void tutorialShowsSevenCaptionedPictures() {
        launch();
        Tutorial tutorial = (Tutorial) open(R.id.tut);
        PagerAdapter pages = ((ViewPager) drawer.findViewById(R.id.viewPager)).getAdapter();
        // Seven pages: tut0 to tut5, then wellera_blue.
        assertEquals(7, pages.getCount());
        int[] pictures = {R.drawable.tut0, R.drawable.tut1, R.drawable.tut2, R.drawable.tut3, R.drawable.tut4, R.drawable.tut5, R.drawable.wellera_blue};
        for (int page = 0; page < 7; page++) {
            // instantiateItem adds each page to a throwaway FrameLayout, so every page is built
            // without the pager paging to it.
            View view = (View) pages.instantiateItem(new FrameLayout(drawer), page);
            assertEquals(tutorial.s[page], ((TextView) view.findViewById(R.id.tut_view)).getText().toString());
            Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.ImgHome)).getDrawable()).getBitmap();
            // Bitmap.sameAs compares size, config and pixels, so the shown picture must decode to
            // that page's own resource.
            assertTrue(shown.sameAs(BitmapFactory.decodeResource(drawer.getResources(), pictures[page])));
        }
    }

    @Test
    public void inviteSharesTheInviteText() {
        launch();
        open(R.id.nav_share);
        tap(drawer.findViewById(R.id.button5));
        // The share goes through a chooser, with the actual share Intent carried inside as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Start playing games on Wellera and Earn real Cash"));
    }
}
