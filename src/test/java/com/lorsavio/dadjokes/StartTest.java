/*
 * Covers the app start: the splash screen loads stored settings into AppConfig at once and starts
 * MainActivity only after a one-second delay, and MainActivity opens on the latest page and
 * fetches app info. ShadowLooper.idleMainLooper drives the delay, so nothing is started until the
 * looper is moved on; server answers arrive through idle().
 */
package com.lorsavio.dadjokes;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.etc.util.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start and the main screen with app info. */
public class StartTest extends AppTest {

    @Test
    public void splashLoadsSavedSettingsAndOpensMainAfterOneSecond() {
        // commit writes before it returns, so the splash built next reads these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("noti", false).putInt("color", 0xFF1976D2).putInt("theme", R.style.AppTheme_Blue).commit();

        Robolectric.buildActivity(SplashActivity.class).setup();

        assertFalse(AppConfig.notificationsEnabled);
        assertEquals(0xFF1976D2, AppConfig.themeColor);
        assertEquals(R.style.AppTheme_Blue, AppConfig.themeResId);
        // Nothing has started before the looper moves, which shows that the start is posted with a
        // delay.
        assertNull(nextStarted());
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Back during the delay: nothing opens after it
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and then destroy during the delay: idling past it must start nothing, so the
        // pending start is dropped rather than run for a finished splash.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(nextStarted());
    }

    @Test
    public void mainShowsLatestAndLoadsAppInfo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        assertEquals("Latest", main.toolbar.getTitle().toString());
        assertEquals(12, rows((RecyclerView) main.findViewById(R.id.recyclerView_latest)).size());
        // The app-info fetch fills appInfoList with one entry and sets adThreshold to 3.
        assertEquals(1, AppConfig.appInfoList.size());
        assertEquals("pub-0000000000000000", AppConfig.appInfoList.get(0).getPublisherId());
        assertEquals(3, AppConfig.adThreshold);
    }

    @Test
    public void mainToastsWhenTheServerAnswersNothing() throws Exception {
        String appDetails = AppConfig.appDetailsUrl;
        // appDetailsUrl is static and shared, so it is restored in finally.
        AppConfig.appDetailsUrl = emptyServer();
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            idle();
        } finally {
            AppConfig.appDetailsUrl = appDetails;
        }
        // An empty answer leaves appInfoList empty and only shows a toast.
        assertEquals("Server error", ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.appInfoList.isEmpty());
    }
}
