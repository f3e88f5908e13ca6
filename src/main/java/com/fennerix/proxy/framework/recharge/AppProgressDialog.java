package com.fennerix.proxy.framework.recharge;

import android.content.Context;

import com.fennerix.sdk.view.ProgressDialog;

/**
 * The one loading dialog (requests, web pay page loads), also behind ProgressBarUtil. One at a time;
 * closing with nothing shown does nothing.
 */
public class AppProgressDialog {

    private static ProgressDialog sDialog = null;

    /**
     * The dialog is built with the first caller's context and reused until it is closed.
     */
    public static void showSecDialog(Context context) {
        if (sDialog == null) {
            sDialog = ProgressDialog.createDialog(context);
        }
        if (!sDialog.isShowing()) {
            sDialog.show();
        }
    }

    public static void closeSecDialog() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            // Cleared so that the next show builds a fresh dialog with that caller's context.
            sDialog = null;
        }
    }
}
