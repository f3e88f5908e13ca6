package com.fennerix.proxy.framework.util;

/** The same helper under its second name; both read and write the same preference files. */
public class SharedPreferencesHelper extends SharePreferencesHelper {
    private static SharedPreferencesHelper instance;

    public static synchronized SharedPreferencesHelper getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesHelper();
        }
        return instance;
    }
}
