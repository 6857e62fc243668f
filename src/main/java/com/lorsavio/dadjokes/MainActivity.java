/*
 * Hosts the main screen. It shows the latest page through NavigationHelper, downloads the app
 * settings once in AppInfoTask, and uses the first settings entry for the ad click threshold and
 * for the consent check. That check picks personalized or non-personalized banners and sets
 * NavigationHelper.personalizedAds, which the list activities read when loading their own banners.
 * Drawer picks here switch the page at once, while a page picked in a list activity's drawer is
 * opened in onResume from the AppConfig flag that activity left behind. Back closes an open drawer
 * first and otherwise asks before quitting.
 */
package com.lorsavio.dadjokes;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.quotes.model.AppInfo;

import com.etc.util.AppConfig;
import com.etc.util.NavigationHelper;
import com.etc.util.NetworkUtil;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.navigation.NavigationView;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Created in onCreate and used for every page switch, including picks replayed in onResume.
     */
    NavigationHelper navHelper;
    /**
     * Filled only once a consent status is known, not in onCreate, so no banner appears if the
     * settings download fails.
     */
    private LinearLayout adContainer;
    /**
     * Kept so dismissConsentForm can reach the form built in showConsentForm; null until that
     * method runs.
     */
    private ConsentForm consentForm;
    private void dismissConsentForm()
    {
        if (consentForm != null)
            consentForm.n();
    }

    /**
     * Reads the publisher id from the first entry of AppConfig.appInfoList, so it must run after
     * AppInfoTask has filled that list; it is called only from that task's onPostExecute. The
     * listener method that receives a ConsentStatus chooses the banner loader and stores the
     * choice in NavigationHelper.personalizedAds.
     */
    public void checkConsentStatus()
    {
        // Check the consent status for personalized ads
        ConsentInformation.e(this).m(new String[]{AppConfig.appInfoList.get(0).getPublisherId()}, new ConsentInfoUpdateListener()
        {
            @Override
            public void b(ConsentStatus consentStatus)
            {
                switch (consentStatus)
                {
                    // When the check below passes, UNKNOWN shows the form and breaks; otherwise it
                    // has no break and falls through to the PERSONALIZED case.
                    case UNKNOWN:
                        if (ConsentInformation.e(getBaseContext()).h()) // User is eea
                        {
                            showConsentForm();
                            break;
                        }
                        // Outside the EEA personalized ads are shown

                    case PERSONALIZED:
                        // Static, so list activities created later load the same kind of banner.
                        NavigationHelper.personalizedAds = true;
                        NavigationHelper.loadBannerAd(adContainer, MainActivity.this);
                        break;

                    case NON_PERSONALIZED:
                        NavigationHelper.personalizedAds = false;
                        NavigationHelper.loadBannerAdNonPersonalized(adContainer, MainActivity.this);
                        break;
                }
            }

            @Override
            public void a(String s) {}
        });
    }

    /**
     * Builds the consent form with the listener below and keeps it in consentForm. The listener
     * method that receives a ConsentStatus maps PERSONALIZED to personalized banners and both
     * NON_PERSONALIZED and UNKNOWN to non-personalized ones.
     */
    public void showConsentForm()
    {
        // If the URL cannot be parsed, privacyUrl stays null and is still passed to the builder.
        URL privacyUrl = null;
        try
        {
            privacyUrl = new URL("https://www.your.com/privacyurl");
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        ConsentForm.Builder builder = new ConsentForm.Builder(this, privacyUrl);
        builder.h(new ConsentFormListener()
        {
            @Override
            public void d()
            {
            }

            @Override
            public void a(ConsentStatus consentStatus, Boolean aBoolean)
            {
                switch (consentStatus)
                {
                    case PERSONALIZED:
                        NavigationHelper.personalizedAds = true;
                        NavigationHelper.loadBannerAd(adContainer, MainActivity.this);
                        break;

                    case NON_PERSONALIZED:
                    // UNKNOWN here gets non-personalized banners, whereas in checkConsentStatus it
                    // can fall through to personalized ones.
                    case UNKNOWN:
                        NavigationHelper.personalizedAds = false;
                        NavigationHelper.loadBannerAdNonPersonalized(adContainer, MainActivity.this);
                        break;
                }
            }

            @Override
            public void c()
            {
                dismissConsentForm();
            }

            @Override
            public void b(String s) {}
        });

        builder.j();
        builder.i();

        consentForm = builder.g();
        consentForm.m();
    }

    public void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem)
    {
        // Unlike the list activities, which finish and defer the pick, this screen switches the
        // page at once through navHelper.
        int id = menuItem.getItemId();
        navHelper.onNavigationItemSelected(id, toolbar, fragmentManager);
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // Inflate the main layout into the activity frame
        FrameLayout frameLayout = findViewById(R.id.frame_layout);

        getLayoutInflater().inflate(R.layout.activity_main, frameLayout);
        toolbar.setTitle("Latest");

        navHelper = new NavigationHelper(this);

        // Handle navigation drawer selections
        navigationView.setNavigationItemSelectedListener(this);

        // Checking build version and set item background tint
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            navigationView.getItemBackground().setTint(AppConfig.themeColor);
        else
            navigationView.getItemBackground().mutate().setColorFilter(AppConfig.themeColor, PorterDuff.Mode.SRC_IN);


        adContainer = findViewById(R.id.linearLayout_main);

        // Opens the nav_Latest page through the same call that a drawer pick uses.
        navHelper.onNavigationItemSelected(R.id.nav_Latest, toolbar, fragmentManager);

        // Fetch all the data for application
        new AppInfoTask().execute(AppConfig.appDetailsUrl);
    }

    /**
     * Back is consumed in both branches, so the superclass sees only other keys; the app finishes
     * only after Yes is pressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Listen for BACK button press
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Close the nav drawer if it is open
            if (drawerLayout.isDrawerOpen(Gravity.START))
            {
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            }

            // Ask the user to confirm quitting
            // Check Build Version >= LOLLIPOP to set theme material
            android.app.AlertDialog.Builder builder;
            // On Lollipop and later the dialog uses the platform's Material light alert theme,
            // while older versions use the default theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                builder = new android.app.AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            else
                builder = new android.app.AlertDialog.Builder(this);

            builder.setTitle(getString(R.string.app_name));
            builder.setIcon(R.drawable.app_icon);
            builder.setMessage(getString(R.string.sure_quit));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    finish();
                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    // Do nothing
                }
            });


            builder.show();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume()
    {
        // Open the page that was selected in another activity's drawer
        if (AppConfig.pagePicked)
        {
            // Cleared before the replay so the pick is opened once; otherwise every later resume
            // would reopen that page.
            AppConfig.pagePicked = false;
            navHelper.onNavigationItemSelected(AppConfig.pickedPageId, toolbar, fragmentManager);
            // The pick came from another activity's drawer, so the highlight here is moved to
            // match the page now shown.
            navigationView.setCheckedItem(AppConfig.pickedPageId);
        }

        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }


    /**
     * Downloads the app settings without a progress dialog. On success it fills
     * AppConfig.appInfoList, sets the ad threshold and starts the consent check; on an empty reply
     * it shows only a toast.
     */
    private class AppInfoTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... strings)
        {
            // Fetch json string from server
            return NetworkUtil.fetchUrl(strings[0]);
        }

        @Override
        protected void onPostExecute(String aString) {
            super.onPostExecute(aString);

            // Save data for new application
            if (aString != null && aString.length() != 0) //doInBackground's return value here
            {

                try {
                    // Every key read below must be present, and interstital_ad and banner_ad must
                    // be booleans; otherwise a JSONException skips both the threshold and the
                    // consent check.
                    JSONObject jsonObj = new JSONObject(aString);
                    // Getting JSON Array node
                    JSONArray array = jsonObj.getJSONArray("QUOTES_RPO_APP");

                    // Loop through the entries and save the app details
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject c = array.getJSONObject(i);

                        AppInfo appInfo = new AppInfo();

                        appInfo.setAppName(c.getString("app_name"));
                        appInfo.setAppLogo(c.getString("app_logo"));
                        appInfo.setAppVersion(c.getString("app_version"));
                        appInfo.setAppAuthor(c.getString("app_author"));
                        appInfo.setAppEmail(c.getString("app_email"));
                        appInfo.setAppWebsite(c.getString("app_website"));
                        appInfo.setAppContact(c.getString("app_contact"));
                        appInfo.setAppDescription(c.getString("app_description"));
                        appInfo.setAppPrivacyPolicy(c.getString("app_privacy_policy"));
                        appInfo.setPublisherId(c.getString("publisher_id"));
                        appInfo.setInterstitialAd(c.getBoolean("interstital_ad"));
                        appInfo.setInterstitialAdId(c.getString("interstital_ad_id"));
                        appInfo.setInterstitialAdClick(c.getString("interstital_ad_click"));
                        appInfo.setBannerAd(c.getBoolean("banner_ad"));
                        appInfo.setBannerAdId(c.getString("banner_ad_id"));

                        // Appended to the shared static list; the list activities and
                        // checkConsentStatus read only its first entry.
                        AppConfig.appInfoList.add(appInfo);
                    }

                    // Taken from the first entry's interstital_ad_click string, so "3", for
                    // example, sets adThreshold to 3.
                    AppConfig.adThreshold = Integer.parseInt(AppConfig.appInfoList.get(0).getInterstitialAdClick());

                    // GDPR Check
                    checkConsentStatus();

                } catch (final JSONException e) {
                    // After a parse error, the entries added before the failure remain in
                    // appInfoList, but no banner is loaded.
                    e.printStackTrace();
                }

            } else {
                // A null or empty reply leaves appInfoList untouched, so the list activities' size
                // checks skip interstitials.
                showToast(getString(R.string.server_error));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
