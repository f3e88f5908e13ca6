/*
 * Binds the Play Store's in-app billing service, checks that in-app items are supported, starts
 * Play's purchase screen and sends each purchase to the server for checking before it is consumed.
 * initGooglePaySdk must run first. It stores the activity and the pay and restore listeners, and
 * it sets mService once bound; googlePay, googleRestoreOrderId and verifyAndConsume all use
 * mService. googlePay packs the order fields into the developer payload and starts the purchase
 * screen with RC_REQUEST. onActivityResult gets Play's answer, and verifyAndConsume reads those
 * fields back out of the payload for the server request. A failed pay is reported to the game
 * through the SDK result callback and also to mPayListener.
 */
package com.fennerix.proxy.framework.global;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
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
 * Google Play in-app billing through the Play Store's billing service (API 3). A paid purchase is
 * verified by the server (/google/pay) and only consumed once the server answered 1; an unconsumed
 * one is verified again by googleRestoreOrderId.
 */
public class GoogleOpenApi {
    private static final String TAG = GoogleOpenApi.class.getSimpleName();
    /** Apart from 10000 (Google sign-in) and 100/200 (file chooser): DKMSDK forwards every result here. */
    private static final int RC_REQUEST = 10001;
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static GoogleOpenApi sInstance;

    /**
     * Replaced on each init and cleared by onDestroy; supplies the package name for every billing
     * call.
     */
    private Activity mAct;
    /**
     * Application context, so the bind and unbind do not depend on the activity passed to init.
     */
    private Context mContext;
    /**
     * Set only after a usable service arrived, so onDestroy unbinds only such a connection.
     */
    private ServiceConnection mConnection;
    /**
     * Null until the service connects, and null again after a disconnect or onDestroy; the billing
     * methods expect init to have reported 1.
     */
    private IInAppBillingService mService;
    private GoogleInterface.OnGooglePayListener mPayListener;
    private GoogleInterface.OnGoogleRestoreOrderListener mRestoreListener;

    public static GoogleOpenApi getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleOpenApi();
        }
        return sInstance;
    }

    /**
     * Each call replaces the activity and listeners. When already bound it only checks support
     * again, otherwise it binds; initListener gets 1 or 0 with a message, possibly later from
     * onServiceConnected.
     */
    public void initGooglePaySdk(Activity act, GoogleInterface.OnGoogleInitListener initListener,
                                 GoogleInterface.OnGooglePayListener payListener,
                                 GoogleInterface.OnGoogleRestoreOrderListener restoreListener) {
        mAct = act;
        mPayListener = payListener;
        mRestoreListener = restoreListener;
        // Reusing the live binding avoids binding a second connection.
        if (mService != null) {
            checkBillingSupported(initListener);
            return;
        }
        mContext = act.getApplicationContext();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                mService = IInAppBillingService.Stub.asInterface(binder);
                // A null binder yields a null interface; the connection is then released and init
                // reports 0.
                if (mService == null) {
                    mContext.unbindService(this);
                    initListener.onGoogleInitFinished(0, "Google Play billing service unavailable");
                    return;
                }
                mConnection = this;
                checkBillingSupported(initListener);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the service is cleared; mConnection stays, so onDestroy still unbinds.
                mService = null;
            }
        };
        // setPackage makes the intent explicit, which bindService requires on Android 5.0 and
        // later.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // false means nothing matched, and the connection will never be called back, so failure is
        // reported here.
        if (!mContext.bindService(bind, connection, Context.BIND_AUTO_CREATE)) {
            initListener.onGoogleInitFinished(0, "Google Play billing service not found");
        }
    }

    private void checkBillingSupported(GoogleInterface.OnGoogleInitListener initListener) {
        try {
            // Only response 0 counts as supported; any other code goes to the listener in the
            // message.
            int response = mService.isBillingSupported(API_VERSION, mAct.getPackageName(), ITEM_TYPE_INAPP);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                initListener.onGoogleInitFinished(1, "Google Pay ready");
            } else {
                initListener.onGoogleInitFinished(0, "Google Pay not supported: " + response);
            }
        } catch (RemoteException e) {
            initListener.onGoogleInitFinished(0, "Google Pay not supported: " + e);
        }
    }

    /** Verifies and consumes every owned purchase that was left unconsumed. */
    public void googleRestoreOrderId() {
        ArrayList<String> owned;
        try {
            // A null continuation token asks for the first page of owned items.
            owned = mService.getPurchases(API_VERSION, mAct.getPackageName(), ITEM_TYPE_INAPP, null)
                    .getStringArrayList(INAPP_PURCHASE_DATA_LIST);
        } catch (RemoteException e) {
            WDLogUtil.e("GoogleRestoreOrder getPurchases " + e);
            return;
        }
        // Each owned purchase is checked on its own, so the restore listener hears once per
        // purchase with that purchase's server status.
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
                // A purchase whose JSON will not parse is only logged; the restore listener is not
                // told.
                WDLogUtil.e("GoogleRestoreOrder bad purchase: " + json);
            }
        }
    }

    public void googlePay(String goodsId, WDPayParam param) {
        // verifyAndConsume later reads uid, orderid and serverid back from this payload, which
        // Play returns as the purchase's developer payload.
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
            // A failed put is only printed; the payload is sent with whatever fields went in.
            e.printStackTrace();
        }
        WDLogUtil.d(TAG, "googlePay " + goodsId + " " + payload);
        try {
            Bundle buy = mService.getBuyIntent(API_VERSION, mAct.getPackageName(), goodsId, ITEM_TYPE_INAPP, payload.toString());
            int response = buy.getInt(RESPONSE_CODE);
            // Any non-zero code ends the pay through buyFailed, without opening the purchase
            // screen.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                WDLogUtil.e("google pay getBuyIntent " + response);
                buyFailed();
                return;
            }
            // Play's purchase screen answers in onActivityResult.
            PendingIntent buyIntent = buy.getParcelable(BUY_INTENT);
            // RC_REQUEST routes the answer to onActivityResult; no extra intent flags are set.
            mAct.startIntentSenderForResult(buyIntent.getIntentSender(), RC_REQUEST, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            WDLogUtil.e("google pay " + e);
            buyFailed();
        }
    }

    /**
     * After this, init must run again before any billing call.
     */
    public void onDestroy() {
        if (mConnection != null) {
            mContext.unbindService(mConnection);
            mConnection = null;
        }
        mService = null;
        mAct = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, because every activity result is forwarded here.
        if (requestCode != RC_REQUEST) {
            return;
        }
        String purchaseData = data == null ? null : data.getStringExtra(INAPP_PURCHASE_DATA);
        // A RESULT_OK without purchase data still counts as not paid.
        if (resultCode != Activity.RESULT_OK || purchaseData == null) {
            WDLogUtil.d(TAG, "google pay not paid, resultCode " + resultCode);
            // Example: the user backs out, RESPONSE_CODE is 1, so the game gets CODE_PAY_CANCEL; a
            // missing extra reads as -1 and gives CODE_PAY_FAILURE.
            boolean cancelled = data != null && data.getIntExtra(RESPONSE_CODE, -1) == BILLING_RESPONSE_RESULT_USER_CANCELED;
            payFailed(cancelled ? WDResultCallback.CODE_PAY_CANCEL : WDResultCallback.CODE_PAY_FAILURE);
            mPayListener.onGooglePayFinished(AkListener.FAIL, null);
            return;
        }
        try {
            final Purchase purchase = new Purchase(purchaseData);
            verifyAndConsume(purchase, new AkListener.onGooglePayListener() {
                @Override
                public void onFinished(int status, JSONObject object) {
                    // On a non-success status the purchase is not consumed and stays owned, so
                    // googleRestoreOrderId will check it again.
                    if (status != AkListener.SUCCESS) {
                        payFailed(WDResultCallback.CODE_PAY_FAILURE);
                    }
                    // The purchase is handed over only on success; otherwise the listener gets
                    // null.
                    mPayListener.onGooglePayFinished(status, status == AkListener.SUCCESS ? purchase : null);
                }
            });
        } catch (JSONException e) {
            WDLogUtil.e("google pay bad purchase: " + purchaseData);
            // Unparseable purchase data ends as a failure; nothing is sent to the server.
            buyFailed();
        }
    }

    /**
     * Reports the failure to the game and to the pay listener with null.
     */
    private void buyFailed() {
        payFailed(WDResultCallback.CODE_PAY_FAILURE);
        mPayListener.onGooglePayFinished(AkListener.FAIL, null);
    }

    /** DKMSDK's pay listener answers the game only for a purchase; a pay that failed is told here. */
    private void payFailed(int code) {
        // The cancel code gets the cancel message; every other code gets the failure message.
        WDSdk.getInstance().getResultCallback().onResult(code, StringUtil.toJSON(
                code == WDResultCallback.CODE_PAY_CANCEL ? "{msg:'取消支付'}" : "{msg:'支付失败'}"));
    }

    /** Asks the server to accept the purchase; on 1 consumes it. done gets the server's answer. */
    private void verifyAndConsume(final Purchase purchase, final AkListener.onGooglePayListener done) {
        // The service is captured now, so the consume uses the connection present when the request
        // started; a null one means no consume, but done still runs.
        final IInAppBillingService service = mService;
        JSONObject extend;
        try {
            // If the payload is not JSON, extend is empty and optString sends empty strings for
            // uid, orderid and serverid.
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
                        // The purchase is consumed only after the server reports success; a
                        // consume that throws is only logged.
                        if (status == AkListener.SUCCESS && service != null) {
                            try {
                                service.consumePurchase(API_VERSION, purchase.getPackageName(), purchase.getToken());
                            } catch (RemoteException e) {
                                WDLogUtil.e("google pay consume " + e);
                            }
                        }
                        // done runs in every case, with the server's own status and reply.
                        done.onFinished(status, object);
                    }
                });
    }
}
