/*
 * Checks each list page against canned server answers: that it shows the set-ups, stores what it
 * fetched, and on a tap starts the joke screen with the whole list and the tapped row. stored
 * counts rows in one table of any helper. assertOpensJoke checks the next started intent.
 * assertSearchOpens submits a query from a screen's toolbar. mainOn opens MainActivity on one
 * navigation item and waits for its load. Tests that point AppConfig URLs at an empty server save
 * the old values first and restore them in finally, because those fields are static and shared by
 * every test.
 */
package com.lorsavio.dadjokes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.etc.util.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.AuthorQuoteDbHelper;
import app.db.CategoryDbHelper;
import app.db.CategoryQuoteDbHelper;
import app.db.LatestDbHelper;
import app.model.Quote;

/** The joke lists and search, fetched from the API server stand-in. */
public class ListsTest extends AppTest {

    /**
     * Counts the rows of "AuthCateTable" in whichever helper is passed. The latest, category and
     * category-joke stores are all counted this way, so each must keep its rows under that table
     * name.
     */
    static long stored(SQLiteOpenHelper helper) {
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "AuthCateTable");
    }

    /** Checks that the joke screen was opened on the list at that row, with that set-up. */
    @SuppressWarnings("unchecked")
    static void assertOpensJoke(int position, int size, String setup) {
        // Takes the next started intent, so this must be called right after the tap that started
        // the screen, with no other start in between.
        Intent intent = nextStarted();
        assertEquals(All_Inflater_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("POSITION", -1));
        // The cast is unchecked: the list comes back as a Serializable, and its element type can't
        // be checked at run time.
        ArrayList<Quote> array = (ArrayList<Quote>) intent.getSerializableExtra("array");
        assertEquals(size, array.size());
        // Only the start of the text is compared, with the marker appended. For example, "B?"
        // matches "B?<REVEAL>b." but not "B?!<REVEAL>b.".
        assertTrue(array.get(position).getQuote().startsWith(setup + "<REVEAL>"));
    }

    /** Submits text in the screen's toolbar search box and checks that it opened Search with it. */
    static void assertSearchOpens(BaseActivity screen, String text) {
        // The search box is the action view of the menu_search item, so the screen's toolbar menu
        // must already hold that item.
        SearchView search = (SearchView) MenuItemCompat.getActionView(screen.toolbar.getMenu().findItem(R.id.menu_search));
        // Passing true submits the query at once, as pressing search would, rather than only
        // filling in the box.
        search.setQuery(text, true);
        Intent searching = nextStarted();
        assertEquals(Search.class.getName(), searching.getComponent().getClassName());
        assertEquals(text, searching.getStringExtra("search"));
    }

    static MainActivity mainOn(int page) {
        // The navigation item is selected by calling the handler directly, as a drawer tap would.
        // idle() then lets the page's fetch finish before any rows are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(page));
        idle();
        return main;
    }

    @Test
    public void latestListsStoresAndOpensTheTappedJoke() {
        MainActivity main = mainOn(R.id.nav_Latest);
        ViewGroup list = main.findViewById(R.id.recyclerView_latest);

        List<String> rows = rows(list);
        // The latest page lists 12 jokes and writes the same 12 to the latest store.
        assertEquals(12, rows.size());
        assertEquals("Why did the physics teacher break up with the biology teacher?", rows.get(0));
        assertEquals(12, stored(new LatestDbHelper(main)));
        // Row 2 of 12: the joke screen must get the whole list with position 2, not a one-joke
        // list.
        tapRow(list, 2);
        assertOpensJoke(2, 12, rows.get(2));

        assertSearchOpens(main, "cow");
    }

    @Test
    public void categoriesListStoresAndATapOpensThatCategory() {
        MainActivity main = mainOn(R.id.nav_categories);
        ViewGroup list = main.findViewById(R.id.recyclerView_latest);

        // Categories are listed by name. Row 1 is "Food", whose id is "2".
        assertEquals(Arrays.asList("Animals", "Food", "Science"), rows(list));
        assertEquals(3, stored(new CategoryDbHelper(main)));
        tapRow(list, 1);
        // The tap sets the chosen category in AppConfig, retitles the toolbar and swaps the page
        // for LatestFragment; idle() lets the swap settle before the checks.
        idle();
        assertEquals("2", AppConfig.selectedCategoryId);
        assertEquals("Food", AppConfig.selectedCategoryName);
        assertEquals("Food", main.toolbar.getTitle().toString());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frameLayout_main);
        assertTrue(shown instanceof app.fragment.LatestFragment);
    }

    @Test
    public void categoriesAndFavouritesSearchOpenSearchAndKeepMainOpen() {
        // Both pages run the same checks, each on a fresh MainActivity. Main must stay open,
        // unlike Search, which finishes when a new search starts from it.
        for (int page : new int[] {R.id.nav_categories, R.id.nav_favorites}) {
            MainActivity main = mainOn(page);
            assertSearchOpens(main, "cow");
            assertFalse(main.isFinishing());
        }
    }

    @Test
    public void categoryJokesListStoresAndOpensTheTappedJoke() {
        // The page reads the category id from AppConfig when it loads, so the id is set before the
        // activity is built. Id "3" yields four set-ups.
        AppConfig.selectedCategoryId = "3";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // commitNow swaps the page at once, so the fragment's load has started before idle() runs.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayout_main, new app.fragment.LatestFragment()).commitNow();
        idle();
        ViewGroup list = main.findViewById(R.id.recyclerView_latest);

        List<String> rows = rows(list);
        assertEquals(Arrays.asList("Why can't you trust an atom?", "What did the sun say to the moon?",
                "How does the moon cut his hair?",
                "Why did the physics teacher break up with the biology teacher?"), rows);
        // The same four jokes are in the category-joke store.
        assertEquals(4, stored(new CategoryQuoteDbHelper(main)));
        tapRow(list, 3);
        assertOpensJoke(3, 4, rows.get(3));
    }

    @Test
    public void leavingAListPageWhileItLoadsDropsTheLoadAndItsDialog() throws Exception {
        String latest = AppConfig.latestQuotesUrl, categories = AppConfig.categoriesUrl, categoryQuotes = AppConfig.categoryQuotesUrl;
        // All three list URLs point at the empty server, so no page ever gets an answer while it
        // is on screen.
        AppConfig.latestQuotesUrl = AppConfig.categoriesUrl = AppConfig.categoryQuotesUrl = emptyServer();
        try {
            // each page's answer is still on its way when the next page replaces it
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Four swaps in a row: each page starts a load and is replaced before idle() lets any
            // answer through.
            for (Fragment page : new Fragment[] {new LatestFragment(), new app.fragment.CategoryListFragment(),
                    new app.fragment.LatestFragment(), new app.fragment.FavoritesFragment()}) {
                main.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_main, page).commitNow();
            }
            idle();
        } finally {
            AppConfig.latestQuotesUrl = latest;
            AppConfig.categoriesUrl = categories;
            AppConfig.categoryQuotesUrl = categoryQuotes;
        }
        // Every progress dialog shown along the way must be closed by now, which means each page
        // dismissed its own dialog when it was replaced.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    @Test
    public void searchListsResultsOpensOneAndANewQueryReplacesIt() {
        // The query arrives as the "search" extra. "moon" matches two jokes, and both are listed.
        Search search = Robolectric.buildActivity(Search.class,
                new Intent().putExtra("search", "moon")).setup().get();
        idle();
        ViewGroup list = search.findViewById(R.id.recyclerView_latest);

        assertEquals(Arrays.asList("What did the sun say to the moon?", "How does the moon cut his hair?"), rows(list));
        tapRow(list, 1);
        assertOpensJoke(1, 2, "How does the moon cut his hair?");

        // A new search from Search starts a fresh Search and finishes this one, so the old results
        // don't stay behind the new ones.
        assertSearchOpens(search, "fish");
        assertTrue(search.isFinishing());

        // a text with "&" reaches the server whole
        search = Robolectric.buildActivity(Search.class, new Intent().putExtra("search", "M&M")).setup().get();
        idle();
        // A single row here means the server matched the whole "M&M".
        assertEquals(Arrays.asList("Why did the M&M go to school?"), rows(search.findViewById(R.id.recyclerView_latest)));
    }

    @Test
    public void searchShowsTheServerErrorWhenTheServerAnswersNothing() throws Exception {
        String searchUrl = AppConfig.searchUrl;
        AppConfig.searchUrl = emptyServer() + "search?text=";
        try {
            Robolectric.buildActivity(Search.class, new Intent().putExtra("search", "moon")).setup();
            idle();
        } finally {
            // The URL is put back in finally, ahead of the asserts, so later tests get the old URL
            // whatever happens here.
            AppConfig.searchUrl = searchUrl;
        }
        assertEquals("Server error", ShadowToast.getTextOfLatestToast());
        // An empty answer gives both a toast and an alert titled "Server error", whose message is
        // the server_maintenance text.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Server error", shadowOf(alert).getTitle().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.server_maintenance),
                shadowOf(alert).getMessage().toString());
        // Exactly one progress dialog was shown and it is closed: the load opened it once and
        // closed it when the fetch failed.
        int progressDialogs = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                progressDialogs++;
                assertFalse(dialog.isShowing());
            }
        }
        assertEquals(1, progressDialogs);
    }

    @Test
    public void categoryListScreenStoresAndShowsThePickedCategoryWithABanner() {
        // App info is set before the screen is built. With it in place, adView ends up with
        // exactly one child, the banner.
        appInfo(true, 3);
        // The screen takes its category from AppConfig, not from its intent, so the id and name
        // are both set first; the name becomes the title.
        AppConfig.selectedCategoryId = "1";
        AppConfig.selectedCategoryName = "Animals";
        CategoryQuoteList_Activity screen = Robolectric.buildActivity(CategoryQuoteList_Activity.class).setup().get();
        idle();
        ViewGroup list = screen.findViewById(R.id.all_list);

        assertEquals("Animals", screen.toolbar.getTitle().toString());
        List<String> rows = rows(list);
        assertEquals("Why don't cows wear shoes?", rows.get(0));
        assertEquals(4, rows.size());
        // All four fetched jokes are also stored.
        assertEquals(4, stored(new CategoryQuoteDbHelper(screen)));
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.adView)).getChildCount());
        tapRow(list, 0);
        assertOpensJoke(0, 4, "Why don't cows wear shoes?");
    }

    @Test
    public void authorListScreenFetchesAndStoresTheAuthorsJokes() {
        // The author also comes from AppConfig. Id "2" gives six jokes, and all six are stored
        // under that id.
        AppConfig.selectedAuthorId = "2";
        AppConfig.selectedAuthorName = "Uncle Bob";
        AuthorQuoteList_Activity screen = Robolectric.buildActivity(AuthorQuoteList_Activity.class).setup().get();
        idle();

        assertEquals("Uncle Bob", screen.toolbar.getTitle().toString());
        List<String> rows = rows(screen.findViewById(R.id.all_list));
        assertEquals(6, rows.size());
        assertEquals("What do you call a fish with no eyes?", rows.get(0));
        assertEquals(6, new AuthorQuoteDbHelper(screen).getAuthorQuotes("2").size());
    }

    @Test
    public void authorListScreenOfflineListsTheStoredJokes() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, the screen must list what is stored instead of fetching.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AuthorQuoteDbHelper store = new AuthorQuoteDbHelper(context);
        // Two jokes by author "1" and one by author "2": only the two for the chosen id may be
        // listed, in the order they were stored.
        store.insertAuthorQuote(new Quote("1", "Stored one?<REVEAL>Yes.", "", "", "1", "Grandpa Joe"));
        store.insertAuthorQuote(new Quote("2", "Stored two?<REVEAL>Yes.", "", "", "1", "Grandpa Joe"));
        store.insertAuthorQuote(new Quote("3", "Someone else's?<REVEAL>Yes.", "", "", "2", "Uncle Bob"));
        AppConfig.selectedAuthorId = "1";

        AuthorQuoteList_Activity screen = Robolectric.buildActivity(AuthorQuoteList_Activity.class).setup().get();
        idle();

        assertEquals(Arrays.asList("Stored one?", "Stored two?"), rows(screen.findViewById(R.id.all_list)));
    }
}
