/*
 * Drives the home screen through the launched drawer against GameServer: the header's title,
 * balance and coins, the offline snackbar, and the image slider with its dots and info line. The
 * slider test launches three times in one process and changes GameServer's images entry between
 * launches. This checks that images kept from one start show at the next, and that the pager holds
 * only nearby pages.
 */
package com.wellera.nuclieus.Wellera.General;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.wellera.nuclieus.Wellera.AppRun;
import com.wellera.nuclieus.Wellera.R;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppRun {

    @Test
    public void headerShowsTitleToggleBalanceAndCoins() throws Exception {
        launch();
        Toolbar toolbar = drawer.findViewById(R.id.toolbar);
        assertEquals("Wellera", toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        waitFor(() -> "₹150".equals(text(drawer, R.id.tbal)));
        // Checked without its own wait, so the coin count must already be shown once the balance
        // is.
        assertEquals("12", text(drawer, R.id.tcoins));
    }

    @Test
    public void offlineHeaderShowsSnackbar() {
        offline();
        launch();
        assertEquals("No Internet Connection", snackbar(drawer));
    }

    @Test
    public void sliderShowsServerImagesAndKeepsThemForTheNextStart() throws Exception {
        launch();
        final ViewPager pager = drawer.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(2, ((LinearLayout) drawer.findViewById(R.id.sliderDots)).getChildCount());
        // GameServer answers info.php with the infos entry at id minus one, so entry 0 is the
        // reply to id 1.
        waitFor(() -> text(drawer, R.id.nxt_result).equals(server.data.getJSONArray("infos").getString(0)));
        // Seven seconds of main-looper time is enough for the slider to move on one page by
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(1, pager.getCurrentItem());

        // A new process finds the images stored; an empty list from the server leaves them.
        Home.flag = false;
        server.data.put("images", "");
        launch();
        Home home = (Home) drawer.getSupportFragmentManager().findFragmentById(R.id.containerhome);
        // Checked before the download ends, so these two pages come from what the first launch
        // stored.
        assertEquals(2, home.viewPager.getAdapter().getCount());
        waitFor(() -> home.asyncTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(View.GONE, home.progressBarHolder.getVisibility());
        assertEquals(2, home.viewPager.getAdapter().getCount());

        // Of four pages, only those the pager keeps stay in it.
        Home.flag = false;
        // Four names, each of the two files twice; GameServer serves each one from its data
        // folder.
        server.data.put("images", ",,a.png,,b.png,,a.png,,b.png");
        launch();
        final ViewPager four = drawer.findViewById(R.id.viewPager);
        waitFor(() -> four.getAdapter().getCount() == 4);
        four.setCurrentItem(3, false);
        four.setCurrentItem(0, false);
        // A ViewPager keeps one page on either side by default, so back at page 0 only pages 0 and
        // 1 stay, and pages 2 and 3 must have been removed when they were left.
        assertEquals(2, four.getChildCount());
    }
}
