/*
 * Builds one-button alert dialogs. showMessage's OK only closes the dialog. The closing variant is
 * not cancelable, so the back key or an outside tap cannot dismiss it, and only its OK, which
 * finishes the activity, ends it.
 */
package com.alnera.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertMessage {
    public static void showMessage(Context con, String title, String message) {
        new AlertDialog.Builder(con).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    /** Shows the message; its OK closes the given activity. */
    public static void showMessage_closeActivity(Context con, final Activity activity, String title, String message) {
        new AlertDialog.Builder(con).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }
}
