/*
 * A process-wide singleton that sends the game's calls on to AkUser, AKStatistics and three
 * plugins. attachBaseContext and applicationOnCreate store the application context and load
 * ProxyConfig. init then stores the activity and callback, builds the pay, GM and URL plugins from
 * ProxyConfig's names, and posts the activation request to the main thread. Pay and plugin calls
 * are posted to the main thread too. Role calls keep their last parameter and report it, and
 * reportLoginSuc and reportPaySuc read state that login and pay left behind.
 */
package com.fennerix.proxy.openapi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.callback.IShowLogoCallBack;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.dkmProxyManager;
import com.fennerix.proxy.framework.factory.AkFactory;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.plugin.AKStatistics;
import com.fennerix.proxy.framework.plugin.AkUser;
import com.fennerix.proxy.framework.plugin.IGmPlugin;
import com.fennerix.proxy.framework.plugin.IPayPlugin;
import com.fennerix.proxy.framework.plugin.IURLPlugin;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.PlatformUntilTest;
import com.fennerix.proxy.framework.util.SharePreferencesHelper;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONObject;
import org.xutils.x;

import java.util.Arrays;

/**
 * The game-facing entry of the SDK. The game's Application is WDApplication; the game activity
 * calls init with itself and a WDResultCallback, then the SDK calls below, and forwards its
 * lifecycle, results and key events.
 */
public class WDSdk {
    /**
     * Created lazily in getInstance under the class lock.
     */
    private static WDSdk instance;
    /**
     * Name of the SharedPreferences file that holds the install flag and the login count.
     */
    private static final String PREFS = "DkmProxySdkData";
    /**
     * Bound to the main looper, so work handed to runOnMainThread runs on the UI thread after the
     * current call returns, even when the caller is already on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mApplicationContext;
    private AppCompatActivity mActivity;
    /**
     * Results that arrive before a real callback is set are logged instead of failing on null.
     * setResultCallback ignores null, so this field never becomes null.
     */
    private WDResultCallback mResultCallback = new WDResultCallback() {
        @Override
        public void onResult(int code, JSONObject data) {
            WDLogUtil.d("no WDResultCallback set: " + code + " " + data);
        }
    };
    /**
     * Null until init runs. pay and wapPay log an error and return while it is null.
     */
    private IPayPlugin mPayPlugin;
    private IGmPlugin mGmPlugin;
    private IURLPlugin mUrlPlugin;
    /**
     * The last role passed to createRole, enterGame and roleUpLevel, in that order of fields; each
     * stays null until its call happens.
     */
    private WDRoleParam mCreateRoleInfo;
    private WDRoleParam mEnterRoleInfo;
    private WDRoleParam mLevelUpRoleInfo;
    /**
     * Only pay() sets this; wapPay does not. reportPaySuc reads it.
     */
    private WDPayParam mPayParam;
    /**
     * Set by the game through setIsCpExitGame; WDSdk itself only stores the flag.
     */
    private boolean mCpExitGame = false;
    /** The token of the login last counted by reportLoginSuc, so that one login counts once. */
    private String mCountedToken;

    private WDSdk() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized WDSdk getInstance() {
        if (instance == null) {
            instance = new WDSdk();
        }
        return instance;
    }

    /**
     * The context stored here is replaced by the one that applicationOnCreate receives.
     */
    public void attachBaseContext(Context base) {
        mApplicationContext = base;
        AkUser.getInstance().attachBaseContext(base);
    }

    public void applicationOnCreate(Context appCtx, Application app) {
        mApplicationContext = appCtx;
        x.Ext.init(app);
        ProxyConfig.getInstance().loadConfig(appCtx);
        AkUser.getInstance().init();
        AkUser.getInstance().applicationOnCreate(appCtx);
    }

    /**
     * Starts the SDK in the game activity: builds the plugins, starts the channel and activates
     * the device; the result comes to the callback as code 1 (2 on failure).
     */
    public void init(AppCompatActivity activity, WDResultCallback callback) {
        // A null callback leaves the previous or default callback in place.
        mActivity = activity;
        setResultCallback(callback);
        mark("init");
        ProxyConfig.setGamePackageName(activity.getPackageName());
        // The casts throw ClassCastException if a plugin class named in ProxyConfig does not
        // implement the expected interface.
        mPayPlugin = (IPayPlugin) AkFactory.newPlugin(ProxyConfig.getPluginPay());
        mGmPlugin = (IGmPlugin) AkFactory.newPlugin(ProxyConfig.getPluginGm());
        mUrlPlugin = (IURLPlugin) AkFactory.newPlugin(ProxyConfig.getPluginURL());
        AKStatistics.getInstance().init(activity);
        AkUser.getInstance().initChannelSDK();
        // Posted after initChannelSDK, so the channel has registered its activation listener.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AKHttpUtil.init(new AKHttpUtil.SuccessCallback() {
                    @Override
                    public void onSuccess(JSONObject jsObj) {
                        // Writes the install flag as "0" only when activation succeeds.
                        SharePreferencesHelper.getInstance().setCommonPreferences(mActivity,
                                Context.MODE_PRIVATE, PREFS, "DkmProxySdkInstall", "0");
                        // The float menu items ("|"-separated GetFloatMenuItemUtil flags) and the
                        // fan page come with the activation answer; nothing else sets them.
                        JSONObject data = jsObj.optJSONObject("data");
                        if (data != null && data.has("float_menu")) {
                            // split takes a regex, so the pipe is escaped. For example, "1|3|5"
                            // gives ["1","3","5"]. fans_url is read only when float_menu is
                            // present, and a missing fans_url becomes "".
                            ProxyConfig.floatMenuArray = Arrays.asList(data.optString("float_menu").split("\\|"));
                            ProxyConfig.sFacebook_Fans_Url = data.optString("fans_url");
                        }
                    }

                    @Override
                    public void onFaile(String msg) {
                        // A failure is only logged: the callback gets nothing, and the float menu
                        // and fan page keep their old values.
                        WDLogUtil.e("activation failed: " + msg);
                    }
                });
            }
        });
    }

    public AppCompatActivity getActivity() {
        return mActivity;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public void setResultCallback(WDResultCallback callback) {
        if (callback != null) {
            mResultCallback = callback;
        }
    }

    public WDResultCallback getResultCallback() {
        return mResultCallback;
    }

    public UserData getUserData() {
        return ProxyConfig.getInstance().getUserData();
    }

    /**
     * Always posts, never runs inline, so the runnable runs after the calling method has finished.
     */
    public void runOnMainThread(Runnable runnable) {
        mHandler.post(runnable);
    }

    public void setIsCpExitGame(boolean cpExitGame) {
        mCpExitGame = cpExitGame;
    }

    public boolean isCpExitGame() {
        return mCpExitGame;
    }

    /**
     * Device id in the form of the uuid request parameter.
     */
    public String getUUID() {
        // Reads uuid and type from the local config file. Type "1" adds the "gaid_" prefix and
        // type "0" adds "afid_". Any other type returns "", even when a uuid is stored. For
        // example, type "1" with uuid "abc" gives "gaid_abc".
        String path = AppUtil.CONFIG_PATH + "WDGlobalUUID.cfg";
        String uuid = AppUtil.getLocalConfigData(path, "uuid", "");
        String type = AppUtil.getLocalConfigData(path, "type", "");
        if ("1".equals(type)) {
            return "gaid_" + uuid;
        } else if ("0".equals(type)) {
            return "afid_" + uuid;
        }
        return "";
    }

    /**
     * The game-facing calls record their own name here first. The *Log helpers and the lifecycle
     * forwarders do not.
     */
    private void mark(String call) {
        PlatformUntilTest.getInstance().setCalled(call);
    }

    public void login() {
        mark("login");
        AkUser.getInstance().login();
    }

    public void logout() {
        mark("logout");
        AkUser.getInstance().logout();
    }

    public void switchAccount() {
        mark("switchAccount");
        AkUser.getInstance().switchAccount();
    }

    public void gotoBind() {
        mark("gotoBind");
        AkUser.getInstance().gotoBind();
    }

    public void pay(final WDPayParam payParam) {
        mark("pay");
        // Stored before the plugin check, so reportPaySuc sees this parameter even when no pay
        // plugin exists.
        mPayParam = payParam;
        if (mPayPlugin == null) {
            WDLogUtil.e("pay no instance for payPlugin");
            return;
        }
        // The pay itself runs later on the main thread, so this method returns before the plugin
        // is called.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mPayPlugin.pay(payParam);
            }
        });
    }

    public void wapPay(final WDPayParam payParam) {
        mark("wapPay");
        if (mPayPlugin == null) {
            WDLogUtil.e("wapPay no instance for payPlugin");
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mPayPlugin.wapPay(payParam);
            }
        });
    }

    /**
     * Unlike pay, a missing GM plugin is skipped without any log; homeUrl behaves the same way for
     * the URL plugin.
     */
    public void gmH5(final WDPayParam payParam) {
        mark("gmH5");
        if (mGmPlugin != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mGmPlugin.gmH5(payParam);
                }
            });
        }
    }

    public void homeUrl(final String url) {
        mark("homeUrl");
        if (mUrlPlugin != null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mUrlPlugin.homeUrl(url);
                }
            });
        }
    }

    public void createRole(WDRoleParam roleParam) {
        mark("createRole");
        mCreateRoleInfo = roleParam;
        // Data types sent to reportRole are 1 for create, 2 for enter and 3 for level up. The
        // report goes out before the AkUser call.
        reportRole(1, roleParam);
        AkUser.getInstance().createRole();
    }

    public void enterGame(WDRoleParam roleParam) {
        mark("enterGame");
        mEnterRoleInfo = roleParam;
        reportRole(2, roleParam);
        AkUser.getInstance().enterGame();
    }

    public void roleUpLevel(WDRoleParam roleParam) {
        mark("roleUpLevel");
        mLevelUpRoleInfo = roleParam;
        reportRole(3, roleParam);
        AkUser.getInstance().roleUpLevel();
        // Level-up is the only role call that also records a statistics event.
        AKStatistics.getInstance().setEvent("roleUpLevel");
    }

    /** Sends the role to the server while a user is logged in. */
    private void reportRole(int dataType, WDRoleParam roleParam) {
        // The server id and role name go into ProxyConfig even when nobody is logged in; only the
        // server report needs user data. A null roleParam throws here.
        ProxyConfig.setsServerId(roleParam.getServerId());
        ProxyConfig.setsRoleName(roleParam.getRoleName());
        if (getUserData() != null) {
            AKHttpUtil.SendPlayerInfo(dataType, roleParam);
        }
    }

    public WDRoleParam getOnCreateRoleInfo() {
        return mCreateRoleInfo;
    }

    public WDRoleParam getOnEnterRoleInfo() {
        return mEnterRoleInfo;
    }

    public WDRoleParam getOnLevelUpRoleInfo() {
        return mLevelUpRoleInfo;
    }

    public void setEvent(String eventName) {
        mark("setEvent");
        AKStatistics.getInstance().setEvent(eventName);
    }

    /**
     * Counts a successful login once per login (its token) and returns the number of successful
     * logins on this device.
     */
    public int reportLoginSuc() {
        String key = "LoginSucCount";
        // Falls back to the application context when init has not yet stored an activity.
        Context context = mActivity != null ? mActivity : mApplicationContext;
        // The count is stored as a string, so a stored value that is not a number makes parseInt
        // throw NumberFormatException.
        int count = Integer.parseInt(SharePreferencesHelper.getInstance().getCommonPreferences(context,
                Context.MODE_PRIVATE, PREFS, key, "0"));
        UserData user = getUserData();
        String token = user == null ? null : user.getSessionid();
        // Example: token "t1" raises the stored count from 0 to 1; calling again with "t1" returns
        // 1 unchanged; token "t2" raises it to 2. mCountedToken lives only in memory, so after a
        // process restart the same token counts again. With no user or no session id, the stored
        // count is returned unchanged.
        if (token != null && !token.equals(mCountedToken)) {
            mCountedToken = token;
            count++;
            SharePreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE,
                    PREFS, key, String.valueOf(count));
            // The login business event fires only for a newly counted login.
            AKStatistics.getInstance().setLoginSuccessBusiness(user.getUid());
        }
        return count;
    }

    /** Reports the last payment the game asked for to the statistics plugins. */
    public void reportPaySuc() {
        // Copied to a local first; before any pay() call nothing is reported. The currency is
        // always "USD", and the price is sent as String.valueOf of getPrice.
        WDPayParam p = mPayParam;
        if (p != null) {
            AKStatistics.getInstance().setPayment(p.getProductName(), p.getProductId(), p.getOrderID(),
                    p.getPayChannel(), "USD", String.valueOf(p.getPrice()));
        }
    }

    public void showFloat() {
        mark("showFloat");
        AkUser.getInstance().showFloat();
    }

    public void closeFloat() {
        mark("closeFloat");
        AkUser.getInstance().closeFloat();
    }

    public void showLogo(int time, IShowLogoCallBack callBack) {
        mark("showLogo");
        // The splash file comes from ProxyConfig, not from the caller.
        dkmProxyManager.showLogo(time, ProxyConfig.getSplashFile(), callBack);
    }

    public void requestOpenPermissions(int requestCode) {
        mark("requestOpenPermissions");
        AkUser.getInstance().requestOpenPermissions(requestCode);
    }

    public void FBGameInvite(String applinkUrl, String previewImageUrl, FacebookInterface.OnFacebookGameInviteListener listener) {
        mark("FBGameInvite");
        AkUser.getInstance().FBGameInvite(applinkUrl, previewImageUrl, listener);
    }

    public void FBGameShare(String type, String url, String imageUrl, FacebookInterface.OnFacebookGameShareListener listener) {
        mark("FBGameShare");
        AkUser.getInstance().FBGameShare(type, url, imageUrl, listener);
    }

    public void FBGameLogin() {
        mark("FBGameLogin");
        AkUser.getInstance().FBGameLogin();
    }

    public void FBGameBind() {
        mark("FBGameBind");
        AkUser.getInstance().FBGameBind();
    }

    public void facebookActivityCenter() {
        mark("facebookActivityCenter");
        AkUser.getInstance().facebookActivityCenter();
    }

    /**
     * These log forwarders call AkUser directly and record no call name.
     */
    public void splashLog() { AkUser.getInstance().splashLog(); }

    public void getPermissonLog() { AkUser.getInstance().getPermissonLog(); }

    public void checkGameUpdateLog() { AkUser.getInstance().checkGameUpdateLog(); }

    public void loadGameResLog() { AkUser.getInstance().loadGameResLog(); }

    public void gameServicesLog() { AkUser.getInstance().gameServicesLog(); }

    /**
     * Each lifecycle callback goes to AkUser first and then to AKStatistics. onNewIntent,
     * onActivityResult, onSaveInstanceState and onConfigurationChanged go to AkUser only.
     */
    public void onCreate(Bundle savedInstanceState) {
        AkUser.getInstance().onCreate(savedInstanceState);
        AKStatistics.getInstance().onCreate(savedInstanceState);
    }

    public void onStart() {
        AkUser.getInstance().onStart();
        AKStatistics.getInstance().onStart();
    }

    public void onResume() {
        AkUser.getInstance().onResume();
        AKStatistics.getInstance().onResume();
    }

    public void onPause() {
        AkUser.getInstance().onPause();
        AKStatistics.getInstance().onPause();
    }

    public void onStop() {
        AkUser.getInstance().onStop();
        AKStatistics.getInstance().onStop();
    }

    public void onDestroy() {
        AkUser.getInstance().onDestroy();
        AKStatistics.getInstance().onDestroy();
    }

    public void onRestart() {
        AkUser.getInstance().onRestart();
        AKStatistics.getInstance().onRestart();
    }

    public void onNewIntent(Intent intent) {
        AkUser.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AkUser.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        AkUser.getInstance().onSaveInstanceState(outState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        AkUser.getInstance().onConfigurationChanged(newConfig);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns AkUser's answer, so the activity can tell whether the key was consumed.
        return AkUser.getInstance().onKeyDown(keyCode, event);
    }
}
