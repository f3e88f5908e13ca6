package com.fennerix.proxy.framework.util;

import android.content.Context;

public class CommonUtils {

    /**
     * The application label as shown in the launcher.
     */
    public static String getAppname(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values: 3dp at density 1.5 is 4.5, and
        // 5.0 gives 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
