/*
 * Shows a spinner progress dialog with the given message and cancel setting, and returns it so the
 * caller can dismiss it.
 */
package com.pelberex.japsgame;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class ProjectUtils {

    /**
     * Holds only the most recent dialog, because each call overwrites it.
     */
    private static ProgressDialog mProgressDialog;

    public static Dialog showProgressDialog(Context context, boolean cancelable, String message) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
        mProgressDialog.setCancelable(cancelable);

        return mProgressDialog;
    }

}
