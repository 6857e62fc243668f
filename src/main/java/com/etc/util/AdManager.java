/*
 * Counts calls in a static counter. Once the count reaches AppConfig.adThreshold, and the first
 * AppInfo enables interstitials, it resets the counter and then builds, loads and shows an
 * interstitial.
 */
package com.etc.util;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * Interstitials: one every AppConfig.adThreshold-th call, when app info enables them.
 */
public class AdManager {

    // Calls since the last interstitial
    public static int clickCount = 0;

    public static void showInterstitialAd(Activity activity) {
        // Missing or disabled app info returns before counting, so taps made then don't advance
        // toward the threshold.
        if (AppConfig.appInfoList.isEmpty() || !AppConfig.appInfoList.get(0).isInterstitialAd()) {
            return;
        }
        // The count is incremented before the comparison. With threshold 2, call one leaves the
        // count at 1 and returns, and call two reaches 2 and shows. A threshold of 1 or less shows
        // on every call.
        if (++clickCount < AppConfig.adThreshold) {
            return;
        }
        clickCount = 0;
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(AppConfig.appInfoList.get(0).getInterstitialAdId());
        interstitialAd.loadAd(NavigationHelper.adRequest(NavigationHelper.personalizedAds));
        interstitialAd.show();
    }
}
