/*
 * Checks through MainActivity, a category list and Search that the consent answer selects
 * personalised or non-personalised banners, and that interstitials follow AppConfig.adThreshold.
 * The consent test declines the form, then reads the banner texts; its second start shows the
 * stored answer is reused without another form. The interstitial tests count dialogs titled
 * "Interstitial ad" before and after each tap on a search result.
 */
package com.lorsavio.dadjokes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.etc.util.AppConfig;
import com.etc.util.NavigationHelper;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Consent and banners, and interstitials. */
public class AdsTest extends AppTest {

    /**
     * Assumes the container's first child is the AdView that showBanner added; its text names the
     * unit and the request type.
     */
    static String banner(Object activity, int container) {
        LinearLayout ads = ((android.app.Activity) activity).findViewById(container);
        return ((AdView) ads.getChildAt(0)).getText().toString();
    }

    /** How many dialogs with this title have been shown. */
    static int shown(String title) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a missing title into "null", so untitled dialogs simply don't
            // match instead of throwing.
            if (title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theConsentFormChoiceDecidesTheBannersOfMainAndTheListScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ads consent", shadowOf(form).getTitle().toString());

        // The negative button answers the form with non-personalised ads, as the assertions below
        // confirm.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(form.isShowing());
        assertFalse(NavigationHelper.personalizedAds);
        // The banner id comes from app details that MainActivity loaded from the server, since
        // this test never calls appInfo.
        assertEquals("Ad banner-1 (non-personalised)", banner(main, R.id.linearLayout_main));

        AppConfig.selectedCategoryId = "1";
        CategoryQuoteList_Activity list = Robolectric.buildActivity(CategoryQuoteList_Activity.class).setup().get();
        assertEquals("Ad banner-1 (non-personalised)", banner(list, R.id.adView));

        // the stored choice holds on the next start, with no form
        NavigationHelper.personalizedAds = true;
        // Clearing the flag and app info makes the second MainActivity restore both itself: the
        // consent choice from storage and the app info from the server.
        AppConfig.appInfoList.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Still one: the first start's form is the only one shown across both starts.
        assertEquals(1, shown("Ads consent"));
        assertEquals("Ad banner-1 (non-personalised)", banner(main, R.id.linearLayout_main));
    }

    static List<Integer> interstitialsOverFourTaps() {
        Search search = Robolectric.buildActivity(Search.class, new Intent().putExtra("search", "a")).setup().get();
        idle();
        ViewGroup list = search.findViewById(R.id.recyclerView_latest);
        // Lays the list out so its rows exist before tapping.
        rows(list);
        List<Integer> shownOn = new ArrayList<>();
        for (int tap = 1; tap <= 4; tap++) {
            int before = shown("Interstitial ad");
            // Counts how many "Interstitial ad" dialogs exist before and after each tap, so a rise
            // marks the tap that showed one.
            tapRow(list, 0);
            if (shown("Interstitial ad") > before) {
                shownOn.add(tap);
            }
        }
        return shownOn;
    }

    @Test
    public void anInterstitialShowsEveryThresholdthTapWhenAppInfoEnablesIt() {
        appInfo(true, 2);
        // With threshold 2 the counter reaches 2 on tap 2, resets, and reaches 2 again on tap 4.
        assertEquals(List.of(2, 4), interstitialsOverFourTaps());
    }

    @Test
    public void noInterstitialWhenAppInfoDisablesIt() {
        appInfo(false, 2);
        // Disabled app info returns before counting, so no tap shows one.
        assertEquals(List.of(), interstitialsOverFourTaps());
    }
}
