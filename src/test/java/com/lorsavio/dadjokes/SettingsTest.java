/*
 * Checks that settings choices are written to the SharedPreferences file "setting" and come back
 * on the next start, when the splash screen reads them into AppConfig's static fields. Before each
 * splash start the tests reset those fields by hand, so a passing check proves the value came from
 * storage and not from the earlier run in the same test.
 */
package com.lorsavio.dadjokes;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.widget.Switch;

import com.etc.util.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.colorpicker.dialog.ColorPickerDialog;

/** Settings: the colour theme and the notification switch, kept across starts. */
public class SettingsTest extends AppTest {

    /**
     * An opaque colour from the picker's palette. The swatches carry their int colour as a tag, so
     * findViewWithTag finds this one by the boxed value.
     */
    static final int RED = 0xFFD32F2F;

    @Test
    public void aPickedColourIsStoredWithItsThemeAndColoursMain() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.button_color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog);

        // Picking a swatch closes the picker, stores both the colour and its matching theme, and
        // starts MainActivity.
        picker.getWindow().getDecorView().findViewWithTag(RED).performClick();
        assertFalse(picker.isShowing());
        SharedPreferences prefs = settings.getSharedPreferences("setting", Context.MODE_PRIVATE);
        assertEquals(RED, prefs.getInt("color", 0));
        assertEquals(R.style.AppTheme_Red, prefs.getInt("theme", 0));

        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Main, built from that intent, paints its toolbar in the stored colour.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals(RED, ((ColorDrawable) main.toolbar.getBackground()).getColor());

        // Reset to the defaults, so the splash can only get red and its theme back from the
        // preferences.
        AppConfig.themeColor = 0;
        AppConfig.themeResId = R.style.AppTheme;
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(RED, AppConfig.themeColor);
        assertEquals(R.style.AppTheme_Red, AppConfig.themeResId);
    }

    @Test
    public void theNotificationSwitchSurvivesARestart() {
        AppConfig.notificationsEnabled = true;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((Switch) settings.findViewById(R.id.switch_noti)).isChecked());

        // Tapping the llvibrate row flips the notification switch off.
        settings.findViewById(R.id.llvibrate).performClick();
        assertFalse(((Switch) settings.findViewById(R.id.switch_noti)).isChecked());

        // Set to true again, so only the splash reading "setting" can turn it false.
        AppConfig.notificationsEnabled = true;
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(AppConfig.notificationsEnabled);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((Switch) settings.findViewById(R.id.switch_noti)).isChecked());
    }
}
