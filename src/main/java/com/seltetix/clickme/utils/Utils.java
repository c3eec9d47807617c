/*
 * Two stateless helpers for activities: one switches the window to full screen, the other shows a
 * simple message dialog.
 */
package com.seltetix.clickme.utils;

import android.app.Activity;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class Utils {

    /**
     * Hides the status bar. Called before setContentView.
     */
    public static void fullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The OK button has a null listener, so tapping it only dismisses the dialog; the dialog is
     * shown at once and not returned.
     */
    public static void showAlertDialog(AppCompatActivity appCompatActivity, String title, String message) {
        new AlertDialog.Builder(appCompatActivity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
