/*
 * Reads the screen size from the default display of the WindowManager, and the status bar height
 * from the platform's dimen resource. Both size getters go through getRealMetrics, which picks the
 * metrics call by SDK level.
 */
package com.fennerix.proxy.framework.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Full screen width in pixels, including a navigation bar on that side.
     */
    public static int getHasVirtualWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /**
     * Full screen height in pixels, including the navigation bar.
     */
    public static int getHasVirtualHight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 for a missing resource, so a device without this dimen reports a
        // status bar height of 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics exists from API 17 on. Below that, getMetrics gives only the app's usable
        // area, which can leave the system bars out of the width and height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }
}
