package com.fennerix.proxy.framework.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.fennerix.plugin.pay.google.util.Purchase;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Google Play in-app billing. A paid purchase is verified by the server (/google/pay) and only
 * consumed once the server answered 1; an unconsumed one is verified again by googleRestoreOrderId.
 */
public class GoogleOpenApi {
    private static final String TAG = GoogleOpenApi.class.getSimpleName();
    /** Apart from 10000 (Google sign-in) and 100/200 (file chooser): DKMSDK forwards every result here. */
    private static final int RC_REQUEST = 10001;
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static GoogleOpenApi sInstance;

    private Activity mAct;
    private InAppBillingService mService;
    private GoogleInterface.OnGooglePayListener mPayListener;
    private GoogleInterface.OnGoogleRestoreOrderListener mRestoreListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static GoogleOpenApi getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleOpenApi();
        }
        return sInstance;
    }

    public void initGooglePaySdk(Activity act, GoogleInterface.OnGoogleInitListener initListener,
                                 GoogleInterface.OnGooglePayListener payListener,
                                 GoogleInterface.OnGoogleRestoreOrderListener restoreListener) {
        mAct = act;
        mPayListener = payListener;
        mRestoreListener = restoreListener;
        if (mService == null) {
            mService = new InAppBillingService();
        }
        int response = mService.isBillingSupported(API_VERSION, act.getPackageName(), ITEM_TYPE_INAPP);
        if (response == InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            initListener.onGoogleInitFinished(1, "Google Pay ready");
        } else {
            initListener.onGoogleInitFinished(0, "Google Pay not supported: " + response);
        }
    }

    /** Verifies and consumes every owned purchase that was left unconsumed. */
    public void googleRestoreOrderId() {
        ArrayList<String> owned = mService.getPurchases(API_VERSION, mAct.getPackageName(), ITEM_TYPE_INAPP, null)
                .getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
        for (String json : owned) {
            try {
                final Purchase purchase = new Purchase(json);
                verifyAndConsume(purchase, new AkListener.onGooglePayListener() {
                    @Override
                    public void onFinished(int status, JSONObject object) {
                        mRestoreListener.onGoogleRestoreOrderFinished(status, purchase.getOriginalJson());
                    }
                });
            } catch (JSONException e) {
                WDLogUtil.e("GoogleRestoreOrder bad purchase: " + json);
            }
        }
    }

    public void googlePay(String goodsId, WDPayParam param) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("uid", param.getUid());
            payload.put("orderid", param.getOrderID());
            payload.put("serverid", param.getServerId());
            payload.put("roleid", param.getRoleId());
            payload.put("partner", param.getPayChannel());
            payload.put("walletname", "");
            payload.put("gameid", param.getGameId());
            payload.put("gamekey", param.getGameKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WDLogUtil.d(TAG, "googlePay " + goodsId + " " + payload);
        // The billing service stand-in gives back at once the Intent Play's purchase screen would
        // return; it takes the same way to onActivityResult, on the main thread.
        final Intent data = mService.buy(mAct.getPackageName(), goodsId, ITEM_TYPE_INAPP, payload.toString());
        final int resultCode = data.getIntExtra(InAppBillingService.RESPONSE_CODE, -1) == InAppBillingService.BILLING_RESPONSE_RESULT_OK
                ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onActivityResult(RC_REQUEST, resultCode, data);
            }
        });
    }

    public void onDestroy() {
        mService = null;
        mAct = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_REQUEST) {
            return;
        }
        String purchaseData = data == null ? null : data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
        if (resultCode != Activity.RESULT_OK || purchaseData == null) {
            WDLogUtil.d(TAG, "google pay not paid, resultCode " + resultCode);
            boolean cancelled = data != null && data.getIntExtra(InAppBillingService.RESPONSE_CODE, -1)
                    == InAppBillingService.BILLING_RESPONSE_RESULT_USER_CANCELED;
            payFailed(cancelled ? WDResultCallback.CODE_PAY_CANCEL : WDResultCallback.CODE_PAY_FAILURE);
            mPayListener.onGooglePayFinished(AkListener.FAIL, null);
            return;
        }
        try {
            final Purchase purchase = new Purchase(purchaseData);
            verifyAndConsume(purchase, new AkListener.onGooglePayListener() {
                @Override
                public void onFinished(int status, JSONObject object) {
                    if (status != AkListener.SUCCESS) {
                        payFailed(WDResultCallback.CODE_PAY_FAILURE);
                    }
                    mPayListener.onGooglePayFinished(status, status == AkListener.SUCCESS ? purchase : null);
                }
            });
        } catch (JSONException e) {
            WDLogUtil.e("google pay bad purchase: " + purchaseData);
            payFailed(WDResultCallback.CODE_PAY_FAILURE);
            mPayListener.onGooglePayFinished(AkListener.FAIL, null);
        }
    }

    /** DKMSDK's pay listener answers the game only for a purchase; a pay that failed is told here. */
    private void payFailed(int code) {
        WDSdk.getInstance().getResultCallback().onResult(code, StringUtil.toJSON(
                code == WDResultCallback.CODE_PAY_CANCEL ? "{msg:'取消支付'}" : "{msg:'支付失败'}"));
    }

    /** Asks the server to accept the purchase; on 1 consumes it. done gets the server's answer. */
    private void verifyAndConsume(final Purchase purchase, final AkListener.onGooglePayListener done) {
        final InAppBillingService service = mService;
        JSONObject extend;
        try {
            extend = new JSONObject(purchase.getDeveloperPayload());
        } catch (JSONException e) {
            extend = new JSONObject();
        }
        AKHttpUtil.getGooglePay(extend.optString("uid"), extend.optString("orderid"), purchase.getOrderId(),
                extend.optString("serverid"), purchase.getPackageName(), purchase.getSku(), purchase.getToken(),
                purchase.getDeveloperPayload(), new AkListener.onGooglePayListener() {
                    @Override
                    public void onFinished(int status, JSONObject object) {
                        WDLogUtil.d(TAG, "google/pay " + status + " " + object);
                        if (status == AkListener.SUCCESS && service != null) {
                            service.consumePurchase(API_VERSION, purchase.getPackageName(), purchase.getToken());
                        }
                        done.onFinished(status, object);
                    }
                });
    }
}
