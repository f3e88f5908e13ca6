package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (4.8.x API), which is not served here. It does the SDK's local
 * work only: it keeps the customer user id, makes one AppsFlyer UID per install (kept in the
 * app's SharedPreferences), logs tracked events and records them in memory, and hands deep-link
 * data to the conversion listener. Nothing is sent anywhere; there is no conversion data from a
 * server.
 * No anonymous classes here: the project's own AppsFlyerLib$1 owns that class name.
 */
public class AppsFlyerLib {
    static final String PREFS_NAME = "appsflyer-data";
    private static final String UID_KEY = "AF_INSTALLATION_UID";

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** The conversion listener given to init; read by AppsFlyerLib$1. */
    static AppsFlyerConversionListener ˏॱ;

    private static final List<Map.Entry<String, Map<String, Object>>> trackedEvents =
            new ArrayList<Map.Entry<String, Map<String, Object>>>();

    private String devKey;
    private boolean collectIMEI = true;
    private boolean collectAndroidID = true;
    private boolean tracking;
    private AppsFlyerInAppPurchaseValidatorListener validatorListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCollectIMEI(boolean collect) {
        collectIMEI = collect;
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidID = collect;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        ˏॱ = listener;
        return this;
    }

    public void startTracking(Application application) {
        // Unlike the SDK, no install or launch is reported, and the key given to init is never
        // read.
        tracking = true;
        getAppsFlyerUID(application);
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
        validatorListener = listener;
    }

    /** Reads the deep link the activity was opened with and hands it to the conversion listener. */
    public void sendDeepLinkData(Activity activity) {
        if (activity == null || activity.getIntent() == null || activity.getIntent().getData() == null) {
            return;
        }
        Uri uri = activity.getIntent().getData();
        Map<String, String> attribution = new HashMap<String, String>();
        attribution.put("link", uri.toString());
        new s(uri, new AppsFlyerLib$1(this, attribution, new WeakReference<Context>(activity))).run();
    }

    public void setCustomerUserId(String id) {
        AppsFlyerProperties.getInstance().set(AppsFlyerProperties.APP_USER_ID, id);
    }

    /** The id of this install: made on first use and kept in the app's preferences. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uid = prefs.getString(UID_KEY, null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new SecureRandom().nextLong());
            prefs.edit().putString(UID_KEY, uid).apply();
        }
        return uid;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null
                ? new HashMap<String, Object>() : new HashMap<String, Object>(eventValues);
        synchronized (trackedEvents) {
            trackedEvents.add(new AbstractMap.SimpleImmutableEntry<String, Map<String, Object>>(eventName, values));
        }
        Log.d("AppsFlyer", "trackEvent " + eventName + " " + values);
    }

    /** Events tracked so far, oldest first: name and a copy of the values. For tests. */
    public static List<Map.Entry<String, Map<String, Object>>> getTrackedEvents() {
        synchronized (trackedEvents) {
            return Collections.unmodifiableList(new ArrayList<Map.Entry<String, Map<String, Object>>>(trackedEvents));
        }
    }

    /** Deep-link attribution resolved: passed to the app's listener, if one was given to init. */
    static void access$5300(Map<String, String> attribution) {
        if (ˏॱ != null) {
            ˏॱ.onAppOpenAttribution(attribution);
        }
    }

    /** Stores one value in the app's AppsFlyer preferences. */
    static void access$3700(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
