package com.fennerix.proxy.framework.util;

import org.xutils.x;

public class AppInfo {

    /**
     * The application label, read through the application xUtils was initialised with.
     */
    public static String getAppName() {
        // Throws, as x.app() does, when xUtils has not been initialised.
        return CommonUtils.getAppname(x.app());
    }
}
