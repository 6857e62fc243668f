/*
 * Drives MainActivity's drawer through onNavigationItemSelected and checks the page fragment,
 * toolbar title, drawer state and started activities. A pick made in Search must finish Search and
 * leave the page for MainActivity to open on resume through AppConfig. Back-key handling is
 * checked in order: first it closes the drawer, then it asks, with cancel keeping the activity and
 * confirm finishing it.
 */
package com.lorsavio.dadjokes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.concurrent.TimeUnit;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.etc.util.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.fragment.CategoryListFragment;
import app.fragment.FavoritesFragment;

/** Drawer navigation and quitting. */
public class DrawerTest extends AppTest {

    static void pick(MainActivity main, int item) {
        // Passes the real menu item, so the handler sees the same id a drawer tap would; idle lets
        // the fragment commit and drawer calls run.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(item));
        idle();
    }

    /** Runs the drawer's slide to its end, frame by frame. */
    static boolean drawerOpen(MainActivity main) {
        // Sixty 16 ms frames, about a second, let an animated close finish; computeScroll advances
        // the drawer's slide each frame.
        for (int frame = 0; frame < 60; frame++) {
            main.drawerLayout.computeScroll();
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        return main.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main);
    }

    @Test
    public void drawerSwitchesPagesInMainAndOpensSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Opened without animation, so the picks start from a fully open drawer.
        main.drawerLayout.openDrawer(GravityCompat.START, false);

        pick(main, R.id.nav_categories);
        assertTrue(page(main) instanceof CategoryListFragment);
        assertEquals("Categories", main.toolbar.getTitle().toString());
        // Picking a page also closes the drawer, which is checked once the slide has run.
        assertFalse(drawerOpen(main));
        pick(main, R.id.nav_favorites);
        assertTrue(page(main) instanceof FavoritesFragment);
        assertEquals("Favourites", main.toolbar.getTitle().toString());
        pick(main, R.id.nav_Latest);
        assertTrue(page(main) instanceof LatestFragment);
        assertEquals("Latest", main.toolbar.getTitle().toString());

        // Drains any earlier started intent, so the next read sees only the one the settings pick
        // starts.
        nextStarted();
        pick(main, R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aDrawerPickInSearchOpensThatPageInMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Search search = Robolectric.buildActivity(Search.class, new Intent().putExtra("search", "moon")).setup().get();
        idle();

        search.onNavigationItemSelected(search.navigationView.getMenu().findItem(R.id.nav_categories));
        assertTrue(search.isFinishing());
        // Pausing and resuming runs MainActivity.onResume, which opens the page recorded in
        // AppConfig.
        controller.pause().resume();
        idle();

        MainActivity main = controller.get();
        assertTrue(page(main) instanceof CategoryListFragment);
        assertEquals("Categories", main.toolbar.getTitle().toString());
        assertEquals(R.id.nav_categories, main.navigationView.getCheckedItem().getItemId());
        // onResume clears the flag, so a later resume doesn't open the page again.
        assertFalse(AppConfig.pagePicked);
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeQuitting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.drawerLayout.openDrawer(GravityCompat.START, false);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(drawerOpen(main));
        // The consent form from the first start is still the latest dialog; keeping it lets the
        // next check tell a new dialog apart.
        AlertDialog consentForm = ShadowAlertDialog.getLatestAlertDialog();

        // With the drawer already closed, back now shows a quit confirmation instead.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(consentForm, quit);
        assertEquals(main.getString(R.string.sure_quit), shadowOf(quit).getMessage().toString());
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        // Asking again shows a fresh dialog, and its positive button finishes MainActivity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
