package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for Google Play's in-app billing service (the Play Store's IInAppBillingService,
 * API 3), which cannot be had here. It keeps the service's names, keys and codes for the calls
 * GoogleOpenApi makes. buy() stands for getBuyIntent plus Play's purchase screen: it gives back
 * the result Intent that screen returns (RESPONSE_CODE, INAPP_PURCHASE_DATA).
 *
 * It answers "user cancelled" unless a test calls setPayForTests(true). A paid purchase stays
 * owned (listed by getPurchases) until consumePurchase removes it.
 */
public class InAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";

    private static boolean sPay = false;
    /** purchase token -> purchase JSON; shared like the Play Store's own records. */
    private static final Map<String, String> sOwned = new LinkedHashMap<String, String>();

    /** Test switch: true makes buy() pay, false (the default) makes it answer user-cancelled. */
    public static void setPayForTests(boolean pay) {
        sPay = pay;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return BILLING_RESPONSE_RESULT_OK;
    }

    public Intent buy(String packageName, String sku, String type, String developerPayload) {
        Intent result = new Intent();
        if (!sPay) {
            result.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
            return result;
        }
        String token = UUID.randomUUID().toString();
        JSONObject data = new JSONObject();
        try {
            data.put("orderId", "GPA." + System.currentTimeMillis());
            data.put("packageName", packageName);
            data.put("productId", sku);
            data.put("purchaseTime", System.currentTimeMillis());
            data.put("purchaseState", 0);
            data.put("developerPayload", developerPayload);
            data.put("purchaseToken", token);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        sOwned.put(token, data.toString());
        result.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        result.putExtra(INAPP_PURCHASE_DATA, data.toString());
        return result;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle owned = new Bundle();
        owned.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        owned.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<String>(sOwned.values()));
        return owned;
    }

    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return sOwned.remove(purchaseToken) != null ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }
}
