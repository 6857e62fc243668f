/*
 * Base of the Robolectric tests. Its static block starts the joke server on port 8089 once per
 * JVM, and resetApp restores the app's static state before each test, so ads, theme and navigation
 * state don't leak between tests. AsyncTasks run on the calling thread, so a screen's network work
 * finishes within setup or idle. The static helpers fake app info, start an empty server, drain
 * the main looper, and read or tap list rows.
 */
package com.lorsavio.dadjokes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.etc.util.AdManager;
import com.etc.util.AppConfig;
import com.etc.util.NavigationHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.quotes.model.AppInfo;

/**
 * Runs the app against the API server stand-in from stubs/, with AsyncTasks run in place and the
 * app's static state reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        try {
            server.JokeServer.start(8089, "stubs/jokes.tsv");
        } catch (BindException alreadyRunning) {
            // started by an earlier test class
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Before
    public void resetApp() {
        // Runs each AsyncTask synchronously on the calling thread, so its results are already
        // posted to the main looper when idle runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppConfig.appInfoList.clear();
        // Matches AppConfig's initial values. adThreshold is not reset here, so tests that depend
        // on it set it through appInfo.
        AppConfig.themeColor = 0xFFF67F21;
        AppConfig.themeResId = R.style.AppTheme;
        AppConfig.pagePicked = false;
        NavigationHelper.personalizedAds = true;
        AdManager.clickCount = 0;
    }

    /** App info as the server would send it, with banners and interstitials on or off. */
    static void appInfo(boolean ads, int threshold) {
        AppInfo info = new AppInfo();
        info.setBannerAd(ads);
        info.setBannerAdId("banner-1");
        info.setInterstitialAd(ads);
        info.setInterstitialAdId("interstitial-1");
        // Adds rather than replaces. Callers rely on resetApp having cleared the list, so this
        // becomes entry 0, the one the ad code reads.
        AppConfig.appInfoList.add(info);
        AppConfig.adThreshold = threshold;
    }

    /** A server that answers every request with an empty body. */
    static String emptyServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back for the returned base
        // address. The server is never stopped.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Length -1 sends a 200 with no body, so fetchUrl returns an empty string rather than
            // null.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts of a list's rows, after laying the list out 1080 px wide; draw a screen before this. */
    static List<String> rows(ViewGroup list) {
        // Measured exactly, so the list creates rows only for the 5000 px it is given; rows below
        // that height are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.text_dis)).getText().toString());
        }
        return texts;
    }

    static void tapRow(ViewGroup list, int row) {
        View item = list.getChildAt(row);
        // A RecyclerView row is clicked through its Linear1 view. A ListView row goes through the
        // list's item-click path, with the row index as both position and id.
        if (list instanceof RecyclerView) {
            item.findViewById(R.id.Linear1).performClick();
        } else {
            ((android.widget.ListView) list).performItemClick(item, row, row);
        }
    }
}
