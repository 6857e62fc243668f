/*
 * Mutable bean filled through setters with the app's about texts and ad settings. Only the ad
 * fields have getters. AdManager reads the interstitial flag and unit id, and NavigationHelper
 * reads the banner flag and unit id, both always from entry 0 of AppConfig.appInfoList. The about
 * texts have setters only.
 */
package app.quotes.model;

/**
 * The app details the server sends: about texts, and the ad settings the rest of the app reads.
 */
public class AppInfo {

    private String appName;
    private String appLogo;
    private String appVersion;
    private String appAuthor;
    private String appEmail;
    private String appWebsite;
    private String appContact;
    private String appDescription;
    private String appPrivacyPolicy;
    private String publisherId;
    /**
     * False by default, so a freshly built AppInfo disables interstitials until
     * setInterstitialAd(true) is called.
     */
    private boolean interstitialAd;
    /**
     * Unit id set on each InterstitialAd that AdManager creates.
     */
    private String interstitialAdId;
    private String interstitialAdClick;
    /**
     * Also false by default; showBanner adds no banner unless this is true.
     */
    private boolean bannerAd;
    /**
     * Unit id given to the AdView that showBanner creates.
     */
    private String bannerAdId;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppAuthor(String appAuthor) {
        this.appAuthor = appAuthor;
    }

    public void setAppEmail(String appEmail) {
        this.appEmail = appEmail;
    }

    public void setAppWebsite(String appWebsite) {
        this.appWebsite = appWebsite;
    }

    public void setAppContact(String appContact) {
        this.appContact = appContact;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppPrivacyPolicy(String appPrivacyPolicy) {
        this.appPrivacyPolicy = appPrivacyPolicy;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public boolean isInterstitialAd() {
        return interstitialAd;
    }

    public void setInterstitialAd(boolean interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public String getInterstitialAdId() {
        return interstitialAdId;
    }

    public void setInterstitialAdId(String interstitialAdId) {
        this.interstitialAdId = interstitialAdId;
    }

    public String getInterstitialAdClick() {
        return interstitialAdClick;
    }

    public void setInterstitialAdClick(String interstitialAdClick) {
        this.interstitialAdClick = interstitialAdClick;
    }

    public boolean isBannerAd() {
        return bannerAd;
    }

    public void setBannerAd(boolean bannerAd) {
        this.bannerAd = bannerAd;
    }

    public String getBannerAdId() {
        return bannerAdId;
    }

    public void setBannerAdId(String bannerAdId) {
        this.bannerAdId = bannerAdId;
    }
}
