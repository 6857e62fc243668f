// Stand-in for the consent SDK, which is not served: keeps the user's consent on the device.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    // The consent store of this app.
    public static ConsentInformation e(Context context) {
        return new ConsentInformation(context);
    }

    // Reports the stored status through b(), or through a() when no publisher id is given.
    public void m(String[] publisherIds, ConsentInfoUpdateListener listener) {
        if (publisherIds == null || publisherIds.length == 0 || publisherIds[0] == null || publisherIds[0].isEmpty()) {
            listener.a("No publisher id");
            return;
        }
        // Read from local preferences with no network request; the SDK asks its server for the
        // status.
        listener.b(ConsentStatus.valueOf(prefs.getString("status", ConsentStatus.UNKNOWN.name())));
    }

    // Whether the user is in the EEA or that is unknown: this stand-in can't tell where the user is.
    public boolean h() {
        // Always true in this stub, whereas the SDK decides from its server's answer.
        return true;
    }

    void store(ConsentStatus status) {
        prefs.edit().putString("status", status.name()).apply();
    }
}
