package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the Play Store's in-app billing service (API 3), which cannot be had here: the
 * binder a game gets when it binds "com.android.vending.billing.InAppBillingService.BIND".
 * getBuyIntent's BUY_INTENT stands for Play's purchase screen: its Intent carries the result that
 * screen returns (RESPONSE_CODE, INAPP_PURCHASE_DATA).
 *
 * It answers "user cancelled" unless a test calls setPayForTests(true). A paid purchase stays
 * owned (listed by getPurchases) until consumePurchase removes it.
 */
public class InAppBillingService extends IInAppBillingService.Stub {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";

    private final Context mContext;
    private boolean mPay = false;
    /** purchase token -> purchase JSON. */
    private final Map<String, String> mOwned = new LinkedHashMap<String, String>();

    public InAppBillingService(Context context) {
        mContext = context;
    }

    /** Test switch: true makes a purchase pay, false (the default) makes it answer user-cancelled. */
    public void setPayForTests(boolean pay) {
        mPay = pay;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return BILLING_RESPONSE_RESULT_OK;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle buy = new Bundle();
        buy.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        buy.putParcelable(BUY_INTENT, PendingIntent.getActivity(mContext, 0, purchaseScreenResult(packageName, sku,
                developerPayload), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return buy;
    }

    private Intent purchaseScreenResult(String packageName, String sku, String developerPayload) {
        Intent result = new Intent();
        if (!mPay) {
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
        mOwned.put(token, data.toString());
        result.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        // No INAPP_DATA_SIGNATURE goes with the data, unlike Play's purchase screen, which signs
        // it.
        result.putExtra(INAPP_PURCHASE_DATA, data.toString());
        return result;
    }

    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle owned = new Bundle();
        owned.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        // Type and continuationToken are ignored, and there is no INAPP_PURCHASE_ITEM_LIST or
        // INAPP_DATA_SIGNATURE_LIST, both of which Play's service also returns.
        owned.putStringArrayList(INAPP_PURCHASE_DATA_LIST, new ArrayList<String>(mOwned.values()));
        return owned;
    }

    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return mOwned.remove(purchaseToken) != null ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }
}
