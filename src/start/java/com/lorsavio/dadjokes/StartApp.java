/*
 * Runs one Robolectric test as a launcher. It starts SplashActivity with the launcher intent, lets
 * due main-looper work run, and builds MainActivity from the intent the splash screen started.
 * After idling, it draws the window to a PNG and prints the toolbar title, each row of the latest
 * list and the title of any dialog still showing.
 */
package com.lorsavio.dadjokes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): runs the app in its host, Robolectric, against the API server
 * stand-in from stubs/ (started by AppTest), launches SplashActivity as Android would and prints
 * what MainActivity shows, with a screenshot of it in target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Runs main-looper tasks due within the next second, giving SplashActivity time to start
        // its next activity before nextStarted reads it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        idle();

        View screen = main.getWindow().getDecorView();
        // Sized from the decor view, which setup has laid out. NATIVE graphics mode makes draw
        // produce real pixels.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("== " + main.getClass().getSimpleName() + ": " + main.toolbar.getTitle());
        // rows lays the list out itself. The screen has already been drawn for the screenshot
        // above, as rows requires.
        for (String row : rows(main.findViewById(R.id.recyclerView_latest))) {
            System.out.println("  " + row);
        }
        System.out.println("== screenshot: target/main-screen.png");
        // Only the newest dialog is reported, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top: " + shadowOf(dialog).getTitle());
        }
    }
}
