// Stand-in for the consent SDK, which is not served: what the consent form reports.
package com.google.ads.consent;

public interface ConsentFormListener {
    // The form is ready to be shown.
    void c();

    // The form is on screen.
    void d();

    // The user chose; the form is gone.
    void a(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    // The form can't be shown.
    void b(String reason);
}
