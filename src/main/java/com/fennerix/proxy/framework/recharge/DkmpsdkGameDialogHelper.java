/*
 * Builds, shows and returns a confirm dialog whose texts come from named string resources. The
 * caller gets the dialog already showing and can dismiss it.
 */
package com.fennerix.proxy.framework.recharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fennerix.util.base.ResourcesUtil;

public class DkmpsdkGameDialogHelper {

    /**
     * Shows a confirm dialog titled wd_tips. OK (wd_sure) closes it and calls listener.onclick();
     * showCancel adds a cancel button (wd_cancel) that only closes it.
     */
    public static AlertDialog createGameDialog(Context context, CharSequence message, boolean showCancel,
                                               final DkmpsdkAlertDailog.GameDialogListener listener) {
        // Strings are looked up by resource name through ResourcesUtil, not by generated ids.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(ResourcesUtil.getStringFormResouse(context, "wd_tips"))
                .setMessage(message)
                .setPositiveButton(ResourcesUtil.getStringFormResouse(context, "wd_sure"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // AlertDialog dismisses itself on a button click, so only the
                                // callback runs here. BACK cancels without calling it, since the
                                // dialog stays cancelable.
                                listener.onclick();
                            }
                        });
        if (showCancel) {
            // A null listener makes the cancel button only dismiss the dialog.
            builder.setNegativeButton(ResourcesUtil.getStringFormResouse(context, "wd_cancel"), null);
        }
        return builder.show();
    }
}
