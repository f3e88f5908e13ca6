package com.appsflyer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (4.8.x API), which is not served here: the SDK's in-memory
 * property store (AppsFlyerLib.setCustomerUserId writes APP_USER_ID).
 */
public class AppsFlyerProperties {
    public static final String APP_USER_ID = "AppUserId";

    private static final AppsFlyerProperties instance = new AppsFlyerProperties();

    private final Map<String, String> properties = new HashMap<String, String>();

    public static AppsFlyerProperties getInstance() {
        return instance;
    }

    public String getString(String key) {
        synchronized (properties) {
            return properties.get(key);
        }
    }

    void set(String key, String value) {
        synchronized (properties) {
            properties.put(key, value);
        }
    }
}
