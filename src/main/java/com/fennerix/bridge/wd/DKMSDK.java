/*
 * Connects the game-facing WDSdk facade to the DKMPlatform account SDK, Google Play billing,
 * Facebook, an external wallet app and web payment screens. Each outcome becomes a result code
 * plus a JSON object passed to WDSdk's result callback. initChannelSDK has to run first, because
 * it stores the host activity in mActivity, which login, logout, payment, the web pages and the
 * exit dialog all use. Login, account switch and Facebook login all go through handleLoginLogic,
 * which saves the uid and account that logout later reports. pay requests a server order, and the
 * order listener picks a payment route from the response's "partner" field.
 */
package com.fennerix.bridge.wd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fennerix.plugin.pay.google.util.Purchase;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.global.FBOpenApi;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.global.GoogleInterface;
import com.fennerix.proxy.framework.global.GoogleOpenApi;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.recharge.AppProgressDialog;
import com.fennerix.proxy.framework.recharge.wap.HomeUrlActivity;
import com.fennerix.proxy.framework.recharge.wap.wapGoGMActivity;
import com.fennerix.proxy.framework.recharge.wap.wapOrderId;
import com.fennerix.proxy.framework.recharge.wap.wapPaymentActivity;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.AkSDKUtil;
import com.fennerix.proxy.framework.util.FileUtil;
import com.fennerix.proxy.framework.util.ProgressBarUtil;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.DKMPlatform;
import com.fennerix.sdk.DKMResultCode;
import com.fennerix.sdk.activity.AccountLoginActivity_v2;
import com.fennerix.sdk.activity.AutoLoginLogic;
import com.fennerix.sdk.activity.BindOtherActivity_v2;
import com.fennerix.sdk.activity.FacebookCenterActivity_v2;
import com.fennerix.sdk.activity.FirstLoginActivity_v2;
import com.fennerix.sdk.activity.WDBaseDialog;
import com.fennerix.sdk.helper.GooglePlusHelper;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmBaseResult;
import com.fennerix.sdk.result.DkmLoginResult;
import com.fennerix.sdk.util.ShakeUtils;
import com.fennerix.sdk.view.floatview.widget.FloatView;
import com.fennerix.sdk.view.slideview.DcSlideView;
import com.fennerix.util.base.ProxyPayUtil;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DKMSDK
{
    /**
     * Host activity captured by initChannelSDK; null until then, and googlePay does nothing while
     * it is null.
     */
    private AppCompatActivity mActivity;
    /**
     * Created by the first getInstance call and reused afterwards; nothing here resets it.
     */
    private static DKMSDK instance;
    /**
     * Set by a successful login whose user info parses; empty strings until then, so a logout
     * before any login reports an empty uid and account.
     */
    private String mUid = "";
    private String mAccount = "";
    private String mToken = "";
    private String TAG = DKMSDK.class.getSimpleName();
    /**
     * Payment parameter from the latest pay call. The order listener reads this field rather than
     * the parameter it captured, so it fills in whichever parameter the most recent pay call
     * stored.
     */
    private WDPayParam mParam = null;

    private DKMSDK()
    {
    }

    public static DKMSDK getInstance()
    {
        if (instance == null)
        {
            instance = new DKMSDK();
        }
        return instance;
    }

    /**
     * Application-level hooks that do no work in this bridge; all SDK setup happens in
     * initChannelSDK.
     */
    public void attachBaseContext(Context context)
    {
    }

    public void applicationOnCreate(Context context)
    {
    }

    public void init()
    {

    }

    /**
     * Initialises the platform account SDK, Google billing, Facebook and the shake listener, in
     * that order. One try block covers every step, so an exception in an earlier step skips all
     * later ones and is only printed.
     */
    public void initChannelSDK()
    {
        // Must come first: every call below, and most methods of this class, use the stored
        // activity.
        mActivity = WDSdk.getInstance().getActivity();
        try
        {
            boolean isDebug = ProxyConfig.isDebugMode();
            String tdAppId = ProxyConfig.getInstance().getConfig("TDAPPID");
            WDLogUtil.d("isDebug :" + isDebug);
            WDLogUtil.d("tdAppId :" + tdAppId);
            // Passes game id, secret key, partner id, the TDAPPID config value, ad channel,
            // package channel and the debug flag, all read from ProxyConfig.
            DKMPlatform.getInstance().initSDK(mActivity , ProxyConfig.getGameId() , ProxyConfig.getSecretKey() , ProxyConfig.getPartnerId() , tdAppId , ProxyConfig.getAdChannel() , ProxyConfig.getPkgChannel() , isDebug );

            // Registering googlePayListener and mRestoreOrderListener here means purchases that
            // finish later are reported through them. Only result code 1 triggers
            // googleRestoreOrderId; every code is just logged.
            GoogleOpenApi.getInstance().initGooglePaySdk( mActivity, new GoogleInterface.OnGoogleInitListener()
            {
                @Override
                public void onGoogleInitFinished(int resultCode, String info)
                {
                    Log.e( TAG, info);
                    if( resultCode == 1 ) {
                        GoogleOpenApi.getInstance().googleRestoreOrderId();
                    }
                }
            }, googlePayListener , mRestoreOrderListener );
            FBOpenApi.getInstance().initSdk(mActivity);
            // A shake opens the floating menu only while logged in and only if its menu is not
            // already open. The listener itself is registered in onResume and unregistered in
            // onPause.
            ShakeUtils.getInstance( WDSdk.getInstance().getActivity() ).setOnShakeListener( new ShakeUtils.OnShakeListener() {
                @Override
                public void onShake() {

                    if (ProxyConfig.getLoginState()) {
                        if ( !FloatView.getInstance(mActivity).isOpenMenu() ) {
                            FloatView.getInstance(mActivity).show();
                        }
                    }
                }
            } );
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the account-binding dialog in its MenuOtherBind mode.
     */
    public void gotoBind() {
        BindOtherActivity_v2.getInstance().show( WDBaseDialog.MenuOtherBind );
    }

    /**
     * Shared result handler for login, switchAccount and FBGameLogin. It hides the progress bar
     * and clears logout mode before looking at the code, so every outcome leaves logout mode off.
     */
    private void handleLoginLogic( DkmLoginResult result ) {
        ProgressBarUtil.hideProgressBar(WDSdk.getInstance().getActivity());
        ProxyConfig.setLogoutMode( false );
        int code = result.getCode();
        switch ( code )
        {
            case DKMResultCode.SUCCESS:
            {
                // Closes every SDK dialog before success is reported, so no login screen stays on
                // top of the game.
                WDBaseDialog.destroyAllInstances();
                JSONObject jsObj = result.getUserInfo();
                // With null user info the login state is not set and the saved uid and account
                // keep their old values, yet success is still reported below.
                if (jsObj != null) {
                    try {
                        ProxyConfig.setLoginState(true);
                        // Kept for the logout result (code 7 with uid and account).
                        mUid = jsObj.optString("uid");
                        mAccount = jsObj.optString("account");
                        mToken = jsObj.optString("token");
                        // getInt throws when "review" is missing or not numeric; the catch then
                        // skips the float-view choice, although uid, account and token were
                        // already saved. Review 0 or 2 shows the float view; any other value, for
                        // example 1, destroys it.
                        int review = jsObj.getInt("review");
                        if (review == 0 || review == 2) {
                            showFloat();
                        } else {
                            closeFloat();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reports the login, then passes the raw user info object to the game callback.
                WDSdk.getInstance().reportLoginSuc();
                WDSdk.getInstance().getResultCallback().onResult( WDResultCallback.CODE_LOGIN_SUCCESS , result.getUserInfo()  );
                break;
            }
            case DKMResultCode.FAILURE:
                WDSdk.getInstance().getResultCallback().onResult( WDResultCallback.CODE_LOGIN_FAILURE , StringUtil.toJSON( "{msg:'登录失败'}" ) );
                break;
            // Any other code sends nothing to the game. If the dialog on screen is the
            // account-login dialog, matched by simple class name, it is replaced with the
            // first-login dialog.
            default:

                if (WDBaseDialog.getCurrentDialog() != null && WDBaseDialog.getCurrentDialog().getClass().getSimpleName().equals(AccountLoginActivity_v2.getInstance().getClass().getSimpleName())) {
                    WDBaseDialog.getCurrentDialog().dismiss();
                    FirstLoginActivity_v2.getInstance().show(WDBaseDialog.MenuFirstLogin);
                }
                break;

        }
    }

    public void login()
    {
        // The platform's result goes straight to handleLoginLogic.
        DKMPlatform.getInstance().login( mActivity , new DkmCallBack<DkmLoginResult>() {
            @Override
            public void onCallback(DkmLoginResult result) {
                handleLoginLogic( result );
            }
        });
    }

    /**
     * On success, reports the saved uid and account. On failure, reports a fixed message. Any
     * other code is ignored.
     */
    public void logout()
    {
        DKMPlatform.getInstance().logout( mActivity , new DkmCallBack<DkmBaseResult>() {
            @Override
            public void onCallback(DkmBaseResult result) {
                int code = result.getCode();
                switch ( code )
                {
                    case DKMResultCode.SUCCESS:
                    {
                        // Login state and logout mode change before the callback fires, so the
                        // game sees the logged-out state while handling it.
                        ProxyConfig.setLoginState( false );
                        ProxyConfig.setLogoutMode( true );
                        JSONObject js = new JSONObject();
                        try {
                            js.put("uid",mUid);
                            js.put("account",mAccount);
                        } catch ( JSONException e ) {
                            e.printStackTrace();
                        }
                        WDSdk.getInstance().getResultCallback().onResult( WDResultCallback.CODE_LOGOUT_SUCCESS ,  js );
                        //if H5
                        if (ProxyConfig.getGameype().equals("h5")) {
                            login();
                        }
                    }break;
                    case DKMResultCode.FAILURE:
                        WDSdk.getInstance().getResultCallback().onResult( WDResultCallback.CODE_LOGOUT_FAILURE ,  StringUtil.toJSON("{msg:'注销失败'}" ) );
                        break;
                }
            }
        });
    }

    /**
     * Uses the same handler as login, so a successful switch replaces the saved uid, account and
     * token.
     */
    public void switchAccount()
    {
        DKMPlatform.getInstance().switchAccount( mActivity, new DkmCallBack<DkmLoginResult>() {
            @Override
            public void onCallback(DkmLoginResult result) {
                handleLoginLogic( result );
            }
        });
    }

    /**
     * If the wallet app is installed, launches its main activity with the payment parameter as
     * JSON, the wallet product id and name, this game's package name and type 33, the same value
     * as the wallet partner code in pay. Otherwise it opens that package in the app market. The
     * wallet's answer returns as a new intent handled by reciveWalllet.
     */
    public void payAssistant(String WalletpackageName,String WalletProductId, String WalletName , WDPayParam param) {

        boolean isInstalled = AkSDKUtil.isAppInstalled( WDSdk.getInstance().getActivity() , WalletpackageName );
        if ( isInstalled ) {
            final Intent intent = AkSDKUtil.getAppMainActivity( WDSdk.getInstance().getActivity(), WalletpackageName );
            intent.putExtra("payInfo" , param.toJsonString());
            intent.putExtra("WalletProductId" , WalletProductId);
            intent.putExtra("WalletName" , WalletName);
            intent.putExtra("gamePackageName" , WDSdk.getInstance().getActivity().getPackageName());
            intent.putExtra("type" , 33);

            WDSdk.getInstance().getActivity().startActivity(intent);
        }else {
            AkSDKUtil.OpenMarket( WDSdk.getInstance().getActivity() , WalletpackageName );
        }
    }

    /**
     * Reads the wallet answer from the intent extras. walletcode 9 reports a pay success and 11 a
     * pay failure, each carrying walletmsg converted to JSON. A missing code defaults to 0 and,
     * like every other value, sends nothing.
     */
    public void reciveWalllet(Intent intent){
        if (intent != null) {
            Bundle bun = intent.getExtras();
            if (intent != null && bun != null) {
                int walletcode = bun.getInt("walletcode", 0);
                String walletmsg = bun.getString("walletmsg", "");
                switch (walletcode) {
                    case 9:
                        WDSdk.getInstance().reportPaySuc();
                        WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_PAY_SUCCESS, StringUtil.toJSON(walletmsg));
                        break;
                    case 11:
                        WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_PAY_FAILURE, StringUtil.toJSON(walletmsg));
                        break;
                }
            }
        }
    }

    /**
     * Without user data this starts a login and drops the payment, so the game has to call pay
     * again after logging in. Otherwise it stores the parameter, installs the order listener,
     * requests an order and shows a waiting dialog.
     */
    public void pay( final Activity act, final WDPayParam param )
    {
        if (WDSdk.getInstance().getUserData() == null) {
            login();
        } else {
            mParam = param;
            // The listener is installed before getOrder runs, so the order response always finds
            // it in place.
            ProxyConfig.setOrderListener( new AkListener.onOrderListener()
            {
                @Override
                public void onFinished(int code, JSONObject jsobj ) {

                    // Closes the waiting dialog shown after getOrder, on success and on failure
                    // alike.
                    AppProgressDialog.closeSecDialog();

                    if ( code == AkListener.SUCCESS) {
                        // Fills the stored parameter with the server's order id, where missing
                        // gives "", plus game id, key and orientation, so every payment route
                        // below receives them.
                        String orderid = jsobj.optString("orderid", "");
                        mParam.setOrderID( orderid );
                        String product_id = jsobj.optString("product_id" , "" );
                        mParam.setGameId( ProxyConfig.getGameId() );
                        mParam.setGameKey(ProxyConfig.getSecretKey());
                        mParam.setOrientation( ProxyConfig.getOrientation() );
                        // A missing "partner" defaults to 1, which leads to the Google Play
                        // branch. Code 3 does nothing here, 33 uses the wallet app, and 1 checks
                        // the host. Any other value goes straight to googlePay.
                        int partner = jsobj.optInt( "partner" , 1 );

                        switch ( partner ) {
                            case 3:
                                break;
                            case 33:
                                String app_package_name = jsobj.optString("app_package_name" , "" );
                                String app_product_id = jsobj.optString("app_product_id" , "" );
                                String app_name = jsobj.optString("app_name" , "" );
                                // If any of the three wallet fields is empty, only a toast is
                                // shown and the game receives no pay callback. Otherwise the pay
                                // channel "1" set earlier becomes "33".
                                if (app_package_name.equals("") || app_product_id.equals("") || app_name.equals("")) {
                                    Toast.makeText(WDSdk.getInstance().getActivity(), ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_open_wallet_error"), Toast.LENGTH_SHORT).show();
                                } else {
                                    mParam.setPayChannel(String.valueOf(33));
                                    payAssistant(app_package_name, app_product_id, app_name, mParam);
                                }
                                break;
                            case 1:

                                // The external route applies only when the configured host equals
                                // one specific value and IsPullOff is 1. Every other combination
                                // falls through to googlePay with the product id the server
                                // returned.
                                if (ProxyConfig.getHost() != null && !TextUtils.isEmpty(ProxyConfig.getHost())) {
                                    if (ProxyConfig.getHost().equals("http://sdk.ab.platform.example")) {
                                        if ( ProxyConfig.IsPullOff == 1 ) {
                                            // When the target app is installed, the order,
                                            // product, price, key, uid, role and server details
                                            // travel as query parameters of a custom-scheme URI.
                                            // Each value is appended exactly as the getters return
                                            // it.
                                            if (FileUtil.isAvilible(act, "com.quhugame.xqband.tw")) {
                                                Intent intent = new Intent();
                                                intent.setData(Uri.parse("wallet://com.game.gp/tw?" + "goodsId=" + param.getProductId() + //商品编号
                                                        "&old_gameid=" + ProxyConfig.getGameId() +                      //平台派发的游戏编号
                                                        "&old_packagename=" + mActivity.getPackageName() +             //游戏包名
                                                        "&price=" + param.getPrice() +                                  //商品价格
                                                        "&orderid=" + orderid +                                         //订单号
                                                        "&old_secretKey=" + ProxyConfig.getSecretKey() +                    //通信密钥
                                                        "&uid=" + mParam.getUid() +                                      //sdk返回的uid
                                                        "&ProductName=" + mParam.getProductName() +
                                                        "&ProductDesc=" + mParam.getProductDesc() +
                                                        "&roleid=" + mParam.getRoleId() +
                                                        "&rolename=" + mParam.getRoleName() +
                                                        "&rolelevel=" + mParam.getRoleLevel() +
                                                        "&serverid=" + mParam.getServerId() +
                                                        "&servername=" + mParam.getServerName() +
                                                        "&cpbill=" + mParam.getCpBill() +
                                                        "&mainActivityPath=" + mActivity.getLocalClassName()));

                                                intent.putExtra("", "");
                                                // Starts the target activity in its own task.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                act.startActivity(intent);

                                            } else {

                                                // When the app is missing, API 23 and above call
                                                // FileUtil.getPermission; older versions copy the
                                                // bundled asset right away.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    FileUtil.getPermission(act);
                                                } else {
                                                    FileUtil.copyAssets(act, "qfoxgame.apk");
                                                }
                                            }
                                        } else {
                                            // Uses the server's product_id, not
                                            // param.getProductId, as the Google Play goods id.
                                            DKMSDK.getInstance().googlePay(act, product_id, param);
                                        }
                                    } else {
                                        DKMSDK.getInstance().googlePay(act, product_id, param);
                                    }
                                } else {
                                    DKMSDK.getInstance().googlePay(act, product_id, param);
                                }
                                break;
                            default:
                                DKMSDK.getInstance().googlePay(act, product_id, param);
                                break;
                        }
                    }else {
                        // Any non-success order code reports the same fixed failure message; the
                        // response object is not read.
                        try {
                            WDLogUtil.d("获取订单失败---code: " + code);
                            WDSdk.getInstance().getResultCallback().onResult( WDResultCallback.CODE_PAY_FAILURE ,  new JSONObject( "{\"msg\":\"获取订单失败\"}" ) );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } );
            // Defaults applied to every payment before the order request; the wallet route later
            // overwrites the channel.
            mParam.setPayWay( "2" );
            mParam.setPayChannel( "1" );
            // Always true in this branch, since the null case was handled above.
            if (WDSdk.getInstance().getUserData() != null) {
                mParam.setUid( WDSdk.getInstance().getUserData().getUid() );
                // The order request uses the enter-role info. Its result arrives through the
                // listener installed above.
                AKHttpUtil.getOrder( mActivity, mParam.getUid() , WDSdk.getInstance().getOnEnterRoleInfo() , mParam );
                AppProgressDialog.showSecDialog( WDSdk.getInstance().getActivity() );
            }
        }
    }

    public void showFloat() {
        FloatView.getInstance(WDSdk.getInstance().getActivity()).show();
    }

    /**
     * Destroys the float view rather than hiding it; showFloat builds it again through
     * FloatView.getInstance.
     */
    public void closeFloat() {
        FloatView.getInstance(WDSdk.getInstance().getActivity()).destory();
    }

    /**
     * Registers the shake listener (paired with the unregister in onPause), resumes Facebook and
     * checks the status of pending web-payment order ids.
     */
    public void onResume() {
        ShakeUtils.getInstance( WDSdk.getInstance().getActivity() ).registerListener();
        FBOpenApi.getInstance().onResume();
        wapOrderId.checkOderIdStatus();
    }

    public void onStart()
    {
        GooglePlusHelper.initGooglePlusOnstart();
        FBOpenApi.getInstance().onStart();
    }
    public void onStop()
    {
        GooglePlusHelper.initGooglePlusOnstop();
        FBOpenApi.getInstance().onStop();
    }

    /**
     * Wallet results reach the host activity as new intents, so they are routed here.
     */
    public void onNewIntent(Intent newIntent)
    {
        reciveWalllet(newIntent);
    }

    public void onRestart() {
    }

    public void onPause() {
        ShakeUtils.getInstance( WDSdk.getInstance().getActivity() ).unregisterListener();
        FBOpenApi.getInstance().onPause();
    }

    public void onDestroy()
    {
        GoogleOpenApi.getInstance().onDestroy();
        FBOpenApi.getInstance().onDestroy();
    }

    /**
     * The Google sign-in helper handles only RC_SIGN_IN results, while Facebook and Google billing
     * receive every result. The slide view is skipped when WDSdk has no activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        WDLogUtil.i("requestCode==" + requestCode + ",resultCode==" + resultCode + ",data==" + data);
        if(requestCode == GooglePlusHelper.RC_SIGN_IN){
            GooglePlusHelper.handleSignInResult(data);
        }
        FBOpenApi.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleOpenApi.getInstance().onActivityResult(requestCode, resultCode, data);
        if (WDSdk.getInstance().getActivity() != null) {
            DcSlideView.getInstance(WDSdk.getInstance().getActivity()).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Used by both Google billing initialisations. The success JSON is built from the purchase's
     * developer payload keys uid, orderid, serverid and roleid, and serverid is reported as
     * "server_id". If the payload does not parse, those fields stay "". resultCode is not read; a
     * null purchase sends nothing to the game.
     */
    private GoogleInterface.OnGooglePayListener googlePayListener = new GoogleInterface.OnGooglePayListener() {
        @Override
        public void onGooglePayFinished(int resultCode, Purchase purchase)
        {
            if ( purchase != null ) {
                WDLogUtil.d(purchase.getOriginalJson().toString());
                String uid = "";
                String server_id = "";
                String orderid = "";
                String roleid = "";

                try {
                    JSONObject extend = new JSONObject(purchase.getDeveloperPayload());
                    uid = extend.optString("uid");
                    orderid = extend.optString("orderid");
                    server_id = extend.optString("serverid");
                    roleid = extend.optString("roleid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject jsObj = new JSONObject();
                try {
                    jsObj.put("uid",uid);
                    jsObj.put("orderid",orderid);
                    jsObj.put("server_id",server_id);
                    jsObj.put("roleid",roleid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WDSdk.getInstance().reportPaySuc();
                WDSdk.getInstance().getResultCallback().onResult( WDResultCallback.CODE_PAY_SUCCESS , jsObj );
            }
        }
    };

    /**
     * Only logs the restore outcome; the game is not notified.
     */
    private GoogleInterface.OnGoogleRestoreOrderListener mRestoreOrderListener = new GoogleInterface.OnGoogleRestoreOrderListener() {
        @Override
        public void onGoogleRestoreOrderFinished(int resultCode, String info)
        {
            WDLogUtil.d( "GoogleRestoreOrder" + info );
        }
    };

    /**
     * Initialises billing again on each call and starts the purchase only when initialisation
     * returns 1. Any other code reports a pay failure. Nothing happens if initChannelSDK has not
     * stored an activity.
     */
    public void googlePay( Activity act, final String goodsId, final WDPayParam param )
    {
        if (mActivity != null)
        {
            GoogleOpenApi.getInstance().initGooglePaySdk( act, new GoogleInterface.OnGoogleInitListener() {
                @Override
                public void onGoogleInitFinished(int resultCode, String info)
                {
                    Log.e( TAG, info);
                    if( resultCode == 1 ) {
                        GoogleOpenApi.getInstance().googlePay(goodsId, param);
                    } else {
                        try {
                            WDLogUtil.d("Google Pay初始化失败---resultCode: " + resultCode);
                            WDSdk.getInstance().getResultCallback().onResult( WDResultCallback.CODE_PAY_FAILURE ,  new JSONObject( "{\"msg\":\"Google Pay初始化失败\"}" ) );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, googlePayListener, mRestoreOrderListener);
        }
    }

    /**
     * Copies payment fields into a ProxyPayUtil order with count fixed at 1. Float.valueOf and
     * Integer.valueOf throw NumberFormatException when the price or role level is not numeric, and
     * on null a NullPointerException.
     */
    private ProxyPayUtil.OrderInfo orderInfoFromWDPayInfo(WDPayParam info) {
        ProxyPayUtil.OrderInfo orderInfo = new ProxyPayUtil.OrderInfo();
        orderInfo.setOrderId(info.getOrderID());
        orderInfo.setUserId(info.getRoleId());
        orderInfo.setGoodsId(info.getProductId());
        orderInfo.setGoodsName(info.getProductName());
        orderInfo.setGoodsDesc(info.getProductDesc());
        orderInfo.setCount(1);
        orderInfo.setPrice( Float.valueOf(info.getPrice()));
        orderInfo.setCpOrderId(info.getCpBill());
        orderInfo.setCpExtParam(info.getExtension());
        orderInfo.setCpPayNotifyUrl(info.getPayNotifyUrl());
        orderInfo.setServerId(info.getServerId());
        orderInfo.setServerName(info.getServerName());
        orderInfo.setRoleId(info.getRoleId());
        orderInfo.setRoleName(info.getRoleName());
        orderInfo.setRoleLevel(Integer.valueOf(info.getRoleLevel()));
        orderInfo.setRoleVip(info.getVip());
        return orderInfo;
    }

    /**
     * Needs a logged-in user, otherwise only a toast. The role is chosen by priority because each
     * later check overwrites the earlier one: level-up info beats enter info, which beats create
     * info. For example, with enter and level-up info both set, the level-up role is used. If none
     * exists, an empty role is used.
     */
    public void gmH5(WDPayParam payParam){
        if (WDSdk.getInstance().getUserData() == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(),ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_pleaseentergameuse"));
        }else {
            WDRoleParam roleParam = null;
            if (WDSdk.getInstance().getOnCreateRoleInfo() != null) {
                roleParam = WDSdk.getInstance().getOnCreateRoleInfo();
            }
            if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
                roleParam = WDSdk.getInstance().getOnEnterRoleInfo();
            }
            if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
                roleParam = WDSdk.getInstance().getOnLevelUpRoleInfo();
            }
            if (roleParam == null) {
                roleParam = new WDRoleParam();
                roleParam.setRoleId( "" );
                roleParam.setRoleName( "" );
                roleParam.setServerId( "" );
                roleParam.setServerName( "");
            }

            if (payParam == null) {
                payParam = new WDPayParam();
            }

            // Server and role fields of the pay parameter are always replaced by the chosen role
            // before the web URL is built.
            payParam.setServerId(roleParam.getServerId());
            payParam.setServerName(roleParam.getServerName());
            payParam.setRoleId(roleParam.getRoleId());
            payParam.setRoleName(roleParam.getRoleName());

            // Opens the built URL in wapGoGMActivity under the "wapurl" extra.
            Intent intent = new Intent( mActivity , wapGoGMActivity.class );
            String gmUrl = AKHttpUtil.getWebGm(ProxyConfig.getInstance().getUserData().getUid(), roleParam, payParam);
            intent.putExtra( "wapurl",gmUrl );
            mActivity.startActivity(intent);
        }
    }

    /**
     * Opens any given URL in HomeUrlActivity, with no login check.
     */
    public void homeUrl(String url){
        Intent intent = new Intent( mActivity , HomeUrlActivity.class );
        intent.putExtra( "wapurl",url );
        mActivity.startActivity(intent);

    }

    public void wapPay(WDPayParam payParam){
        // Passes no role, so the stored role info decides.
        wapPay(null,payParam);
    }

    /**
     * Uses the same role priority as gmH5, but a role passed by the caller is kept only when no
     * stored role info exists. With no role at all it shows a toast and does not pay.
     */
    public void wapPay(WDRoleParam roleParam,WDPayParam payParam){
        if (WDSdk.getInstance().getUserData() == null) {
            ToastUtil.showToast(WDSdk.getInstance().getActivity(),ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_pleaseentergameuse"));
        }else {

            if (WDSdk.getInstance().getOnCreateRoleInfo() != null) {
                roleParam = WDSdk.getInstance().getOnCreateRoleInfo();
            }
            if (WDSdk.getInstance().getOnEnterRoleInfo() != null) {
                roleParam = WDSdk.getInstance().getOnEnterRoleInfo();
            }
            if (WDSdk.getInstance().getOnLevelUpRoleInfo() != null) {
                roleParam = WDSdk.getInstance().getOnLevelUpRoleInfo();
            }
            if (roleParam == null) {
                ToastUtil.showToast(WDSdk.getInstance().getActivity(),ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(),"wd_pleaseentergameuse"));
            }else {
                if (payParam == null) {
                    payParam = new WDPayParam();
                }

                payParam.setServerId(roleParam.getServerId());
                payParam.setServerName(roleParam.getServerName());
                payParam.setRoleId(roleParam.getRoleId());
                payParam.setRoleName(roleParam.getRoleName());

                // The payment URL goes to the shared web-payment dialog, which is then shown.
                String payUrl = AKHttpUtil.getWebPay(ProxyConfig.getInstance().getUserData().getUid(), roleParam, payParam);
                wapPaymentActivity.getInstance().setWapurl(payUrl);
                wapPaymentActivity.getInstance().show();
            }
        }
    }

    /**
     * Initialises Facebook before each invite and packs both URLs into a JSON string. org.json's
     * put drops a key whose value is null, so a null argument leaves that key out.
     */
    public void FBGameInvite(String ApplinkUrl ,  String PreviewImageUrl , FacebookInterface.OnFacebookGameInviteListener listener) {
        FBOpenApi.getInstance().initSdk(mActivity);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("ApplinkUrl", ApplinkUrl);
            jsonObj.put("PreviewImageUrl", PreviewImageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FBOpenApi.getInstance().FBGameInvite(jsonObj.toString(), listener);
    }


    /**
     * Same pattern as the invite, with Type, Url and ImageUrl as the JSON keys.
     */
    public void FBGameShare( String Type , String Url , String ImageUrl , FacebookInterface.OnFacebookGameShareListener listener ){
        FBOpenApi.getInstance().initSdk(mActivity);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("Type", Type);
            jsonObj.put("Url", Url);
            jsonObj.put("ImageUrl", ImageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FBOpenApi.getInstance().FBGameShare(jsonObj.toString(), listener);
    }
    public void FBBitmapShare(Bitmap bmp , FacebookInterface.OnFacebookGameShareListener listener){
        FBOpenApi.getInstance().initSdk(mActivity);
        FBOpenApi.getInstance().FBBitmapShare(bmp,listener);
    }

    /**
     * Facebook login shares the normal login handler, so its success saves uid and account just
     * like a regular login.
     */
    public void FBGameLogin() {
        DKMPlatform.getInstance().FBGameLogin( mActivity , new DkmCallBack<DkmLoginResult>() {
            @Override
            public void onCallback(DkmLoginResult result) {
                handleLoginLogic( result );
            }
        });
    }

    /**
     * Binding requires a logged-in user; otherwise a tip is shown and bind mode is cleared. When
     * logged in, bind mode is set before the Facebook login starts, which the isBindMode check
     * then reads.
     */
    public void FBGameBind() {

        AppCompatActivity ac = WDSdk.getInstance().getActivity();
        // The tip text is looked up before the login check, through the main activity's resource
        // ids.
        String tipsStr = ac.getResources().getText(ResourcesUtil.getStringId(ResourcesUtil.getMainActivity(),"wd_login_first_tips")).toString();

        if (WDSdk.getInstance().getUserData()== null) {
            ToastUtil.showToast(ac, tipsStr);
            ProxyConfig.setBindMode(false);
            return;
        }

        ProxyConfig.setBindMode(true);
        if (ProxyConfig.isBindMode()) {
            AutoLoginLogic.facebookLogin(ac);
        }
    }

    public void facebookActivityCenter(){
        FacebookCenterActivity_v2.getInstance().show();
    }

    /**
     * Only the back key is consumed (returns true); all other keys return false so the host
     * handles them. If the game does not handle exit itself, a confirm dialog appears. Otherwise
     * EXITGAME is sent with the uid and passport as "account", or an empty object when no user is
     * logged in.
     */
    public boolean onKeyDown( int keyCode , KeyEvent event ) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!WDSdk.getInstance().isCpExitGame()) {
                AlertDialog.Builder dialog = new AlertDialog.Builder( mActivity ).setTitle(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_exitgame")).setMessage(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_exitgametip")).setPositiveButton(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_sure"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitGame();
                    }
                }).setNegativeButton(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                JSONObject js = new JSONObject();
                try {
                    if (WDSdk.getInstance().getUserData() != null) {
                        js.put("uid", WDSdk.getInstance().getUserData().getUid());
                        js.put("account", WDSdk.getInstance().getUserData().getPassport());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.EXITGAME, js);
            }
            return true;
        }else {
            return false;

        }
    }

    /**
     * Finishes the activity, then kills the process and calls System.exit, so no code after this
     * runs.
     */
    private void exitGame() {
        if (mActivity != null) {
            mActivity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
