// Stand-in for the ads SDK, which is not served: a banner is a grey strip that names its ad unit
// and whether it was asked for personalised ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Loading does no checks and shows text at once. The SDK throws when the ad size or unit
        // id is unset, and fetches an ad over the network.
        setText(describe(adUnitId, request));
    }

    static String describe(String adUnitId, AdRequest request) {
        return "Ad " + adUnitId + (request.isNonPersonalized() ? " (non-personalised)" : " (personalised)");
    }
}
