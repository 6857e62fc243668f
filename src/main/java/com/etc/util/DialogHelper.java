/*
 * Wraps AlertDialog.Builder to show a titled message with a single OK button. Its listener is
 * null, so OK only closes the dialog.
 */
package com.etc.util;

import android.app.AlertDialog;
import android.content.Context;

import com.lorsavio.dadjokes.R;

/**
 * Shows the app's message dialogs.
 */
public class DialogHelper {

    /**
     * Shows an alert with an OK button; a non-cancelable one goes away only through OK.
     */
    public void showAlert(Context context, String title, String message, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
