package com.appsflyer;

/**
 * Stand-in for the AppsFlyer SDK (4.8.x API), which is not served here: the result of an in-app
 * purchase validation.
 */
public interface AppsFlyerInAppPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}
