/*
 * Shows the quotes of the selected category in a RecyclerView. onCreateView starts
 * FetchQuotesTask, which shows a blocking progress dialog and downloads JSON off the main thread.
 * Back on the main thread, the task caches each quote through CategoryQuoteDbHelper, adds it to
 * the shared quotes list and builds the adapter. Tapping a row may show an interstitial ad and
 * opens All_Inflater_Activity with the list and position; submitting a search opens the Search
 * activity. onDestroyView cancels a running load and closes its dialog.
 */
package app.fragment;

import androidx.core.view.MenuItemCompat;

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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.QuoteAdapter;
import app.db.CategoryQuoteDbHelper;

import app.model.Quote;

import com.lorsavio.dadjokes.All_Inflater_Activity;
import com.lorsavio.dadjokes.R;
import com.lorsavio.dadjokes.Search;
import com.etc.util.AdManager;
import com.etc.util.AppConfig;
import com.etc.util.DialogHelper;
import com.etc.util.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestFragment extends Fragment {



    /**
     * Empty until onPostExecute fills it; the same list backs the adapter and is sent whole to the
     * detail screen.
     */
    ArrayList<Quote> quotes;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;

    public MenuItem searchItem;
    public CategoryQuoteDbHelper quoteDb;

    DialogHelper alertHelper = new DialogHelper();
    QuoteAdapter adapter;
    FetchQuotesTask fetchQuotes_asyncTask;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Runs only because onCreateView calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_search, menu);
        searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // When the query is submitted, onQueryTextSubmit opens Search with the text.
        // onQueryTextChange returns true and does nothing else.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {

                Intent intent = new Intent(getActivity(), Search.class);
                intent.putExtra("search", s);
                startActivity(intent);

                // Returning false lets the SearchView also run its default submit handling after
                // Search is started.
                return false;
            }
        });

        // Returning true from both callbacks lets the search action view expand and collapse
        // normally.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.latest_activity, container, false);
        quoteDb = new CategoryQuoteDbHelper(getActivity());
        quotes = new ArrayList<>();

        recyclerView = root.findViewById(R.id.recyclerView_latest);
        layoutManager = new LinearLayoutManager(getActivity());
        // Tells RecyclerView that changes in the adapter do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        fetchQuotes_asyncTask = new FetchQuotesTask();
        // The address is built by plain concatenation of the category quotes URL,
        // AppConfig.selectedCategoryId, then &api_key= and the key, with none of them encoded.
        fetchQuotes_asyncTask.execute(AppConfig.categoryQuotesUrl + AppConfig.selectedCategoryId + "&api_key=" + AppConfig.apiKey);

        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void setupAdapter()
    {
        // Called after loading, so the adapter starts with the full list; each call replaces the
        // previous adapter.
        adapter = new QuoteAdapter(getActivity(),quotes);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new QuoteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openQuote(position);
            }
        });
    }

    public void openQuote(int index)
    {
        // Checking the size first avoids get(0) on an empty list, and the ad shows only when the
        // first app info entry enables interstitials.
        if(AppConfig.appInfoList.size()>0&& AppConfig.appInfoList.get(0).isInterstitialAd()) {
            AdManager.showInterstitialAd(getActivity());
        }

        //create the intent
        Intent intentAllInflater = new Intent(getActivity(), All_Inflater_Activity.class);

        //pass the clicked position and the loaded quotes
        intentAllInflater.putExtra("POSITION", index);
        // The receiving activity gets the whole list, with POSITION indexing into it; tapping the
        // third row sends 2.
        intentAllInflater.putExtra("array", quotes);

        startActivity(intentAllInflater);
    }

    public void showToast(String msg)
    {
        Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
    }


    /**
     * Downloads the quotes in the background and shows them in the list.
     */
    private class FetchQuotesTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread; onPostExecute treats a null or empty result as a server
            // error.
            return NetworkUtil.fetchUrl(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            JSONObject jsonObject;
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (result != null && result.length() != 0)
            {
                try {
                    jsonObject = new JSONObject(result);
                    // Expects {"QUOTES_RPO_APP":[{"id","quote","cat_id","category_name"}, ...]}; a
                    // missing key throws JSONException.
                    JSONArray jsonArray = jsonObject.getJSONArray("QUOTES_RPO_APP");

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jobject = jsonArray.getJSONObject(i);
                        String quoteId = jobject.getString("id");
                        String quoteText = jobject.getString("quote");
                        String categoryId = jobject.getString("cat_id");
                        String categoryName = jobject.getString("category_name");

                        // The cached copy keeps the category id, while the copy shown in the list
                        // leaves it empty; the table's unique catlistid rejects duplicate ids.
                        Quote latestQuote = new Quote(quoteId,quoteText,categoryId,categoryName,"","");
                        quoteDb.insertCategoryQuote(latestQuote);

                        Quote quote = new Quote(quoteId,quoteText,"",categoryName,"","");
                        quotes.add(quote);
                    }

                } catch (JSONException e1) {
                    // After a parse error the loop stops, but quotes read before it stay in the
                    // list and the database, and setupAdapter still runs.
                    e1.printStackTrace();
                }

                //show the loaded quotes in the list
                setupAdapter();

            } else {
                // Reports the failure twice, as a toast and as an alert dialog, and leaves the
                // list without an adapter.
                showToast(getString(R.string.server_error));
                alertHelper.showAlert(getActivity(),getString(R.string.server_error), getString(R.string.server_maintenance),false);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before doInBackground starts; onPostExecute and
            // onDestroyView dismiss it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.loading));
            // The dialog cannot be cancelled, so the user waits until onPostExecute, or leaving the
            // page, closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the page while the quotes load drops the load and closes its dialog.
        fetchQuotes_asyncTask.cancel(true);
        // progressDialog is set in onPreExecute, which execute runs inside onCreateView, so it is
        // non-null here. If the load is still running, cancelling replaces onPostExecute with
        // onCancelled, so setupAdapter never touches the destroyed view.
        fetchQuotes_asyncTask.progressDialog.dismiss();
    }
}
