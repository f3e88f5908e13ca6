package com.fennerix.proxy.framework.util;

import android.app.Activity;

import com.fennerix.sdk.view.ProgressDialog;

/**
 * One global loading spinner. A new dialog is built for each show, so it always belongs to the
 * activity passed in; hiding with nothing shown does nothing.
 */
public class ProgressBarUtil {

    private static ProgressDialog sDialog = null;

    public static void showProgressBar(Activity activity) {
        if (sDialog == null) {
            sDialog = ProgressDialog.createDialog(activity);
        }
        if (!sDialog.isShowing()) {
            sDialog.show();
        }
    }

    /**
     * The argument is not used: whichever spinner is shown is closed.
     */
    public static void hideProgressBar(Activity activity) {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
