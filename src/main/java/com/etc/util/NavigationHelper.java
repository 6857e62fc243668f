/*
 * Instance methods act on the Activity passed at construction. They swap the drawer page in
 * frameLayout_main, colour the status bar and toolbar with AppConfig.themeColor, and map that
 * colour to a theme in AppConfig.themeResId. Screens that call setTheme(AppConfig.themeResId),
 * like All_Inflater_Activity, pick up the latest updateTheme result. Static methods build ad
 * requests and place banners using the first AppConfig.appInfoList entry; personalizedAds tells
 * callers which request type to use.
 */
package com.etc.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorsavio.dadjokes.LatestFragment;
import com.lorsavio.dadjokes.R;
import com.lorsavio.dadjokes.SettingsActivity;

import app.fragment.CategoryListFragment;
import app.fragment.FavoritesFragment;

/**
 * Drawer pages, window and toolbar colours, the theme that goes with the picked colour, and the
 * banners, for the activity it is made with.
 */
public class NavigationHelper {

    // Set by MainActivity's consent check; the list screens read it for their own banners.
    public static boolean personalizedAds = true;

    /**
     * Used to start SettingsActivity and to read the colour and theme arrays.
     */
    private final Activity activity;

    public NavigationHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the drawer page with this id in frameLayout_main and titles the toolbar after it; the
     * settings item opens SettingsActivity.
     */
    public void onNavigationItemSelected(int id, Toolbar toolbar, FragmentManager fragmentManager) {
        // Each page branch sets both page and title. Any other id returns before the toolbar or
        // fragments are touched.
        Fragment page;
        int title;
        if (id == R.id.nav_Latest) {
            page = new LatestFragment();
            title = R.string.latest;
        } else if (id == R.id.nav_categories) {
            page = new CategoryListFragment();
            title = R.string.categories;
        } else if (id == R.id.nav_favorites) {
            page = new FavoritesFragment();
            title = R.string.favorites;
        } else {
            // Settings opens as a separate activity and leaves the current page and title as they
            // were; any unknown id does nothing.
            if (id == R.id.nav_settings) {
                activity.startActivity(new Intent(activity, SettingsActivity.class));
            }
            return;
        }
        toolbar.setTitle(title);
        // replace removes whatever fragment the container held, so only one page is shown at a
        // time. commit is asynchronous, which is why DrawerTest idles the main looper before
        // checking.
        fragmentManager.beginTransaction().replace(R.id.frameLayout_main, page).commit();
    }

    // Lays the screen out right to left when the user's language reads that way.
    public void setRtlLayout(Window window) {
        window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
    }

    public void applyStatusBarStyle(Window window, Toolbar toolbar) {
        applyStatusBarColor(window);
        // Both read AppConfig.themeColor at call time, so they must be called again after the
        // colour changes.
        applyToolbarColor(window, toolbar);
    }

    public void applyStatusBarColor(Window window) {
        // Without this flag the window doesn't draw the status bar background, and
        // setStatusBarColor has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(AppConfig.themeColor);
    }

    public void applyToolbarColor(Window window, Toolbar toolbar) {
        toolbar.setBackgroundColor(AppConfig.themeColor);
    }

    /**
     * Sets AppConfig.themeResId to the theme of AppConfig.themeColor; a colour the picker does not
     * offer gets the default theme.
     */
    public void updateTheme() {
        TypedArray colors = activity.getResources().obtainTypedArray(R.array.theme_colors);
        TypedArray themes = activity.getResources().obtainTypedArray(R.array.theme_styles);
        // Reset first. The loop has no break, so if a colour appears twice the theme at the later
        // index wins.
        AppConfig.themeResId = R.style.AppTheme;
        for (int i = 0; i < colors.length(); i++) {
            if (colors.getColor(i, 0) == AppConfig.themeColor) {
                // Relies on theme_styles listing themes in the same order as theme_colors; an
                // entry that isn't a resource also yields the default theme.
                AppConfig.themeResId = themes.getResourceId(i, R.style.AppTheme);
            }
        }
        colors.recycle();
        themes.recycle();
    }

    public static void loadBannerAd(LinearLayout container, Activity activity) {
        showBanner(container, activity, adRequest(true));
    }

    public static void loadBannerAdNonPersonalized(LinearLayout container, Activity activity) {
        showBanner(container, activity, adRequest(false));
    }

    /**
     * Package-private so AdManager in this package builds the same requests. Only adRequest(false)
     * adds the extras bundle; adRequest(true) builds a bare request.
     */
    static AdRequest adRequest(boolean personalized) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!personalized) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtras(extras);
        }
        return builder.build();
    }

    // Puts a banner for app info's banner id into the container, when app info enables banners.
    private static void showBanner(LinearLayout container, Activity activity, AdRequest request) {
        // With no app info yet, or with banners off, the container is left untouched.
        if (AppConfig.appInfoList.isEmpty() || !AppConfig.appInfoList.get(0).isBannerAd()) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(AppConfig.appInfoList.get(0).getBannerAdId());
        // The container is cleared before adding, so calling this again replaces the previous
        // banner instead of stacking a second one.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(request);
    }
}
