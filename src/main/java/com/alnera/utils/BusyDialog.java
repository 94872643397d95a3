/*
 * Wraps a ProgressDialog made at construction. show displays it, and dismis closes it only while
 * it is showing, so calling dismis twice or before show does nothing.
 */
package com.alnera.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinning "busy" dialog, with an optional message. */
public class BusyDialog {
    private final ProgressDialog dialog;

    public BusyDialog(Context con, boolean cancelable) {
        this(con, cancelable, null);
    }

    public BusyDialog(Context con, boolean cancelable, String message) {
        dialog = new ProgressDialog(con);
        dialog.setCancelable(cancelable);
        // The two-argument constructor passes null here, leaving the dialog without text.
        dialog.setMessage(message);
    }

    public void show() {
        dialog.show();
    }

    public void dismis() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
