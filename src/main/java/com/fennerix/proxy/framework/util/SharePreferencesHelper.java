/*
 * Reads and writes string values in a named SharedPreferences file, through one lazily created
 * shared instance, with the file mode passed on each call.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;

/** String values in SharedPreferences, by file (name) and key. */
public class SharePreferencesHelper {
    private static SharePreferencesHelper instance;

    protected SharePreferencesHelper() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized SharePreferencesHelper getInstance() {
        if (instance == null) {
            instance = new SharePreferencesHelper();
        }
        return instance;
    }

    public String getCommonPreferences(Context context, int mode, String file, String key, String def) {
        return context.getSharedPreferences(file, mode).getString(key, def);
    }

    public void setCommonPreferences(Context context, int mode, String file, String key, String value) {
        // apply saves in the background; reads made afterwards already see the new value.
        context.getSharedPreferences(file, mode).edit().putString(key, value).apply();
    }
}
