/*
 * Shows the jokes saved in FavoriteDbHelper, or an empty-state text when there are none, and opens
 * a tapped joke in All_Inflater_Activity together with the whole favorites list. onCreateView and
 * onResume run the same steps: read the favorites, then either clear the adapter and show
 * emptyView, or build a new JokeAdapter with a click listener and hide emptyView. Because onResume
 * repeats these steps, favorites added or removed elsewhere show up when this screen returns to
 * the front. Submitted search text goes to the Search activity.
 */
package app.fragment;

import androidx.core.view.MenuItemCompat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsavio.dadjokes.All_Inflater_Activity;
import com.lorsavio.dadjokes.R;
import com.lorsavio.dadjokes.Search;

import com.etc.util.AdManager;
import com.etc.util.AppConfig;

import java.util.ArrayList;

import app.adapter.JokeAdapter;
import app.db.FavoriteDbHelper;
import app.model.Quote;

public class FavoritesFragment  extends Fragment {
    RecyclerView recyclerView;
    ArrayList<Quote> favorites;
    FavoriteDbHelper favoriteStore;
    public MenuItem searchItem;
    JokeAdapter adapter;
    TextView emptyView;
    LinearLayoutManager layoutManager;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_search, menu);
        searchItem = menu.findItem(R.id.menu_search);

        SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchItem);

        // Text changes are consumed and ignored, and only a submitted query acts.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Passes the query as extra "search" to Search; this screen stays open under the
                // results.
                startActivity(new Intent(getActivity(), Search.class).putExtra("search", s));
                return false;
            }
        });
        // Returning true from both callbacks lets the search view expand and collapse.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.latest_activity, container, false);
        favoriteStore = new FavoriteDbHelper(getActivity());

        emptyView = v.findViewById(R.id.text_no_fav);

        recyclerView = v.findViewById(R.id.recyclerView_latest);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        favorites = favoriteStore.getFavorites();
        if(favorites.size() == 0){
            // A null adapter clears any rows left from an earlier list, since the same check runs
            // again in onResume.
            recyclerView.setAdapter(null);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            adapter = new JokeAdapter(getActivity(), favorites);
            recyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);

            adapter.setOnItemClickListener(new JokeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // An interstitial is shown only when appInfoList is non-empty and its first
                    // entry enables interstitials.
                    if (AppConfig.appInfoList.size()>0){
                        if (AppConfig.appInfoList.get(0).isInterstitialAd()){
                            AdManager.showInterstitialAd(getActivity());
                        }
                    }
                    Intent intentDetail = new Intent(getActivity(), All_Inflater_Activity.class);
                    intentDetail.putExtra("POSITION", position);
                    // The list goes in through putExtra's Serializable overload, so each Quote in
                    // it must be serializable. POSITION is the tapped row's index into that list.
                    intentDetail.putExtra("array", favorites);
                    startActivity(intentDetail);
                }
            });
        }

        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // reload the favorites list
        favorites = favoriteStore.getFavorites();
        // onResume also runs right after the first onCreateView, so the store is read again then
        // and a new adapter replaces the one just built.
        if(favorites.size() == 0){
            recyclerView.setAdapter(null);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            adapter = new JokeAdapter(getActivity(), favorites);
            recyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);

            // The listener reads the favorites field at tap time, and that field holds the list
            // this adapter was built with until the next onResume.
            adapter.setOnItemClickListener(new JokeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (AppConfig.appInfoList.size()>0){
                        if (AppConfig.appInfoList.get(0).isInterstitialAd()){
                            AdManager.showInterstitialAd(getActivity());
                        }
                    }
                    Intent intentDetail = new Intent(getActivity(), All_Inflater_Activity.class);
                    intentDetail.putExtra("POSITION", position);
                    intentDetail.putExtra("array", favorites);
                    startActivity(intentDetail);
                }
            });
        }
    }
}
