/*
 * Callback that merges a result map into the attribution data it was created with, then passes
 * that data on as JSON text. On success, every returned entry is copied into the shared map,
 * overwriting any key already present. The merged map is then sent and also passed to
 * AppsFlyerLib.access$5300. On failure, the unmerged map is sent and the failure text is
 * forwarded.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements s.b {
    private AppsFlyerLib appsFlyerLib;
    private Map attributionData;
    private WeakReference contextRef;

    AppsFlyerLib$1(final AppsFlyerLib appsFlyerLib, final Map attributionData, final WeakReference contextRef) {
        this.appsFlyerLib = appsFlyerLib;
        this.attributionData = attributionData;
        this.contextRef = contextRef;
    }

    @Override
    public final void onSuccess(final Map<String, String> map) {
        for (final String key : map.keySet()) {
            this.attributionData.put(key, map.get(key));
        }
        this.sendAttribution(this.attributionData);
        AppsFlyerLib.access$5300(this.attributionData);
    }

    @Override
    public final void onFailure(final String s) {
        // When AppsFlyerLib.ˏॱ is null, a failure does nothing at all, not even the send.
        if (AppsFlyerLib.ˏॱ != null) {
            this.sendAttribution(this.attributionData);
            AppsFlyerLib.ˏॱ.onAttributionFailure(s);
        }
    }

    private void sendAttribution(final Map<String, String> map) {
        // The context is held weakly and read once; if it has been collected, the JSON is not
        // written.
        final Context context = (Context) this.contextRef.get();
        if (context != null) {
            final String string = new JSONObject(map).toString();
            // The context, the key deeplinkAttribution and the JSON text are handed to
            // AppsFlyerLib.access$3700.
            AppsFlyerLib.access$3700(context, "deeplinkAttribution", string);
        }
    }
}
