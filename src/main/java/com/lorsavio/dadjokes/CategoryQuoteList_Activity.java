/*
 * Shows the quotes of the category chosen in AppConfig. Unlike the author list, it requests them
 * from the server on every creation. CategoryFetchTask downloads the reply in the background,
 * saves each quote to the category database and adds a display copy to the quotes list, and then
 * populateList binds that list. Tapping a row passes the list and position to
 * All_Inflater_Activity, and submitting a search opens Search and closes this screen. A drawer
 * pick is saved in AppConfig before this activity finishes, so MainActivity can open that page.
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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import app.adapter2.ListQuoteAdapter;
import app.db.CategoryQuoteDbHelper;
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

public class CategoryQuoteList_Activity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Receives every parsed quote from CategoryFetchTask; this class writes to it and does not
     * read from it.
     */
    public CategoryQuoteDbHelper categoryDatabase;
    public MenuItem searchMenuItem;
    DialogHelper dialogHelper = new DialogHelper();
    // Layout Views
    TextView emptyView;

    ListView listView;
    // Array to hold the quotes of the category
    ArrayList<Quote> quotes;
    // Adapter to populate list view
    ListAdapter adapter;
    /**
     * Banner container; the loader used follows NavigationHelper.personalizedAds, which
     * MainActivity sets after its consent check.
     */
    private LinearLayout adContainer;

    /**
     * Creates the adapter over the current `quotes` list. Run it once the list is filled,
     * since the adapter is bound to that list object.
     */
    public void populateList() {
        adapter = new ListQuoteAdapter(this, R.layout.alllist_item, quotes);
        listView.setAdapter(adapter);
    }

    public void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    /**
     * Typing does nothing; a submitted query starts Search with the "search" extra and finishes
     * this screen. Both expand listeners return true, so the search view opens and collapses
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

                startActivity(new Intent(CategoryQuoteList_Activity.this, Search.class).putExtra("search", s));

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

    /**
     * Only the home arrow triggers onBackPressed, though every item reports itself handled.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home)
            onBackPressed();

        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The pick is not opened here: MainActivity.onResume replays it once this activity
        // finishes and clears pagePicked.
        AppConfig.pickedPageId = menuItem.getItemId();
        AppConfig.pagePicked = true;
        drawerLayout.closeDrawer(Gravity.START);
        finish();
        return true;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate must run first because it sets the content view and assigns
        // toolbar, drawerLayout and navigationView, which are used below.
        super.onCreate(savedInstanceState);

        // Inflate the list layout into the activity frame
        FrameLayout frameLayout = findViewById(R.id.frame_layout);

        // Puts the list layout inside BaseActivity's frame so the lookups below find its views.
        getLayoutInflater().inflate(R.layout.alllist_activity, frameLayout);

        // Overwrites the app name set by BaseActivity with the chosen category's name.
        toolbar.setTitle(AppConfig.selectedCategoryName);

        // Load the banner ad
        adContainer = findViewById(R.id.adView);
        if (NavigationHelper.personalizedAds)
            NavigationHelper.loadBannerAd(adContainer, this);
        else
            NavigationHelper.loadBannerAdNonPersonalized(adContainer, this);

        categoryDatabase = new CategoryQuoteDbHelper(getApplicationContext());

        // Assign views
        listView = findViewById(R.id.all_list);
        // Create an array of quotes
        quotes = new ArrayList<Quote>();

        emptyView = findViewById(R.id.textView_empty);
        // With no adapter yet, the empty text shows until the task binds the list, and stays if
        // the reply has no quotes.
        listView.setEmptyView(emptyView);


        // Only "&api_key=" follows AppConfig.selectedCategoryId, so categoryQuotesUrl must end in
        // a query parameter awaiting that value.
        final String url = AppConfig.categoryQuotesUrl + AppConfig.selectedCategoryId + "&api_key=" + AppConfig.apiKey;
        // No connectivity check comes first; the list fills only through
        // CategoryFetchTask.onPostExecute.
        new CategoryFetchTask().execute(url);


        // Create event listeners
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Checking the size keeps get(0) from failing before MainActivity's AppInfoTask
                // has added an entry.
                if (AppConfig.appInfoList.size() > 0) {
                    if (AppConfig.appInfoList.get(0).isInterstitialAd())
                        AdManager.showInterstitialAd(CategoryQuoteList_Activity.this);
                }


                Intent inflaterIntent = new Intent(CategoryQuoteList_Activity.this, All_Inflater_Activity.class);
                inflaterIntent.putExtra("POSITION", position);
                // The next screen receives every quote plus the tapped index, not only the tapped
                // quote.
                inflaterIntent.putExtra("array", quotes);
                startActivity(inflaterIntent);
            }
        });

        // Handle navigation drawer selections
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Blocks the screen with a progress dialog while the reply is downloaded, then parses it on
     * the main thread.
     */
    private class CategoryFetchTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            // Fetch json string from server
            return NetworkUtil.fetchUrl(strings[0]);
        }

        @Override
        protected void onPostExecute(String aString) {
            super.onPostExecute(aString);

            // Dismissed first on both the success and the error path.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // Parse the quotes returned by the server
            if (aString != null && aString.length() != 0) //doInBackground's return value here
            {

                try {
                    // Expects a "QUOTES_RPO_APP" array whose objects carry id, quote, cat_id and
                    // category_name strings.
                    JSONObject jsonObj = new JSONObject(aString);

                    JSONArray array = jsonObj.getJSONArray("QUOTES_RPO_APP");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject c = array.getJSONObject(i);
                        // Save the quote to the local database
                        categoryDatabase.insertCategoryQuote(new Quote(
                                c.getString("id"),
                                c.getString("quote"), c.getString("cat_id"), c.getString("category_name"), "", ""));

                        // The display copy drops cat_id but keeps category_name, while the stored
                        // copy keeps both; both leave the author fields empty.
                        Quote allQuote = new Quote(c.getString("id"), c.getString("quote"), "", c.getString("category_name"), "", "");

                        quotes.add(allQuote);
                    }

                } catch (final JSONException e) {
                    // A bad entry ends the loop there, and populateList still shows the quotes
                    // parsed before it.
                    e.printStackTrace();
                }
                populateList();

            } else {
                // A null or empty reply gives a toast and an alert, and no adapter is bound.
                showToast(getString(R.string.server_error));

                // Show error dialog for server error
                dialogHelper.showAlert(CategoryQuoteList_Activity.this, getString(R.string.server_error), getString(R.string.server_maintenance), false);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before the background work starts; being non-cancelable, it stays until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(CategoryQuoteList_Activity.this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
