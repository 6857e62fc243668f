/*
 * Lets the user switch quote notifications on or off and pick a theme color, storing both in the
 * "setting" shared preferences that SplashActivity reads at start-up. Notification changes go
 * through setNotificationEnabled, which updates the switch, AppConfig and storage together.
 * Picking a color from either the button or its row sets AppConfig.themeColor, repaints the round
 * button, has NavigationHelper update the theme, saves the color and theme, and reopens
 * MainActivity with CLEAR_TOP. prefs and editor are set in onCreate before any listener can run.
 */
package com.lorsavio.dadjokes;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.colorpicker.dialog.ColorPickerDialog;
import app.colorpicker.dialog.OnColorSelectedListener;

import com.etc.util.AppConfig;
import com.etc.util.NavigationHelper;

public class SettingsActivity extends AppCompatActivity {
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Button colorButton;
	Switch notificationSwitch;
	LinearLayout selectColorLayout;
	LinearLayout notificationLayout;
	NavigationHelper themeHelper;

	/**
	 * Keeps the switch, AppConfig.notificationsEnabled and the stored "noti" value in step; commit
	 * writes synchronously.
	 */
	private void setNotificationEnabled(Boolean e) {
		notificationSwitch.setChecked(e);
		AppConfig.notificationsEnabled = e;
		editor.putBoolean("noti",e);
		editor.commit();
		Log.e("base",""+AppConfig.notificationsEnabled);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void updateColorButton() {
		ShapeDrawable bgShape = new ShapeDrawable(new OvalShape());
		bgShape.setBounds(58, 58, 58, 58);
		bgShape.getPaint().setStyle(Paint.Style.FILL);
		bgShape.getPaint().setColor(AppConfig.themeColor);

		colorButton.setBackground(bgShape);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the stored theme applies to this screen's
		// inflated views.
		setTheme(AppConfig.themeResId);
		setContentView(R.layout.activity_settings);
		Toolbar toolbar = findViewById(R.id.toolbar_setting);
		toolbar.setTitle(getString(R.string.settings));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setBackgroundColor(AppConfig.themeColor);
		themeHelper = new NavigationHelper(this);
		themeHelper.applyStatusBarColor(getWindow());
		themeHelper.applyToolbarColor(getWindow(), toolbar);
		notificationSwitch = findViewById(R.id.switch_noti);
		colorButton = findViewById(R.id.button_color);
		selectColorLayout = findViewById(R.id.llselectalarm);
		notificationLayout = findViewById(R.id.llvibrate);

		prefs = this.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		editor = prefs.edit();

		updateColorButton();
		// The switch starts from AppConfig rather than from preferences, so it shows the value
		// SplashActivity loaded or the last change made here.
		notificationSwitch.setChecked(AppConfig.notificationsEnabled);
		notificationSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// By the time the click arrives the switch has already flipped, so its new state
				// is what gets stored.
				setNotificationEnabled(notificationSwitch.isChecked());
			}
		});

		// Tapping the row toggles the notification switch and stores the new state
		notificationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (notificationSwitch.isChecked()) {
					setNotificationEnabled(false);
					notificationSwitch.setChecked(false);
				} else {
					setNotificationEnabled(true);
					notificationSwitch.setChecked(true);
				}
			}
		});
		colorButton.setOnClickListener((new View.OnClickListener() {
			public void onClick(View view) {
				ColorPickerDialog cpd = new ColorPickerDialog(SettingsActivity.this);
				cpd.setTitle(getString(R.string.select));
				cpd.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(View v, int col) {
						Log.d("THE COLOR "," : "+col);
						AppConfig.themeColor= col;
						updateColorButton();
						// themeResId is stored after updateTheme has run, together with the new
						// color.
						themeHelper.updateTheme();
						editor.putInt("color", col);
						editor.putInt("theme",AppConfig.themeResId);
						// apply writes in the background, unlike the synchronous commit in
						// setNotificationEnabled.
						editor.apply();
						Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
						// CLEAR_TOP closes any activities above an existing MainActivity, so the
						// user lands back on it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
				cpd.show();
			}
		}));

		// The row opens the same picker and handles a pick the same way as the color button.
		selectColorLayout.setOnClickListener((new View.OnClickListener() {
			public void onClick(View view) {
				ColorPickerDialog cpd = new ColorPickerDialog(SettingsActivity.this);
				cpd.setTitle(getString(R.string.select));
				cpd.setOnColorSelectedListener(new OnColorSelectedListener() {
					@Override
					public void onColorSelected(View v, int col) {
						AppConfig.themeColor= col;
						updateColorButton();
						themeHelper.updateTheme();
						editor.putInt("color", col);
						editor.putInt("theme",AppConfig.themeResId);
						editor.apply();
						Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
				cpd.show();
			}
		}));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();


		// Up acts like Back before the superclass handles the item.
		if (id == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(menuItem);
	}
}
