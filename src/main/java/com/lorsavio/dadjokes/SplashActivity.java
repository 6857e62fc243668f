/*
 * Loads saved settings into AppConfig, applies the stored theme and, after a one-second delay,
 * decides which screen to open. With no "id" extra, or with no network, it opens MainActivity.
 * With an id it starts FetchQuoteTask on the single-quote URL, and the task then opens
 * All_Inflater_Activity at position 0 or falls back to MainActivity on an empty response. The
 * finished flag, set in onDestroy, stops the delayed runnable from navigating once the splash is
 * gone.
 */
package com.lorsavio.dadjokes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.model.Quote;

import com.etc.util.AppConfig;
import com.etc.util.NetworkUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
	private static int splashDelayMillis = 1000;
	/**
	 * Set once the splash is destroyed, for example by Back during the delay, so that the delayed
	 * start opens nothing.
	 */
	private Boolean finished = false;
	ArrayList<Quote> quotes;
	/**
	 * "0" means no quote was requested; any other value from the "id" extra starts a fetch.
	 */
	String quoteId = "0";
	SharedPreferences prefs;

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = this.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);
		// These defaults apply when nothing is stored yet: notifications on, a fixed default color
		// and AppTheme.
		AppConfig.notificationsEnabled = prefs.getBoolean("noti",true);
		AppConfig.themeColor = prefs.getInt("color", 0xFFF67F21);
		AppConfig.themeResId = prefs.getInt("theme", R.style.AppTheme);
		// setTheme must run before setContentView to affect the inflated views.
		setTheme(AppConfig.themeResId);
		setContentView(R.layout.splash);
		quotes = new ArrayList<Quote>();
		if (getIntent().hasExtra("id")) {
			quoteId = getIntent().getStringExtra("id");
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!finished) {
					Intent intent  ;
					if (quoteId.equals("0")) {
						intent = new Intent(getApplicationContext(), MainActivity.class);
					} else {
						if (NetworkUtil.isNetworkAvailable(SplashActivity.this)) {
							FetchQuoteTask dataTask = new FetchQuoteTask();
							dataTask.execute(AppConfig.singleQuoteUrl + quoteId+"&api_key="+AppConfig.apiKey);
							// Returns without finishing the splash; FetchQuoteTask finishes it
							// once the result arrives.
							return;
						}
						intent = new Intent(getApplicationContext(), MainActivity.class);
					}
					// CLEAR_TOP closes any activities above an existing MainActivity in the task.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				}
			}
		}, splashDelayMillis);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finished = true;
	}

	private class FetchQuoteTask extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;

		@Override
		protected String doInBackground(String... params) {
			return NetworkUtil.fetchUrl(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Quote quote;
			if (result != null && result.length() != 0) {
				JSONArray array;
				try {
					JSONObject root = new JSONObject(result);
					array = root.getJSONArray("QUOTES_RPO_APP");
					// loop and add it to array or arraylist
					for (int i = 0; i < array.length(); i++) {
						JSONObject quoteData = array.getJSONObject(i);
						quote = new Quote(
								quoteData.getString("id"),
								quoteData.getString("quote"),
								"",
								"",
								"","");
						quotes.add(quote);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The detail screen opens at position 0 even if parsing stopped part-way, with
				// whatever was parsed, which may be an empty list.
				startActivity(
						new Intent(SplashActivity.this, All_Inflater_Activity.class)
						.putExtra("POSITION", 0)
						.putExtra("array", quotes));
				finish();
			} else {
				// On failure a toast is shown and, as with no network, MainActivity opens.
				showToast(getString(R.string.server_error));
				startActivity(new Intent(SplashActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(SplashActivity.this);
			progressDialog.setMessage(getString(R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}
