package com.fennerix.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Display cutout ("notch") detection through the platform API of Android 9.
 */
public class NotchScreenTool {

    public static boolean isNotchSupportVersion() {
        // 28 is Android 9, the first level with the DisplayCutout API used below.
        return Build.VERSION.SDK_INT >= 28;
    }

    /**
     * True when the window of the activity reports a display cutout. It needs an attached
     * activity window; any other context gives false.
     */
    public static boolean isNotch(Context context) {
        if (!isNotchSupportVersion() || !(context instanceof Activity)) {
            return false;
        }
        // getRootWindowInsets is null until the decor view is attached. For example, a call in
        // onCreate before the window shows gives false.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
