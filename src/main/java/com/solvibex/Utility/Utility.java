/*
 * Builds a ProgressDialog with a fixed waiting message that back presses and outside taps cannot
 * cancel.
 */
package com.solvibex.Utility;

import android.app.ProgressDialog;
import android.content.Context;

public class Utility {

    /** A progress dialog that waits for the server; the caller shows and dismisses it. */
    public static ProgressDialog progressDialog(Context context) {
        ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);
        return pDialog;
    }
}
