/*
 * Debounces clicks with a shared timestamp: isFastClick returns true when the previous call came
 * within 2000 ms.
 */
package com.fennerix.sdk.util;

import com.fennerix.util.base.WDLogUtil;

public class AUtils {
    private static long lastClickTime;
    private final static int MIN_CLICK_DELAY_TIME = 2000;//防止快速点击

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        WDLogUtil.d("点击google1 curClickTime=" + curClickTime);
        if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
            WDLogUtil.d("点击google1 flag = true;");
            flag = true;
        }
        // Updated on every call, fast or not, so taps 1500 ms apart each count as fast; the first
        // call compares against 0 and returns false.
        lastClickTime = curClickTime;
        WDLogUtil.d("点击google1 lastClickTime=" + lastClickTime);
        return flag;
    }
}
