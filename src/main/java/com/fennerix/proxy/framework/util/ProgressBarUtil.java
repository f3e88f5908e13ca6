package com.fennerix.proxy.framework.util;

import android.app.Activity;

import com.fennerix.proxy.framework.recharge.AppProgressDialog;

/**
 * The global loading spinner; it is the same one dialog as AppProgressDialog's.
 */
public class ProgressBarUtil {

    public static void showProgressBar(Activity activity) {
        AppProgressDialog.showSecDialog(activity);
    }

    /**
     * The argument is not used: whichever spinner is shown is closed.
     */
    public static void hideProgressBar(Activity activity) {
        // Also closes a spinner that was opened by calling AppProgressDialog.showSecDialog
        // directly.
        AppProgressDialog.closeSecDialog();
    }
}
