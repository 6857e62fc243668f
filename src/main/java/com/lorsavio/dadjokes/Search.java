/*
 * Runs a quote search for the text passed in the "search" extra and lists the results in the
 * content area supplied by BaseActivity. onCreate inflates the list layout into frame_layout,
 * builds the request URL from AppConfig.searchUrl, the encoded query and the API key, and starts
 * SearchQuotesTask. The task's onPostExecute parses the QUOTES_RPO_APP array, including each
 * entry's category_name, into the quotes list and then sets up the adapter. A new query from the
 * toolbar search box replaces this activity with a fresh Search, and picking a drawer item records
 * the choice in AppConfig and closes the screen.
 */
package com.lorsavio.dadjokes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.QuoteAdapter;
import app.model.Quote;

import com.etc.util.AdManager;
import com.etc.util.AppConfig;
import com.etc.util.DialogHelper;
import com.etc.util.NetworkUtil;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
	QuoteAdapter adapter;
	ArrayList<Quote> quotes;
	/**
	 * Read once from the launching intent in onCreate; it is used both as the toolbar title and as
	 * the search term.
	 */
	private String query;
	RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
	public MenuItem searchMenuItem;
	TextView emptyView;
	DialogHelper alertHelper = new DialogHelper();

	public void setupAdapter() {
		adapter = new QuoteAdapter(this, quotes);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new QuoteAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				openQuote(position);
			}
		});
	}

	public void openQuote(int position) {
		// The interstitial shows only when the first AppConfig.appInfoList entry enables it; an
		// empty list skips the ad.
		if (AppConfig.appInfoList.size() > 0 && AppConfig.appInfoList.get(0).isInterstitialAd()) {
			AdManager.showInterstitialAd(this);
		}
		Intent intent = new Intent(this, All_Inflater_Activity.class);
		intent.putExtra("POSITION", position);
		// The whole result list is sent so the detail screen can page through it, starting at the
		// tapped position.
		intent.putExtra("array", quotes);
		startActivity(intent);
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		// Leaves the chosen item id and the pagePicked flag in AppConfig, then finishes; this
		// class does not act on them itself.
		AppConfig.pickedPageId = menuItem.getItemId();
		AppConfig.pagePicked = true;
		// drawerLayout, toolbar and navigationView are not declared here, so they come from
		// BaseActivity.
		drawerLayout.closeDrawer(GravityCompat.START);
		finish();

		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout content = findViewById(R.id.frame_layout);
		// The list layout is the one LatestFragment uses, so its recycler view and empty text view
		// ids are looked up here too.
		getLayoutInflater().inflate(R.layout.latest_activity, content);
		Intent intent = getIntent();
		query = intent.getStringExtra("search");
		// The title shows the raw query, not the URL-encoded form.
		toolbar.setTitle(query);
		recyclerView = findViewById(R.id.recyclerView_latest);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		quotes = new ArrayList<Quote>();
		emptyView = findViewById(R.id.textView_empty);
		// The query is appended URL-encoded, followed by the key parameter; "M&M" gives searchUrl
		// + "M%26M&api_key=" + apiKey.
		String queryUrl = AppConfig.searchUrl + Uri.encode(query) + "&api_key="+AppConfig.apiKey;
		SearchQuotesTask dataTask = new SearchQuotesTask();
		dataTask.execute(queryUrl);
		// Drawer selections come back to onNavigationItemSelected on this activity.
		navigationView.setNavigationItemSelectedListener(this);

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
// Retrieve the search menu item
		searchMenuItem = menu.findItem(R.id.menu_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String s) {
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String s) {
				// Starting a new Search and finishing this one leaves a single search screen on
				// the stack, showing the newest query.
				Intent i = new Intent(Search.this, Search.class).putExtra("search", s);
				startActivity(i);
				finish();

				return false;
			}
		});

		MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				return true; // Return false if you want to prevent a collapse event
			}
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				return true; // Return false if you want to prevent an expand event
			}
		});

// return true to show the menu item
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();


		// Up acts like Back. Returning true reports every item as handled, so other items get no
		// default handling from the superclass.
		if (id == android.R.id.home) {
			onBackPressed();
		}

		return true;
	}


	private class SearchQuotesTask extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... params) {
			return NetworkUtil.fetchUrl(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Quote quote;
			if (result != null && result.length() != 0) {
				JSONArray array;
				try {
					JSONObject root = new JSONObject(result);
					array = root.getJSONArray("QUOTES_RPO_APP");
					// loop and add it to array or arraylist
					for (int i = 0; i < array.length(); i++) {
						JSONObject quoteData = array.getJSONObject(i);
						// Unlike the latest list, the fourth Quote field holds category_name. An
						// entry without it throws JSONException, which stops the loop at that
						// entry.
						quote = new Quote(
								quoteData.getString("id"),
								quoteData.getString("quote"),
								"",
								quoteData.getString("category_name"),""
								,""
						);
						quotes.add(quote);
					}
				} catch (JSONException e) {
					// Quotes parsed before the exception stay in the list.
					e.printStackTrace();
				}
				// The adapter is installed even when no entries were parsed, which leaves the list
				// empty.
				setupAdapter();
			} else {
				// A null or empty response shows both a toast and a non-cancelable alert, and the
				// list is never set up.
				showToast(getString(R.string.server_error));
				alertHelper.showAlert(Search.this, getString(R.string.server_error),
						getString(R.string.server_maintenance), false);
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog belongs to this activity and Back cannot close it; only onPostExecute
			// dismisses it.
			progressDialog = new ProgressDialog(Search.this);
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

}
