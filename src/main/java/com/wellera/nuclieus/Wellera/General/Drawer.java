/*
 * Swaps one fragment at a time into the container from the navigation drawer's menu. Every swap
 * goes through show, which stores the chosen menu id in showing before it replaces the fragment.
 * onBackPressed then reads showing and the drawer's state to pick its action.
 */
package com.wellera.nuclieus.Wellera.General;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.wellera.nuclieus.Wellera.CashOut.cout_fragment;
import com.wellera.nuclieus.Wellera.Quiz.StartQuiz;
import com.wellera.nuclieus.Wellera.R;
import com.wellera.nuclieus.Wellera.Stats.Tutorial;
import com.wellera.nuclieus.Wellera.Stats.acc_fragment;
import com.wellera.nuclieus.Wellera.Stats.invites;

/**
 * The launcher: a navigation drawer over one screen at a time, starting on Home. Back closes an
 * open drawer, returns to Home from any other screen, and leaves from Home.
 */
public class Drawer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawerLayout;
    /**
     * Menu id of the current screen, which onBackPressed compares with R.id.home; it is 0 until
     * onCreate's first show sets it.
     */
    int showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // savedInstanceState is not checked, so every creation, a rotation included, puts a new
        // Home in the container over whatever was restored.
        show(new MainActivity(drawerLayout), R.id.home);
    }

    /**
     * Records which screen is showing, by its menu id.
     */
    public void setOnBackPressedListener(int id) {
        showing = id;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        Fragment fragment;
        if (id == R.id.quiz) {
            fragment = new StartQuiz();
        } else if (id == R.id.cashout) {
            fragment = new cout_fragment();
        } else if (id == R.id.account) {
            fragment = new acc_fragment(this);
        } else if (id == R.id.tut) {
            fragment = new Tutorial();
        } else if (id == R.id.nav_share) {
            fragment = new invites();
        } else {
            // Any id not listed above, R.id.home included, falls back to Home.
            fragment = new MainActivity(drawerLayout);
        }
        show(fragment, id);
        // The drawer is closed after every choice, even when the chosen screen was already
        // showing.
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled, so the NavigationView shows it as selected.
        return true;
    }

    private void show(Fragment fragment, int id) {
        // The id is recorded first: commit only schedules the replace, but onBackPressed already
        // sees the new id.
        setOnBackPressedListener(id);
        // Nothing goes on the back stack, so the system back action never pops fragments and
        // onBackPressed does all navigation itself.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, even off Home, so one press never both closes the drawer
        // and changes the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (showing != R.id.home) {
            show(new MainActivity(drawerLayout), R.id.home);
        } else {
            // Only from Home does the default back run, which finishes the activity.
            super.onBackPressed();
        }
    }
}
