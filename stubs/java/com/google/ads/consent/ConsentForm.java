// Stand-in for the consent SDK, which is not served: the consent form is a plain dialog with the
// choices that the builder offers.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

public class ConsentForm {

    private final Builder builder;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        // The listener that hears from the form.
        public Builder h(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        // Offer personalised ads.
        public Builder j() {
            personalized = true;
            return this;
        }

        // Offer non-personalised ads.
        public Builder i() {
            nonPersonalized = true;
            return this;
        }

        // The form.
        public ConsentForm g() {
            return new ConsentForm(this);
        }
    }

    // Loads the form; it is local, so it is ready at once and says so through c().
    public void m() {
        // The form is ready at once, and c() is called before m() returns. The SDK fetches its
        // form over the network and reports readiness later.
        loaded = true;
        builder.listener.c();
    }

    // Shows the loaded form; a choice is stored, reported through a() and closes the form.
    public void n() {
        if (!loaded) {
            builder.listener.b("The form is not loaded");
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Ads consent")
                .setMessage("May the ads you see be personalised? Privacy policy: " + builder.privacyUrl)
                .setCancelable(false);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalised ads", choice(ConsentStatus.PERSONALIZED));
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalised ads", choice(ConsentStatus.NON_PERSONALIZED));
        }
        // A plain dialog with only the offered buttons, where the SDK shows its web form.
        dialog.show();
        builder.listener.d();
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConsentInformation.e(builder.context).store(status);
                // The ad-free flag is always false here.
                builder.listener.a(status, false);
            }
        };
    }
}
