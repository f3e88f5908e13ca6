/*
 * Routes Facebook calls through one shared FacebookSdkManager kept behind a lazily created
 * FBOpenApi singleton. getInstance must run first, since it is the only place the manager is
 * fetched. initSdk must then run with an activity, because login, logout, token, user info,
 * permissions, game request, invite, share and bitmap share all do nothing while mAct is null.
 * Those calls are posted with runOnUiThread, which runs them at once when already on the UI thread
 * and queues them otherwise. FBcallHttpLink, FBAccountBusinessId, AppLinksCallback, getKeyHash and
 * the lifecycle and activity-result hooks need only the manager and run on the caller's thread.
 */
package com.fennerix.proxy.framework.global;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;

public class FBOpenApi
{
    /**
     * Created on the first getInstance call and kept for the life of the process, since nothing
     * here clears it.
     */
    private static FBOpenApi sInstance = null;
    private static String TAG = FBOpenApi.class.getSimpleName();
    /**
     * Static and assigned only in the branch of getInstance that creates sInstance, so until that
     * call every method here does nothing.
     */
    private static FacebookSdkManager FBSdkManager = null;
    /**
     * Set only by initSdk, and only when the manager exists; it supplies the UI thread for the
     * queued calls.
     */
    private AppCompatActivity mAct = null;

    public static FBOpenApi getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new FBOpenApi();
            FBSdkManager = FacebookSdkManager.getInstance();
        }
        return sInstance;
    }

    public void initSdk(AppCompatActivity context) {
        if (FBSdkManager != null){
            // The activity is stored before it is handed to the manager, so calls queued
            // afterwards can post to its UI thread.
            mAct = context;
            FBSdkManager.initSdk(context);
        }
    }

    public void FBlogin(final String strInfo, final FacebookInterface.OnFacebookLoginListener listener) {
        if (FBSdkManager != null && mAct != null){
            // The parameters are final so the anonymous Runnable can capture them; the queued call
            // uses the values given here even though it runs later.
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.login(strInfo,listener);
                }
            });
        }
    }

    public void FBcurrentAccessToken(final String strInfo, final FacebookInterface.OnFacebookAccessTokenListener listener) {
        if (FBSdkManager != null && mAct != null){
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.FBcurrentAccessToken(strInfo,listener);
                }
            });
        }
    }

    public void FBlogout(final String strInfo, final FacebookInterface.OnFacebookLogoutListener listener) {
        if (FBSdkManager != null && mAct != null){
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.logout(strInfo,listener);
                }
            });
        }
    }
    public void FBgetUserInfo(final String strInfo, final FacebookInterface.OnFacebookUserInfoListener listener) {
        if (FBSdkManager != null && mAct != null){
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.getUserInfo(strInfo,listener);
                }
            });
        }
    }
    public void FBcallHttpLink(final String strInfo, final FacebookInterface.OnFacebookCallHttpLinkListener listener) {
        // Needs no activity and calls the manager directly on the caller's thread, so it works
        // before initSdk.
        if (FBSdkManager != null){
            FBSdkManager.FBcallHttpLink(strInfo,listener);
        }
    }
    public void FBpermissions(final String strInfo, final FacebookInterface.OnFacebookPermissionsListener listener) {
        if (FBSdkManager != null && mAct != null){
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.FBpermissions(strInfo,listener);
                }
            });
        }
    }
    public void FBGameRequest(final String strInfo, final FacebookInterface.OnFacebookGameRequestListener listener) {
        if (FBSdkManager != null && mAct != null){
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.FBGameRequest(strInfo,listener);
                }
            });
        }
    }
    public void FBGameInvite(final String strInfo, final FacebookInterface.OnFacebookGameInviteListener listener) {
        if (FBSdkManager != null && mAct != null){
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.FBGameInvite(strInfo,listener);
                }
            });
        }
    }
    public void FBGameShare(final String strInfo, final FacebookInterface.OnFacebookGameShareListener listener) {
        if (FBSdkManager != null && mAct != null){
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.FBGameShare(strInfo,listener);
                }
            });
        }
    }
    /**
     * Shares a Bitmap instead of a string and reports through the same share listener type as
     * FBGameShare.
     */
    public void FBBitmapShare(final Bitmap bmp, final FacebookInterface.OnFacebookGameShareListener listener) {
        if (FBSdkManager != null && mAct != null){
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FBSdkManager.FBBitmapShare(bmp,listener);
                }
            });
        }
    }

    public String AppLinksCallback(AppCompatActivity ctx) {
        // With no manager the result is an empty string rather than null; otherwise it is whatever
        // the manager returns for ctx.
        return (FBSdkManager == null) ? "" : FBSdkManager.AppLinksCallback(ctx);
    }

    public void FBAccountBusinessId(final FacebookInterface.OnFacebookBusinessIdListener BusinessIdListener) {
        if (FBSdkManager != null){
            FBSdkManager.FBAccountBusinessId(BusinessIdListener);
        }
    }

    public void onPause() {
        if (FBSdkManager != null) {
            FBSdkManager.onPause();
        }
    }

    public void onResume() {
        if (FBSdkManager != null) {
            FBSdkManager.onResume();
        }
    }
    public void onStart() {
        if (FBSdkManager != null) {
            FBSdkManager.onStart();
        }
    }
    public void onStop() {
        if (FBSdkManager != null) {
            FBSdkManager.onStop();
        }
    }

    public void getKeyHash(Context ctx) {

        if (FBSdkManager != null) {
            FBSdkManager.getKeyHash(ctx);
        }
    }

    public void onDestroy() {
        if (FBSdkManager != null) {
            FBSdkManager.onDestroy();
        }
    }
    /**
     * Nothing else in this class receives activity results, so the host has to call this for the
     * manager to see them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (FBSdkManager != null) {
            FBSdkManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
