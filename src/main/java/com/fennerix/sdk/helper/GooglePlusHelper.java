/*
 * Drives Google sign-in for the SDK. initGooglePlus stores the activity and client id, builds one
 * shared GoogleApiClient the first time, signs out if a flag asks for it, and then launches the
 * sign-in screen with request code RC_SIGN_IN. The host activity must pass the returned Intent to
 * handleSignInResult. That method either sends the account's ID token to the SDK's third-party
 * login or bind request, or hides the progress bar, stops the client and reports a login failure
 * through the SDK result callback. All state is static and shared across calls, and the onStart
 * and onStop hooks connect and disconnect the same client.
 */
package com.fennerix.sdk.helper;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.ProgressBarUtil;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.WDLogUtil;

import java.util.TreeMap;

public class GooglePlusHelper {

    /**
     * Activity from the latest initGooglePlus call, used to show the progress bar, launch sign-in
     * and make the HTTP requests.
     */
    private static AppCompatActivity mActivity;
    /**
     * Built only once, so later initGooglePlus calls reuse it with the activity and options it was
     * first built with.
     */
    private static GoogleApiClient mGoogleApiClient;
    private static String mClientId = "";
    /**
     * Request code for startActivityForResult; the host should match it in onActivityResult before
     * calling handleSignInResult.
     */
    public static int RC_SIGN_IN = 10000;
    /**
     * Set by setIsSignOut and cleared by the next initGooglePlus, so a requested sign-out runs at
     * most once.
     */
    private static boolean isSignOut = false;

    /**
     * Every call ends in a new sign-in attempt, whether or not the client already existed.
     */
    public static void initGooglePlus(AppCompatActivity activity) {
        mActivity = activity;
        mClientId = ProxyConfig.getGooglePlusId();
        if (mGoogleApiClient == null) {
            // Asks Google for an ID token issued for mClientId; that token is what
            // handleSignInResult forwards to the server.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(mClientId)
                    .requestEmail()
                    .requestId()
                    .build();

            mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                    .enableAutoManage(mActivity, new MyGoogleConnectionFaliedListeners())
                    .addConnectionCallbacks(new MyGoogleConnectionCallbacks())
                    .addOnConnectionFailedListener(new MyGoogleConnectionFaliedListeners())
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }

        WDLogUtil.d("google初始化完毕");

        // gooogleSignOut acts only on a connected client, so the flag is cleared even when no
        // sign-out took place.
        if (isSignOut) {
            gooogleSignOut();
            isSignOut = false;
        }
        googleLogin();
    }

    public static void setIsSignOut(boolean signOut) {
        isSignOut = signOut;
    }

    private static void googleLogin() {
        WDLogUtil.d("googleLogin 开始");
        // The progress bar shown here is hidden by handleSignInResult on failure paths; on success
        // it is left to the login or bind request.
        ProgressBarUtil.showProgressBar(mActivity);
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Sign-out is skipped when the client is null or not connected, and its result status is
     * ignored.
     */
    public static void gooogleSignOut() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                        }
                    });
        }
    }

    public static void initGooglePlusOnstart() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * stopAutoManage runs before disconnect so the client is no longer tied to mActivity's
     * lifecycle.
     */
    public static void initGooglePlusOnstop() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(mActivity);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Must be called with the Intent delivered for RC_SIGN_IN, after initGooglePlus has set
     * mActivity.
     */
    public static void handleSignInResult(Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        // On a null or an unsuccessful result the caller callback receives code 4 with no data.
        if (result == null) {
            WDLogUtil.d("handleSignInResult: result is null，google登录失败");
            ProgressBarUtil.hideProgressBar(mActivity);
            initGooglePlusOnstop();
            AKHttpUtil.showTips(-1008);
            WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_LOGIN_FAILURE, null);
        } else {
            WDLogUtil.d("handleSignInResult:" + result.isSuccess());
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                WDLogUtil.d("google登录成功 = " + acct);
                // A successful result with no account sends no request and no callback.
                if (acct != null) {
                    // TreeMap keeps the request parameters sorted by key.
                    TreeMap<String, Object> pMap = new TreeMap<>();
                    // In normal mode the token performs a login; in bind mode it is attached to
                    // the last cached logged-in user.
                    if (!ProxyConfig.isBindMode()) {
                        pMap.put("login_type", "6");//登录类型 6:google
                        pMap.put("client_id", mClientId);
                        pMap.put("IdToken", acct.getIdToken());
                        AKHttpUtil.ThirdLogin(mActivity, pMap);
                    } else {
                        String UserId = UserDateCacheUtil.getLastLoginUserId(mActivity);
                        String User = UserDateCacheUtil.getLastLoginUser(mActivity);
                        String account_type = UserDateCacheUtil.getLoginTypeStr(mActivity);

                        pMap.put("uid", UserId);
                        pMap.put("username", User);
                        pMap.put("binding_type", "4");//加绑类型 4:google
                        pMap.put("account_type", account_type);
                        pMap.put("client_id", mClientId);
                        pMap.put("IdToken", acct.getIdToken());
                        AKHttpUtil.BindV2(mActivity, pMap);
                    }
                }
            } else {
                ProgressBarUtil.hideProgressBar(mActivity);
                initGooglePlusOnstop();
                AKHttpUtil.showTips(-1008);
                WDLogUtil.d("google 登录失败:" + result.getStatus());
                WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_LOGIN_FAILURE, null);
            }
        }
    }


    /**
     * Only logs the failure, and two separate instances are registered, one through
     * enableAutoManage and one as a listener.
     */
    private static class MyGoogleConnectionFaliedListeners implements GoogleApiClient.OnConnectionFailedListener {
        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            WDLogUtil.d("google登录-->onConnectionFailed,connectionResult==" + connectionResult);
        }
    }

    /**
     * Only logs connection events; sign-in itself is driven by the activity result, not by these
     * callbacks.
     */
    private static class MyGoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
        @Override
        public void onConnected(@Nullable Bundle bundle) {
            WDLogUtil.d("google登录-->onConnected,bundle==" + bundle);
        }

        @Override
        public void onConnectionSuspended(int cause) {
            WDLogUtil.d("google登录-->onConnectionSuspended,cause==" + cause);
        }
    }
}
