/*
 * Drives the joke screen, the favourites page and the splash screen's open-by-id path, checking
 * what each screen shows and starts. jokeScreen builds All_Inflater_Activity from an intent that
 * carries the list under "array" and the start row under "POSITION", the same two extras that
 * ListsTest.assertOpensJoke reads back from started intents. text reads a TextView's current
 * string. Each joke text is split at "<REVEAL>": the part before it shows at once, and the part
 * after it is held back until reveal is pressed. Server answers, looper idling and started intents
 * come through the AppTest helpers such as idle() and nextStarted().
 */
package com.lorsavio.dadjokes;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.etc.util.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.db.FavoriteDbHelper;
import app.db.FavoriteQuote;
import app.model.Quote;

/** The joke screen, favourites and opening a joke by id. */
public class JokeScreenTest extends AppTest {

    /**
     * setup() runs create, start and resume before the views are read. The list must be an
     * ArrayList so that putExtra takes it as a Serializable extra.
     */
    static All_Inflater_Activity jokeScreen(ArrayList<Quote> quotes, int position) {
        return Robolectric.buildActivity(All_Inflater_Activity.class, new Intent()
                .putExtra("POSITION", position).putExtra("array", quotes)).setup().get();
    }

    /**
     * The cast is unchecked, so the id must name a TextView or a subclass such as a Button; the
     * favourite button's label checks rely on that.
     */
    static String text(All_Inflater_Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void jokeScreenRevealsMovesAndKeepsAFavourite() {
        // Three quotes and a start at row 1, so there is a joke on both sides: the screen first
        // shows "B?" and holds back "b.".
        All_Inflater_Activity screen = jokeScreen(new ArrayList<>(Arrays.asList(
                new Quote("7", "A?<REVEAL>a.", "", "", "", ""),
                new Quote("8", "B?<REVEAL>b.", "", "", "", ""),
                new Quote("9", "C?<REVEAL>c.", "", "", "", ""))), 1);
        View punchline = screen.findViewById(R.id.text_punchline);

        assertEquals("B?", text(screen, R.id.text_setup));
        assertEquals(View.GONE, punchline.getVisibility());
        screen.findViewById(R.id.button_reveal).performClick();
        assertEquals(View.VISIBLE, punchline.getVisibility());
        assertEquals("b.", text(screen, R.id.text_punchline));

        // Next moves to row 2, the last row, which hides the punchline again and disables next.
        // Two presses of previous then reach row 0 and disable previous.
        screen.findViewById(R.id.button_next).performClick();
        assertEquals("C?", text(screen, R.id.text_setup));
        assertEquals(View.GONE, punchline.getVisibility());
        assertFalse(screen.findViewById(R.id.button_next).isEnabled());
        screen.findViewById(R.id.button_previous).performClick();
        screen.findViewById(R.id.button_previous).performClick();
        assertEquals("A?", text(screen, R.id.text_setup));
        assertFalse(screen.findViewById(R.id.button_previous).isEnabled());

        // The helper is opened on the screen's own context, so the checks read the same store that
        // the favourite button writes to.
        FavoriteDbHelper favorites = new FavoriteDbHelper(screen);
        // After the two presses of previous the current joke is row 0, with id "7". The favourite
        // keeps the whole text, marker included, not just the set-up.
        screen.findViewById(R.id.button_favorite).performClick();
        assertEquals(1, favorites.searchFavorites("7").size());
        assertEquals("A?<REVEAL>a.", favorites.getFavorites().get(0).getQuote());
        // The label switches between add_favorite and remove_favorite, and a second tap removes
        // the joke by the same id, which leaves searchFavorites("7") empty.
        assertEquals(screen.getString(R.string.remove_favorite), text(screen, R.id.button_favorite));
        screen.findViewById(R.id.button_favorite).performClick();
        assertTrue(favorites.searchFavorites("7").isEmpty());
        assertEquals(screen.getString(R.string.add_favorite), text(screen, R.id.button_favorite));
    }

    @Test
    public void jokeScreenShowsAJokeWithoutMarkerWholeAndSurvivesAnEmptyList() {
        // A quote with no "<REVEAL>" marker is shown whole as its set-up, and reveal is disabled
        // because nothing is held back.
        All_Inflater_Activity screen = jokeScreen(new ArrayList<>(Arrays.asList(new Quote("1", "Plain joke.", "", "", "", ""))), 0);
        assertEquals("Plain joke.", text(screen, R.id.text_setup));
        assertFalse(screen.findViewById(R.id.button_reveal).isEnabled());

        // An empty list at position 0 must not be indexed into: the screen shows the no_jokes text
        // and disables favourite, since there is no joke to store.
        screen = jokeScreen(new ArrayList<>(), 0);
        assertEquals(screen.getString(R.string.no_jokes), text(screen, R.id.text_setup));
        assertFalse(screen.findViewById(R.id.button_favorite).isEnabled());
    }

    @Test
    public void favouritesShowEmptyThenASavedJokeAfterResume() {
        // The controller is kept so that the same activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_favorites));
        // Nothing has been stored yet, so the no-favourites text is visible.
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_no_fav).getVisibility());

        // The row is written through the helper after the page has loaded, so the page can only
        // show it by reading the store again.
        new FavoriteDbHelper(main).insertFavorite(new FavoriteQuote("5", "", "Why did the cookie go to the doctor?<REVEAL>It was feeling crummy."));
        // The pause and resume are what the test exercises: without a reload on resume, the list
        // would still show nothing.
        controller.pause().resume();
        idle();

        RecyclerView list = main.findViewById(R.id.recyclerView_latest);
        assertEquals(View.GONE, main.findViewById(R.id.text_no_fav).getVisibility());
        // A row shows only the text before the marker, and tapping it opens the joke screen at row
        // 0 of a one-joke list.
        assertEquals(Arrays.asList("Why did the cookie go to the doctor?"), rows(list));
        tapRow(list, 0);
        ListsTest.assertOpensJoke(0, 1, "Why did the cookie go to the doctor?");
    }

    @Test
    public void splashWithAnIdOpensThatJokeOrMainWhenTheServerAnswersNothing() throws Exception {
        // With an id extra, the splash fetches that one joke. The one-second idle covers the
        // splash delay, and idle() lets the answer arrive.
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("id", "6")).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        idle();

        Intent intent = nextStarted();
        assertEquals(All_Inflater_Activity.class.getName(), intent.getComponent().getClassName());
        All_Inflater_Activity screen = Robolectric.buildActivity(All_Inflater_Activity.class, intent).setup().get();
        // The started intent alone is enough to rebuild the screen, because it carries the fetched
        // joke in its list.
        assertEquals("What do you call a fake noodle?", text(screen, R.id.text_setup));

        // singleQuoteUrl is static and shared by every test, so it is saved here and put back in
        // finally, even when an assertion fails.
        String singleQuote = AppConfig.singleQuoteUrl;
        AppConfig.singleQuoteUrl = emptyServer();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("id", "6")).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            idle();
            // An empty answer gives a "Server error" toast, starts MainActivity in place of the
            // joke screen, and finishes the splash.
            assertEquals("Server error", ShadowToast.getTextOfLatestToast());
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            AppConfig.singleQuoteUrl = singleQuote;
        }
    }
}
