package com.appsflyer;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer SDK (4.8.x API), which is not served here: the attribution callbacks
 * an app registers with AppsFlyerLib.init.
 */
public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
