// Stand-in for the ads SDK, which is not served: an interstitial is a plain dialog that names its
// ad unit and whether it was asked for personalised ads.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdRequest request;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Interstitial ad")
                .setMessage(AdView.describe(adUnitId, request))
                .setPositiveButton("Close", null)
                .show();
    }
}
