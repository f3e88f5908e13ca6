package com.fennerix.util.base;

import android.util.Log;

/**
 * The SDK's log wrapper. Debug and info lines are written only in debug mode (config DEBUG_MODE);
 * errors are always written.
 */
public class WDLogUtil {
    private static final String TAG = "WDSDK";
    /**
     * Off until setIsDebugMode(true), so d and i lines logged before that call are lost.
     */
    private static boolean isDebugMode = false;

    public static void setIsDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebugMode) {
            // String.valueOf writes a null msg as the text "null" instead of passing null to Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebugMode) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * Not gated by isDebugMode.
     */
    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
