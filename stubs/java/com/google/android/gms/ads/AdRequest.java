// Stand-in for the ads SDK, which is not served: what a banner or interstitial asks for.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    private final Bundle networkExtras;

    private AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    // "npa" = "1" in the extras asks for non-personalised ads.
    boolean isNonPersonalized() {
        return "1".equals(networkExtras.getString("npa"));
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        /**
         * The extras are merged into one bundle with no adapter class, whereas the SDK files a
         * bundle under the adapter it is meant for.
         */
        public Builder addNetworkExtras(Bundle extras) {
            this.extras.putAll(extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
