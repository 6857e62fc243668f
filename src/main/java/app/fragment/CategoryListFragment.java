/*
 * Shows a list of joke categories fetched from the server and opens the jokes of a tapped category
 * in the main frame. onCreateView starts LoadCategoriesTask with AppConfig.categoriesUrl, and a
 * non-cancelable progress dialog blocks the screen while it runs. When the response arrives, each
 * parsed category is stored through CategoryDbHelper and appended to the categories list, and then
 * setupList attaches the adapter. A tap copies the category's id and name into AppConfig's static
 * fields, may show an interstitial ad, and swaps in LatestFragment.
 */
package app.fragment;

import androidx.core.view.MenuItemCompat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.dadjokes.R;
import com.lorsavio.dadjokes.Search;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.CategoryAdapter;
import app.db.CategoryDbHelper;
import app.model.Category;

import com.etc.util.AdManager;
import com.etc.util.AppConfig;
import com.etc.util.DialogHelper;
import com.etc.util.NetworkUtil;

public class CategoryListFragment  extends Fragment {
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    CategoryAdapter adapter;
    ArrayList<Category> categories;
    Category selectedCategory;
    public MenuItem searchItem;
    DialogHelper dialogHelper = new DialogHelper();
    public CategoryDbHelper categoryStore;
    Toolbar toolbar;
    LoadCategoriesTask loadTask;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_search, menu);
        searchItem = menu.findItem(R.id.menu_search);

        SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchItem);

        // Submitting a query starts Search with the text as extra "search". Returning false lets
        // SearchView go on with its default submit handling, while text changes are consumed and
        // ignored.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                startActivity(new Intent(getActivity(), Search.class).putExtra("search", s));
                return false;
            }
        });
        // Both callbacks return true so the search action view may expand and collapse normally.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                return true;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.latest_activity, container, false);

        // The list starts empty and no adapter is set here, so the RecyclerView stays blank until
        // the task's onPostExecute calls setupList.
        categoryStore = new CategoryDbHelper(getActivity());
        categories = new ArrayList<>();

        recyclerView = v.findViewById(R.id.recyclerView_latest);
        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        // execute runs onPreExecute at once on this thread, so the task's progressDialog already
        // exists by the time onDestroyView dismisses it.
        loadTask = new LoadCategoriesTask();
        loadTask.execute(AppConfig.categoriesUrl);

        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called only after a non-empty response, so the adapter is built over the already filled
     * categories list.
     */
    public void setupList(){
        adapter = new CategoryAdapter(getActivity(), categories);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The new LatestFragment gets no arguments. The chosen category is shared only
                // through AppConfig.selectedCategoryId and selectedCategoryName.
                selectedCategory = categories.get(position);
                AppConfig.selectedCategoryId = selectedCategory.getCid();
                AppConfig.selectedCategoryName = selectedCategory.getCategoryName();

                Log.e("itemcategorylist", ""+AppConfig.selectedCategoryId);
                // An interstitial is shown only when appInfoList has at least one entry and its
                // first entry enables interstitials.
                if (AppConfig.appInfoList.size()>0){
                    if (AppConfig.appInfoList.get(0).isInterstitialAd()){
                        AdManager.showInterstitialAd(getActivity());
                    }
                }

                Fragment quotesFragment = new LatestFragment();
                toolbar = getActivity().findViewById(R.id.toolbar_base);

                toolbar.setTitle(categories.get(position).getCategoryName());
                // The replace is not added to the back stack, so Back does not return to this
                // list. The tag "cats" names the new fragment in the manager.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.replace(R.id.frameLayout_main, quotesFragment, "cats");
                transaction.commit();
            }
        });
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the page while the categories load drops the load and closes its dialog.
        loadTask.cancel(true);
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so setupList does
        // not run against the destroyed view.
        loadTask.progressDialog.dismiss();
    }

    private class LoadCategoriesTask extends AsyncTask<String, Void, String> {

        /**
         * Created in onPreExecute and closed by whichever comes first, onPostExecute or
         * onDestroyView.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.loading));
            // The dialog is not cancelable, so the screen stays blocked until a response, or null,
            // arrives, or the page is left.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the URL, and the fetched body is returned unchanged. A null or empty
            // result is treated as a failed load in onPostExecute.
            return NetworkUtil.fetchUrl(params[0]);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The response must be a JSON object whose "QUOTES_RPO_APP" array holds objects with
            // the string fields cid, category_name and category_image.
            if (response != null && response.length() != 0) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray jsonArray = obj.getJSONArray("QUOTES_RPO_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);

                        // Each entry builds two Category objects with the same three values. ct is
                        // stored through insertCategory, and category is the one added to the
                        // displayed list.
                        Category category = new Category();
                        Category ct = new Category(
                                json.getString("cid"),
                                json.getString("category_name"),
                                json.getString("category_image"));
                        categoryStore.insertCategory(ct);

                        category.setCid(json.getString("cid"));
                        category.setCategoryName(json.getString("category_name"));
                        category.setCategoryImage(json.getString("category_image"));

                        categories.add(category);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setupList();
            } else {
                // On a null or empty response no adapter is attached. The user gets both a toast
                // and an alert carrying the maintenance message.
                showToast(getString(R.string.server_error));
                dialogHelper.showAlert(getActivity(), getString(R.string.server_error), getString(R.string.server_maintenance), false);
            }
        }
    }
}
