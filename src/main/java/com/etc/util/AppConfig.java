/*
 * Mutable static fields that every screen reads and writes: server endpoints, saved settings, the
 * app info with its ad settings, and the current category, author and drawer pick.
 * AppTest.resetApp puts several of them back before each test.
 */
package com.etc.util;

import com.lorsavio.dadjokes.R;

import java.util.ArrayList;

import app.quotes.model.AppInfo;

/**
 * App-wide state shared by the screens, and the addresses of the app's API server.
 */
public class AppConfig {

    // Base address of the API server; the "dadjokes.server" system property points it elsewhere.
    public static String serverUrl = System.getProperty("dadjokes.server", "http://localhost:8089/");
    public static String apiKey = "";

    /**
     * These addresses are built once from serverUrl when the class loads, so changing serverUrl
     * later does not change them.
     */
    public static String appDetailsUrl = serverUrl + "app_details";
    public static String latestQuotesUrl = serverUrl + "latest";
    public static String categoriesUrl = serverUrl + "categories";
    // The ones below end in a query parameter that the caller completes with an id or a text.
    public static String categoryQuotesUrl = serverUrl + "category_quotes?cat_id=";
    public static String authorQuotesUrl = serverUrl + "author_quotes?author_id=";
    public static String searchUrl = serverUrl + "search?text=";
    public static String singleQuoteUrl = serverUrl + "quote?id=";

    // Saved settings, loaded by SplashActivity
    public static boolean notificationsEnabled = true;
    /**
     * Must equal one of the theme_colors entries for updateTheme to find a matching theme; any
     * other value falls back to the default theme.
     */
    public static int themeColor = 0xFFF67F21;
    public static int themeResId = R.style.AppTheme;

    // App details from the server; entry 0 holds the ad settings
    public static ArrayList<AppInfo> appInfoList = new ArrayList<>();
    /**
     * Every how-many-th AdManager call shows an interstitial; 1 means every call.
     */
    public static int adThreshold = 1;

    // The picked category (id, name) and author (id, name) that the list screens show
    public static String selectedCategoryId;
    public static String selectedCategoryName;
    public static String selectedAuthorId;
    public static String selectedAuthorName;

    // A drawer pick made on another screen, for MainActivity.onResume to open
    public static int pickedPageId;
    /**
     * Set together with pickedPageId by the screen where the pick happens. MainActivity.onResume
     * opens that page and clears the flag, as DrawerTest checks.
     */
    public static boolean pagePicked = false;
}
