package com.appsflyer;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (4.8.x API), which is not served here. In the SDK this class
 * resolves a deep link over the network; here it resolves it locally: the link's query parameters
 * are the fetched values, and a link that has none to read (not hierarchical) is a failure.
 * Nothing here contacts a network.
 */
public class s implements Runnable {

    /** Receives the resolved values or the reason they could not be had. */
    public interface b {
        void onSuccess(Map<String, String> map);

        void onFailure(String error);
    }

    private final Uri uri;
    private final b callback;

    s(Uri uri, b callback) {
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!uri.isHierarchical()) {
            callback.onFailure("Cannot read parameters of deep link " + uri);
            return;
        }
        Map<String, String> values = new HashMap<String, String>();
        for (String name : uri.getQueryParameterNames()) {
            values.put(name, uri.getQueryParameter(name));
        }
        callback.onSuccess(values);
    }
}
