/*
 * Holds one Google Play purchase parsed from its JSON text, keeping that text itself next to the
 * fields read from it.
 */
package com.fennerix.plugin.pay.google.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Google Play in-app purchase, read from the INAPP_PURCHASE_DATA JSON the billing service
 * gives back.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mOrderId;
    private final String mPackageName;
    private final String mSku;
    private final String mDeveloperPayload;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        // Kept unparsed, exactly as given, so it can be passed on unchanged.
        mOriginalJson = jsonPurchaseInfo;
        // Malformed text throws JSONException out of the constructor, so no object is made.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString yields "" for a missing key, so each getter returns "" rather than null when
        // the field was absent.
        mOrderId = o.optString("orderId");
        mPackageName = o.optString("packageName");
        // The JSON key productId becomes the sku.
        mSku = o.optString("productId");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }
}
