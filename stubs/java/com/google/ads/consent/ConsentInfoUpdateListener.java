// Stand-in for the consent SDK, which is not served: answers ConsentInformation.m().
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    // The stored consent status.
    void b(ConsentStatus consentStatus);

    // The status could not be had.
    void a(String reason);
}
