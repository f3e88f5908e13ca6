/*
 * Converts dp to pixels from a context's display metrics.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtil {

    /**
     * Converts a dp value to pixels.
     */
    public static int dip2px(Context context, int dp) {
        // The cast truncates: 3 dp at density 1.5 gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
