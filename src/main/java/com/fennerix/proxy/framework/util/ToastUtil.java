package com.fennerix.proxy.framework.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. showToast makes a new toast each time; showMessage reuses one toast, so a new
 * message replaces the one on screen instead of queueing behind it.
 */
public class ToastUtil {

    /**
     * Toasts must be made on a thread with a Looper, normally the main thread.
     */
    private static Toast sToast = null;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String msg) {
        if (sToast == null) {
            // The application context keeps this static toast from holding on to an Activity.
            sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            // Only the text changes; the duration stays short.
            sToast.setText(msg);
        }
        sToast.show();
    }

    public static void showMessage(Context context, int resId) {
        showMessage(context, context.getString(resId));
    }
}
