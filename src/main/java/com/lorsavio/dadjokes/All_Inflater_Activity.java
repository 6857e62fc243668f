/*
 * Reads a list of Quote objects and a start index from the launching intent, then redraws
 * everything through showQuote whenever the index changes. The previous and next buttons only move
 * the index; showQuote disables them at the ends, which keeps the index inside the list. Favourite
 * state is never cached: each redraw and each toggle asks FavoriteDbHelper whether the joke's id
 * is stored.
 */
package com.lorsavio.dadjokes;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.db.FavoriteDbHelper;
import app.db.FavoriteQuote;
import app.model.Quote;

import com.etc.util.AppConfig;

import java.util.ArrayList;

/**
 * The joke screen. It shows the joke at "POSITION" of the "array" extra, the set-up first and the
 * part after "<REVEAL>" on demand, moves to the previous and next joke of that list, and adds the
 * shown joke to the favourites or removes it.
 */
public class All_Inflater_Activity extends AppCompatActivity {
    /**
     * Shared by all click handlers; position indexes quotes and only the previous and next buttons
     * change it.
     */
    ArrayList<Quote> quotes;
    int position;
    FavoriteDbHelper favoriteStore;
    TextView setupView;
    TextView punchlineView;
    Button revealButton;
    Button favoriteButton;
    Button previousButton;
    Button nextButton;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView so the inflated views take the theme chosen in
        // AppConfig.
        setTheme(AppConfig.themeResId);
        setContentView(R.layout.activity_all_inflater);
        quotes = (ArrayList<Quote>) getIntent().getSerializableExtra("array");
        // Starts at the first joke when the extra is absent.
        position = getIntent().getIntExtra("POSITION", 0);
        favoriteStore = new FavoriteDbHelper(this);

        setupView = findViewById(R.id.text_setup);
        punchlineView = findViewById(R.id.text_punchline);
        revealButton = findViewById(R.id.button_reveal);
        favoriteButton = findViewById(R.id.button_favorite);
        previousButton = findViewById(R.id.button_previous);
        nextButton = findViewById(R.id.button_next);

        revealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                punchlineView.setVisibility(View.VISIBLE);
                // Disabled after one reveal; showQuote enables it again for the next joke that has
                // a punchline.
                revealButton.setEnabled(false);
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays in range because showQuote disables this button at index 0.
                position--;
                showQuote();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays in range because showQuote disables this button at the last index.
                position++;
                showQuote();
            }
        });
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Quote quote = quotes.get(position);
                // Toggles the favourite. A stored joke is deleted by id alone, and a new one is
                // stored with its author name and text; the label is then refreshed from the
                // store.
                if (isFavorite(quote)) {
                    favoriteStore.deleteFavorite(new FavoriteQuote(quote.getId()));
                } else {
                    favoriteStore.insertFavorite(new FavoriteQuote(quote.getId(), quote.getAuthorName(), quote.getQuote()));
                }
                showFavoriteState(quote);
            }
        });
        showQuote();
    }

    private boolean isFavorite(Quote quote) {
        // A joke counts as a favourite when a search for its id returns any row.
        return !favoriteStore.searchFavorites(quote.getId()).isEmpty();
    }

    private void showFavoriteState(Quote quote) {
        boolean favorite = isFavorite(quote);
        favoriteButton.setText(favorite ? R.string.remove_favorite : R.string.add_favorite);
    }

    // Shows the joke at position; the buttons that lead nowhere are disabled.
    void showQuote() {
        // Hides the punchline on every redraw, so moving to another joke starts with it concealed.
        punchlineView.setVisibility(View.GONE);
        // An empty list disables every button, so no handler can call quotes.get on it.
        if (quotes.isEmpty()) {
            setupView.setText(R.string.no_jokes);
            revealButton.setEnabled(false);
            favoriteButton.setEnabled(false);
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            return;
        }
        Quote quote = quotes.get(position);
        // A joke without the marker is shown whole, with nothing to reveal.
        String[] parts = quote.getQuote().split("<REVEAL>", 2);
        // Limit 2 splits only at the first marker. For example, "A<REVEAL>B<REVEAL>C" gives the
        // set-up "A" and the punchline "B<REVEAL>C".
        setupView.setText(parts[0]);
        punchlineView.setText(parts.length > 1 ? parts[1] : "");
        revealButton.setEnabled(parts.length > 1);
        previousButton.setEnabled(position > 0);
        // With a single joke both tests fail (0 > 0 and 0 < 0), so both buttons are off.
        nextButton.setEnabled(position < quotes.size() - 1);
        showFavoriteState(quote);
    }
}
