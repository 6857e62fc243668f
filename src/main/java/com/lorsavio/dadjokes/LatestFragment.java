/*
 * Shows the latest quotes in a list inside a fragment. onCreateView builds the list view and
 * starts LatestQuotesTask on AppConfig.latestQuotesUrl. When the task finishes, onPostExecute
 * parses the QUOTES_RPO_APP array, saves each entry through LatestDbHelper, fills the shared
 * quotes list and only then installs the adapter. A tap on a row goes through openQuote, which may
 * show an interstitial ad and passes the whole list and the tapped position to
 * All_Inflater_Activity. The quotes list, the store and the task field are all created in
 * onCreateView, so the task callbacks and onDestroyView rely on it having run first.
 */
package com.lorsavio.dadjokes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.QuoteAdapter;
import app.db.LatestDbHelper;
import app.quotes.model.LatestQuote;
import app.model.Quote;

import com.etc.util.AdManager;
import com.etc.util.AppConfig;
import com.etc.util.DialogHelper;
import com.etc.util.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestFragment extends Fragment {
	QuoteAdapter adapter;
	/**
	 * Filled only by LatestQuotesTask.onPostExecute; the same list object is handed to the adapter
	 * and sent to All_Inflater_Activity as the "array" extra.
	 */
	ArrayList<Quote> quotes;
	RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
	public MenuItem searchMenuItem;
	DialogHelper alertHelper = new DialogHelper();
	public LatestDbHelper quoteStore;
	/**
	 * Kept as a field so onDestroyView can cancel the load and reach its progress dialog.
	 */
	LatestQuotesTask dataTask;

	@Override
	public  void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_search, menu);

// Retrieve the search menu item
		searchMenuItem = menu.findItem(R.id.menu_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String s) {
				// Returning true marks each text change as handled, so typing does nothing until
				// the query is submitted.
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String s) {
				// Each submitted query opens a new Search activity with the text under the
				// "search" extra; returning false leaves the SearchView free to run its default
				// submit handling as well.
				startActivity(
				new Intent(getActivity(), Search.class).putExtra("search",s));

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

		super.onCreateOptionsMenu(menu, inflater);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.latest_activity, container, false);
		quoteStore = new LatestDbHelper(getActivity());
		quotes = new ArrayList<Quote>();
		recyclerView = view.findViewById(R.id.recyclerView_latest);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		dataTask = new LatestQuotesTask();
		// The fetch runs off the main thread; its result comes back on the main thread in
		// onPostExecute.
		dataTask.execute(AppConfig.latestQuotesUrl);
		// Asks the host to call onCreateOptionsMenu so the search item appears in the toolbar.
		setHasOptionsMenu(true);
		return view;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		return super.onOptionsItemSelected(menuItem);
	}
	public void setupAdapter() {
		// A new adapter is built over the full list; it is called only after the list has been
		// filled.
		adapter = new QuoteAdapter(getActivity(), quotes);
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
			AdManager.showInterstitialAd(getActivity());
		}
		Intent intent = new Intent(getActivity(), All_Inflater_Activity.class);
		intent.putExtra("POSITION", position);
		// The whole list is sent so the detail screen can start at POSITION, for example 2 when
		// the third row is tapped.
		intent.putExtra("array", quotes);
		startActivity(intent);
	}

	public void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaving the page while the quotes load drops the load and closes its dialog.
		dataTask.cancel(true);
		dataTask.progressDialog.dismiss();
	}

	private class LatestQuotesTask extends AsyncTask<String, Void, String> {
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
			// A null or empty response counts as a server failure and shows both a toast and an
			// alert; any non-empty text is parsed.
			if (result != null && result.length() != 0) {
				JSONArray array;
				try {
					JSONObject root = new JSONObject(result);
					array = root.getJSONArray("QUOTES_RPO_APP");
					for (int i = 0; i < array.length(); i++) {
						JSONObject quoteData = array.getJSONObject(i);
						LatestQuote latestQuote = new LatestQuote(
								quoteData.getString("id"),
								quoteData.getString("quote"),
								""
						);
						// Each quote is written to the local latest store before it is added to
						// the display list, with an empty third field.
						quoteStore.insertLatest(latestQuote);
						quote = new Quote(
								quoteData.getString("id"),
								quoteData.getString("quote"),
								"",
								"","",""
						);
						quotes.add(quote);
					}
				} catch (JSONException e) {
					// A JSONException ends parsing early, but quotes already added stay in the
					// list and the adapter is still set up below.
					e.printStackTrace();
				}
				setupAdapter();
			} else {
				showToast(getString(R.string.server_error));
				alertHelper.showAlert(getActivity(), getString(R.string.server_error),
						getString(R.string.server_maintenance), false);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built on the host activity from getActivity(), which must still be available when the task
			// starts.
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(getString(R.string.loading));
			// Back cannot close the dialog; it closes in onPostExecute or in onDestroyView.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}
