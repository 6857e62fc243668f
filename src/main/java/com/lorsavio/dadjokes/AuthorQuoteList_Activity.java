/*
 * Shows the quotes of the author chosen in AppConfig inside the frame that BaseActivity lays out.
 * It fills the quotes list either from a background server request or from the local database,
 * then binds that list to the list view through populateList. QuoteFetchTask parses the server
 * reply on the main thread, stores each quote in the database so a later offline visit can show
 * it, and adds a display copy to the list. A tap hands the whole list and the tapped position to
 * All_Inflater_Activity. A drawer pick is recorded in AppConfig and this screen finishes so
 * MainActivity can open that page.
 */
package com.lorsavio.dadjokes;

import androidx.core.view.MenuItemCompat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import app.adapter2.ArrayQuoteAdapter;
import app.db.AuthorQuoteDbHelper;
import app.model.Quote;

import com.etc.util.AdManager;
import com.etc.util.AppConfig;
import com.etc.util.DialogHelper;
import com.etc.util.NavigationHelper;
import com.etc.util.NetworkUtil;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists one author's quotes. When online it fetches them from the server, and otherwise it reads
 * them from the local author-quote database. Drawer picks arrive in onNavigationItemSelected
 * because the activity registers itself as the navigation listener.
 */
public class AuthorQuoteList_Activity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Opened with the application context in onCreate; QuoteFetchTask writes each parsed quote to
     * it and the offline branch reads the saved rows back from it.
     */
    public AuthorQuoteDbHelper quoteDatabase;
    public MenuItem searchMenuItem;
    DialogHelper dialogHelper = new DialogHelper();
    // Layout Views
    TextView emptyView;
    ListView listView;
    // Array to hold list of quotes
    ArrayList<Quote> quotes;
    // Adapter to populate list view
    ListAdapter adapter;
    /**
     * Holds the banner ad; which loader fills it depends on NavigationHelper.personalizedAds, the
     * static flag MainActivity sets from the consent status.
     */
    private LinearLayout adContainer;

    /**
     * Wraps the current quotes object in a new adapter on every call, so it must run after quotes
     * points at its final list: the offline branch replaces the list object, and the fetch task
     * fills the existing one before calling this.
     */
    public void populateList() {
        adapter = new ArrayQuoteAdapter(this, R.layout.alllist_item, quotes);
        listView.setAdapter(adapter);
    }

    public void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    /**
     * Typing alone does nothing; submitting opens Search with the query under the "search" extra.
     * Returning true from both expand and collapse listeners lets the search view open and close
     * normally.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        this.searchMenuItem = menu.findItem(R.id.menu_search);
        ((SearchView) MenuItemCompat.getActionView(searchMenuItem)).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {

                startActivity(new Intent(AuthorQuoteList_Activity.this, Search.class).putExtra("search", s));

                // Finishing removes this list from the back stack, so Back from the search results
                // does not return here.
                finish();

                return false;
            }
        });

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }
        });

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar home arrow is acted on, yet every item returns true and counts as
        // handled.
        if (menuItem.getItemId() == android.R.id.home)
            onBackPressed();

        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Finishing lets the activity below resume; when that is MainActivity, its onResume reads
        // these two values, opens the picked page and clears the flag.
        AppConfig.pickedPageId = menuItem.getItemId();
        AppConfig.pagePicked = true;
        drawerLayout.closeDrawer(Gravity.START);
        finish();
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because BaseActivity.onCreate calls setContentView and
        // window features cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide title bar
        super.onCreate(savedInstanceState);

        // Inflate the list layout into the activity frame
        FrameLayout frameLayout = findViewById(R.id.frame_layout);


        // Attaches the list layout under BaseActivity's frame, so the list, empty text and ad
        // views found below come from this inflation.
        getLayoutInflater().inflate(R.layout.alllist_activity, frameLayout);

        // Replaces the app name that BaseActivity put on the toolbar.
        toolbar.setTitle(AppConfig.selectedAuthorName);

        // Load the banner ad
        adContainer = findViewById(R.id.adView);
        if (NavigationHelper.personalizedAds)
            NavigationHelper.loadBannerAd(adContainer, this);
        else
            NavigationHelper.loadBannerAdNonPersonalized(adContainer, this);

        quoteDatabase = new AuthorQuoteDbHelper(getApplicationContext());

        // Assign views
        listView = findViewById(R.id.all_list);
        // Create an array of quotes
        quotes = new ArrayList<Quote>();

        emptyView = findViewById(R.id.textView_empty);
        // The empty text shows whenever the list has no adapter or an empty one, so it is visible
        // until the fetch finishes and stays if no quotes come back.
        listView.setEmptyView(emptyView);

        if (NetworkUtil.isNetworkAvailable(this)) {
            // Only "&api_key=" is appended after the id, so authorQuotesUrl must already end in a
            // query parameter that waits for the AppConfig.selectedAuthorId value.
            final String url = AppConfig.authorQuotesUrl + AppConfig.selectedAuthorId + "&api_key=" + AppConfig.apiKey;
            // The request runs off the main thread; quotes stays empty until onPostExecute fills
            // it.
            new QuoteFetchTask().execute(url);
        } else {
            // Offline: load the quotes saved earlier
            quotes = quoteDatabase.getAuthorQuotes(AppConfig.selectedAuthorId);
            populateList();
            // Handle navigation drawer selections
            navigationView.setNavigationItemSelectedListener(this);
        }


        // Create event listeners
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The size check guards get(0); MainActivity's AppInfoTask fills this list, and
                // until it holds an entry no interstitial is tried.
                if (AppConfig.appInfoList.size() > 0) {
                    if (AppConfig.appInfoList.get(0).isInterstitialAd())
                        AdManager.showInterstitialAd(AuthorQuoteList_Activity.this);
                }


                Intent inflaterIntent = new Intent(AuthorQuoteList_Activity.this, All_Inflater_Activity.class);
                inflaterIntent.putExtra("POSITION", position);
                // Sends the whole list plus the tapped index, so the next screen receives every
                // quote rather than only the tapped one.
                inflaterIntent.putExtra("array", quotes);
                startActivity(inflaterIntent);
            }
        });

        // Handle navigation drawer selections
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Shows a progress dialog in onPreExecute, fetches the URL text in doInBackground, then on the
     * main thread either parses it into quotes or reports a server error.
     */
    private class QuoteFetchTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            // Fetch json string from server
            return NetworkUtil.fetchUrl(strings[0]);
        }

        @Override
        protected void onPostExecute(String aString) {
            super.onPostExecute(aString);

            // Closed before either outcome, so the dialog does not stay up after the request ends.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // Parse the quotes returned by the server
            if (aString != null && aString.length() != 0) //doInBackground's return value here
            {
                try {
                    // The reply must be an object whose "QUOTES_RPO_APP" array holds one object
                    // per quote with id, quote, author_id and author_name strings.
                    JSONObject jsonObj = new JSONObject(aString);

                    JSONArray array = jsonObj.getJSONArray("QUOTES_RPO_APP");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject c = array.getJSONObject(i);
                        // Save the quote to the local database
                        quoteDatabase.insertAuthorQuote(new Quote(
                                c.getString("id"),
                                c.getString("quote"), "", "", c.getString("author_id"), c.getString("author_name")));

                        // The stored copy keeps author_id while this display copy leaves it empty;
                        // both leave the two category fields empty.
                        Quote allQuote = new Quote(c.getString("id"), c.getString("quote"), "", "", "", c.getString("author_name"));

                        quotes.add(allQuote);
                    }

                } catch (final JSONException e) {
                    // A parse error stops the loop at that entry; the quotes added before it are
                    // still shown by the populateList call below.
                    e.printStackTrace();
                }
                populateList();

            } else {
                // A null or empty reply shows both a toast and an alert, and the list is left
                // without an adapter.
                showToast(getString(R.string.server_error));

                // Show error dialog for server error
                dialogHelper.showAlert(AuthorQuoteList_Activity.this, getString(R.string.server_error), getString(R.string.server_maintenance), false);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Created and shown on the main thread before doInBackground starts;
            // setCancelable(false) keeps Back from closing it, so only onPostExecute removes it.
            progressDialog = new ProgressDialog(AuthorQuoteList_Activity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
