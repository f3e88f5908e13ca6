package com.fennerix.proxy.framework.util;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtil {

    /**
     * Despite its name, converts a dp value to pixels.
     */
    public static int toDip(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
