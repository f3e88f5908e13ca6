/*
 * Holds the SDK's settings as static fields whose compiled-in defaults are replaced when
 * loadConfig reads two JSON files, along with fixed server paths, per-flow callback listeners and
 * a few session flags. loadConfig passes each file's JSON, flattened to a string map, to the
 * shared PlatformConfig, then copies chosen keys back into fields, handing getData each field's
 * current value as the fallback argument. Until loadConfig runs, getters such as getHost return
 * their defaults, so it must run first. Almost everything is static and shared process-wide; the
 * lazily created singleton owns only the UserData that isLogin checks.
 */
package com.fennerix.proxy.framework;

import android.content.Context;

import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.FileUtil;
import com.fennerix.proxy.framework.util.StrUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.util.base.PlatformConfig;
import com.fennerix.util.base.WDLogUtil;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 代理配置信息
 */
public class ProxyConfig {

    private static final String TAG = ProxyConfig.class.getSimpleName();

    public static int IsPullOff = 0;

    /**
     * The default equals the key name itself; loadConfig replaces it with whatever getData yields
     * for the googlePlusId key.
     */
    private static String googlePlusId = "googlePlusId";

    /**
     * SDK version string returned by getVERSION; fixed, not read from config.
     */
    private static final String VERSION = "3.2";

    /**
     * Reset to false on every loadConfig call, so a setBindMode(true) made before loadConfig is
     * lost; set it afterwards.
     */
    private static boolean bindMode = false;

    /**
     * Read from DEBUG_MODE and then pushed into WDLogUtil inside loadConfig; a later setDebugMode
     * changes only this field, not WDLogUtil's setting.
     */
    private static boolean debugMode = false;

    /**
     * languageModifiable comes from LANGUAGE_MODIFIABLE, and language stays empty until LANGUAGE
     * is read.
     */
    private static boolean languageModifiable = false;

    private static boolean logoutMode = false;

    private static String language = "";

    /**
     * Both hosts are empty until loadConfig reads HOST and Img_Host; the URI_ paths below start
     * with '/' and are not joined to host inside this class.
     */
    private static String host = "";
    private static String Imghost = "";

    /**
     * gameId, secretKey, partnerId and the channel fields below hold defaults that loadConfig
     * replaces from GAME_ID, SECRET_KEY, PARTNER_ID, PKG_CHANNEL, AD_CHANNEL and AD_SUB_CHANNEL.
     */
    private static String gameId = "1";

    private static String secretKey = "YOUR_SECRET_KEY";

    private static String partnerId = "250";

    private static String pkgChannel = "demo_android";

    private static String adChannel = "0";

    private static String adSubChannel = "0";

    /**
     * pluginLogin and pluginPay are empty until PLUGIN_LOGIN and PLUGIN_PAY supply values.
     */
    private static String pluginLogin = "";

    private static String pluginPay = "";

    /**
     * Two fully qualified class names joined with '|'; a PLUGIN_DA value replaces the whole string
     * rather than adding to it.
     */
    private static String pluginDA = "com.fennerix.plugin.analysis.staFacebook.staPlugin"
            + "|com.fennerix.plugin.analysis.staAppfly.staPlugin";

    /**
     * loadConfig never assigns pluginGm or pluginURL and no setter exists, so their getters always
     * return these class names.
     */
    private static String pluginGm = "com.fennerix.bridge.wd.plugin.Gm";

    private static String pluginURL = "com.fennerix.bridge.wd.plugin.Url";

    /**
     * Kept as a string; the ORIENTATION value from config replaces it verbatim.
     */
    private static String orientation = "1";

    private static boolean useSplash = true;

    /**
     * Read from SINGLE_RES_PACK and exposed through isUseSingleResPack.
     */
    private static boolean useSingleResPack = true;

    /**
     * Read from OPEN_CHECK_PERMISSION; there is no setter, so config is the only way to change it.
     */
    private static boolean openCheckPermission = true;

    /**
     * Plain flag set by setLoginState; it is independent of mUserData, so getLoginState and
     * isLogin can disagree.
     */
    private static boolean LOGINSTATE = false;

    /**
     * Visibility of the floating button, toggled through setFloatEnable.
     */
    private static boolean FLOATENABLE = false;

    /**
     * googlePayBase64 and the three adwords fields start empty and are filled by loadConfig from
     * GOOGLEPAY_BASE64_KEY, ADWORDS_ID, ADWORDS_LABEL and ADWORDS_VALUE.
     */
    private static String googlePayBase64 = "";

    private static String adwordsId = "";
    private static String adwordsLabel = "";
    private static String adwordsValue = "";

    private static String metaInfChannel = "";

    /**
     * Account name and password are kept in memory through their setters; loadConfig does not read
     * them from config.
     */
    private static String Wonder_Account = "";
    private static String Wonder_Password = "";
    /**
     * Public and mutable: loadConfig fills them from WD_LOADVIEW_STYLE, WD_Partner_Type and
     * Game_Type, and any class may overwrite them afterwards.
     */
    public static String WD_LOADVIEW_STYLE = "";
    public static String WD_Partner_Type = "";
    public static String WD_Game_Type = "";

    private static String license_url = "";

    private static String CustomQQ = "";

    private static String gamePackageName = "";

    /**
     * Null until some caller assigns a list, so readers must handle null.
     */
    public static List<String> floatMenuArray = null;

    public static boolean OPEN_Shake = true;

    /**
     * Numeric plugin kind codes; this class only declares them.
     */
    public static final int PLUGIN_TYPE_PAY = 2;
    public static final int PLUGIN_TYPE_WXAPI = 3;

    public static String getVERSION() {
        return VERSION;
    }

    public static void setDebugMode(boolean debugMode) {
        ProxyConfig.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setBindMode(boolean bindMode) {
        ProxyConfig.bindMode = bindMode;
    }

    public static String getWonder_Account() {
        return Wonder_Account;
    }

    public static void setWonder_Account(String wonder_Account) {
        Wonder_Account = wonder_Account;
    }

    public static String getWonder_Password() {
        return Wonder_Password;
    }

    public static void setWonder_Password(String wonder_Password) {
        Wonder_Password = wonder_Password;
    }

    public static boolean isBindMode() {
        return bindMode;
    }

    public static boolean isOpenCheckPermission() { return openCheckPermission; }

    public static void setLanguageModifiable(boolean languageModifiable) {
        ProxyConfig.languageModifiable = languageModifiable;
    }

    public static boolean isLanguageModifiable() {
        return languageModifiable;
    }

    public static String getGameId() {
        return gameId;
    }

    public static String getPartnerId() {
        return partnerId;
    }

    public static String getPartnerType() {
        return WD_Partner_Type;
    }

    /**
     * Returns WD_Game_Type, which loadConfig reads from the Game_Type key, not WD_Game_Type.
     */
    public static String getGameype() {
        return WD_Game_Type;
    }

    public static String getPkgChannel() {
        return pkgChannel;
    }

    public static String getAdChannel() {
        return adChannel;
    }

    public static String getAdSubChannel() {
        return adSubChannel;
    }

    public static void setGamePackageName(String gamePackName) {
        gamePackageName = gamePackName;
    }

    public static String getGamePackageName() {
        return gamePackageName;
    }

    /**
     * Empty until loadConfig assigns a HOST value.
     */
    public static String getHost() {
        return host;
    }

    public static String getImgHost() {
        return Imghost;
    }

    public static String getGooglePlusId() {
        return googlePlusId;
    }

    /**
     * Endpoint paths relative to a server root, exposed one by one through the getters below; they
     * cannot be changed at runtime.
     */
    private static final String URI_ACTIVE = "/active";
    private static final String URI_REGISTER = "/user/register";
    private static final String URI_VISITOR = "/visitors/loginByGaid";
    private static final String URI_ACCOUNTBIND = "/binding/account";
    private static final String URI_ACCOUNTBIND_V2 = "/binding/account_v2";
    private static final String URI_THIRDLOGIN = "/user/openLogin";//第三方登录
    private static final String URI_LOGIN = "/user/login";
    private static final String URI_FORGET_PWD = "/user/forgotPwd";
    private static final String URI_CHANGE_PWD = "/user/changePwd";
    private static final String URI_REPORT = "/statistics";
    private static final String URI_UP_EVENT = "/statistics/index";
    private static final String URI_GETRECHARGECOUNT = "/statistics/getRechargeCount";
    private static final String URI_ORDER = "/pay/order";
    private static final String URI_GOOGLEPAY = "/google/pay";
    private static final String URI_WEBPAY = "/webPay/country";
    private static final String URI_WEBGM = "/api/customService";
    private static final String URI_QUERY_ORDERSTATUS = "/webPay/orderStatus";
    private static final String URI_GOOGLEWALLET = "/googleWallet/pay";
    private static final String URI_INVITECODE = "/fb/inviteFriends";
    private static final String URI_INVITEGIFT = "/fb/getInviteGift";
    private static final String URI_GET_GIFT_CODE = "/fb/getNewcomerPackage";
    private static final String URI_FB_SHARE_GIFT = "/fb/sdkShareInfo";
    private static final String URI_FB_LIKE_GIFT = "/fb/sdkLikeInfo";
    private static final String URI_GET_SHAREGIFT_CODE = "/fb/sdkShareIsGet";
    private static final String URL_H5Game = "/h5/game";
    private static final String URI_FBLOGIN_BY_SERVER = "/user/newFacebookLogin";
    private static final String URI_CREATEACCOUNT = "/fb/createAccount";
    private static final String FB_LOGIN_LOG = "/statistics/fbLoginLog";

    /**
     * Relative file paths: CONFIG_FILE and CHANNEL_FILE are parsed by loadConfig in that order,
     * while SPLASH_FILE is only handed out by getSplashFile.
     */
    private static final String SPLASH_FILE = "WDProxy/splash.png";
    private static final String CHANNEL_FILE = "WDProxy/wdsdk_Channel.json";
    private static final String CONFIG_FILE = "WDProxy/wdsdk_Config.json";

    public static String getUriGetrechargecount() {
        return URI_GETRECHARGECOUNT;
    }

    public static String getUriActive() {
        return URI_ACTIVE;
    }

    public static String getUriRegister() {
        return URI_REGISTER;
    }

    public static String getUriVisitor() {
        return URI_VISITOR;
    }

    public static String getUriAccountbind() {
        return URI_ACCOUNTBIND;
    }

    public static String getUriAccountbindV2() {
        return URI_ACCOUNTBIND_V2;
    }

    public static String getUriThirdlogin() {
        return URI_THIRDLOGIN;
    }

    public static String getUriFbloginByServer() {
        return URI_FBLOGIN_BY_SERVER;
    }

    public static String getUriLogin() {
        return URI_LOGIN;
    }

    public static String getUriForgetPwd() {
        return URI_FORGET_PWD;
    }

    public static String getUriChangePwd() {
        return URI_CHANGE_PWD;
    }

    public static String getUriReport() {
        return URI_REPORT;
    }

    public static String getUriOrder() {
        return URI_ORDER;
    }

    public static String getUriGooglepay() {
        return URI_GOOGLEPAY;
    }

    public static String getUriWebpay() {
        return URI_WEBPAY;
    }

    public static String getUriWebgm() {
        return URI_WEBGM;
    }

    public static String getUriQueryOrderstatus() {
        return URI_QUERY_ORDERSTATUS;
    }

    public static String getUriGooglewallet() {
        return URI_GOOGLEWALLET;
    }


    public static String getUriInviteCode() {
        return URI_INVITECODE;
    }

    public static String getUriInviteGift() {
      return URI_INVITEGIFT;
    }

    public static String getUriGetGiftCode() { return URI_GET_GIFT_CODE; }

    public static String getUriFbShareGift() {
        return URI_FB_SHARE_GIFT;
    }

    public static String getUriFbShareGiftCode() {return URI_GET_SHAREGIFT_CODE;}

    public static String getUriFbLikeGift(){return URI_FB_LIKE_GIFT;}

    public static String getCreateAccount() { return URI_CREATEACCOUNT; }

    public static String getEventLog() {
        return URI_UP_EVENT;
    }

    public static String getH5Game(){
        return URL_H5Game;
    }

    /**
     * Server id and role name are set by callers and not read from config; both start empty.
     */
    public static String getsServerId() {
        return sServerId;
    }

    public static String getFbLoginLog() { return FB_LOGIN_LOG; }

    public static void setsServerId(String serverId) {
        sServerId = serverId;
    }

    public static String getsRoleName() {
        return sRoleName;
    }

    public static void setsRoleName(String roleName) {
        sRoleName = roleName;
    }

    /**
     * Only stores the flag; it does not touch mUserData or notify any listener.
     */
    public static void setLoginState(boolean state){
        LOGINSTATE = state;
    }

    public static boolean getLoginState(){
        return LOGINSTATE;
    }

    /**
     * 浮标设置可见与不可见
     */
    public static void setFloatEnable(boolean moveable){
        ProxyConfig.FLOATENABLE = moveable;
    }

    /**
     * 浮标状态
     */
    public static boolean getFloatEnable(){
        return ProxyConfig.FLOATENABLE;
    }


    /**
     * The one instance-level field, owned by the singleton; null means not logged in for isLogin.
     */
    private UserData mUserData;

    public UserData getUserData() {
        return mUserData;
    }

    public void setUserData(UserData userData) {
        mUserData = userData;
    }

    /**
     * Login here means a UserData has been set; setUserData(null) makes it false again.
     */
    public boolean isLogin() {
        return getUserData() != null;
    }

    /**
     * Each listener setter replaces the single stored callback for its flow rather than adding to
     * a list; the static slot is shared process-wide and stays set until replaced.
     */
    public static void setAccountBind(AkListener.onAccountBindListener accountBind) {
        mAccountBind = accountBind;
    }

    /**
     * Each listener getter returns null until its setter has been called, so callers must check
     * before invoking.
     */
    public static AkListener.onAccountBindListener getAccountBind() {
        return mAccountBind;
    }

    public static AkListener.onActiveListener getActiveListener() {
        return mActivieListener;
    }

    public static void setActivieListener(AkListener.onActiveListener listener) {
        mActivieListener = listener;
    }

    public static void setChangePassword(AkListener.onChangePasswordListener changePassword) {
        mChangePasswordListener = changePassword;
    }

    public static AkListener.onChangePasswordListener getChangePassword() {
        return mChangePasswordListener;
    }

    public static void setForgetAccountListener(AkListener.onForgetAccountListener listener) {
        mForgetListener = listener;
    }

    public static AkListener.onForgetAccountListener getForgetAccountListener() {
        return mForgetListener;
    }

    public static void setLoginListener(AkListener.onLoginListener listener) {
        mLoginListener = listener;
    }

    public static AkListener.onLoginListener getLoginListener() {
        return mLoginListener;
    }

    public static void setOrderListener(AkListener.onOrderListener listener) {
        mOrderListener = listener;
    }

    public static AkListener.onOrderListener getOrderListener() {
        return mOrderListener;
    }

    public static void setCheckOrderListener(AkListener.onCheckOrderListener listener) {
        mCheckOrderListener = listener;
    }

    public static AkListener.onCheckOrderListener getCheckOrderListener() {
        return mCheckOrderListener;
    }

    public static void setRegisterLitener(AkListener.onRegisterListener listener) {
        mRegisterListener = listener;
    }

    public static AkListener.onRegisterListener getRegisterLitener() {
        return mRegisterListener;
    }

    public static void setThirdLoginListener(AkListener.onThirdLoginListener listener) {
        mThirdListener = listener;
    }

    public static AkListener.onThirdLoginListener getThirdLoginListener() {
        return mThirdListener;
    }

    public static void setInviteCodeListener(AkListener.onInviteCodeListener listener) {
        mInviteCodeListener = listener;
    }

    public static AkListener.onInviteCodeListener getInviteCodeListener() {
        return mInviteCodeListener;
    }

    public static void setInviteGiftListener(AkListener.onInviteGiftListener listener) {
        mInviteGiftListener = listener;
    }

    public static AkListener.onInviteGiftListener getInviteGiftListener() {
        return mInviteGiftListener;
    }

    public static void setGiftCodeListener(AkListener.onGiftCodeListener listener) {
        mGiftCodeListener = listener;
    }

    public static AkListener.onGiftCodeListener getGiftCodeListener() {
        return mGiftCodeListener;
    }

    public static void setFBLikeListListener(AkListener.onFBLikeListListener listener) {
        mFBLikeListListener = listener;
    }

    public static AkListener.onFBLikeListListener getFBLikeListListener() {
        return mFBLikeListListener;
    }

    public static void setFBShareListener(AkListener.onFBShareListener listener) {
        mFBShareListener = listener;
    }

    public static AkListener.onFBShareListener getFBShareListener() {
        return mFBShareListener;
    }

    public static void setFBShareCodeListener(AkListener.onFBShareCodeListener listener) {
        mFBShareCodeListener = listener;
    }

    public static AkListener.onFBShareCodeListener getFBShareCodeListener() {
        return mFBShareCodeListener;
    }

    public static void setWonderAccountListener(AkListener.onWonderAccountListener listener) {
        mWonderAccountListener = listener;
    }

    public static AkListener.onWonderAccountListener getWonderAccountListener() {
        return mWonderAccountListener;
    }

    /**
     * Returns the SECRET_KEY value from config once loadConfig has run, else the built-in default.
     */
    public static String getSecretKey(){
        return secretKey;
    }

    public static String getCustomQQ(){
        return CustomQQ;
    }

    public static String getOrientation() {
        return orientation;
    }

    public static String getPluginLogin() {
        return pluginLogin;
    }

    public static String getPluginPay() {
        return pluginPay;
    }
    public static String getPluginGm() {
        return pluginGm;
    }
    public static String getPluginURL() {
        return pluginURL;
    }

    public static String getPluginDA() {
        return pluginDA;
    }

    public static boolean isUseSingleResPack() {
        return useSingleResPack;
    }

    public static String getGooglePayBase64() {
        return googlePayBase64;
    }

    public static String getAdwordsId() {
        return adwordsId;
    }

    public static String getAdwordsLabel() {
        return adwordsLabel;
    }

    public static String getAdwordsValue() {
        return adwordsValue;
    }

    public static String getLanguage() {
        return language;
    }

    public static String getSplashFile() {
        return SPLASH_FILE;
    }

    /**
     * Declared after their accessors; static fields are initialised before any static method of
     * the class can run, so their place in the source has no effect.
     */
    private static String sServerId = "";
    private static String sRoleName = "";


    /**
     * content_id and content are free-form strings callers store and read back; nothing in this
     * class fills them.
     */
    public static void setContentId(String id) {
        content_id = id;
    }

    public static void setContent(String cont) {
        content = cont;
    }

    public static String getContentId() {
        return content_id;
    }

    public static String getContent() {
        return content;
    }

    private static String content_id  = "";
    private static String content = "";

    /**
     * All null until the matching setter runs; loadConfig does not clear them.
     */
    private static AkListener.onAccountBindListener mAccountBind = null;
    private static AkListener.onActiveListener mActivieListener = null;
    private static AkListener.onChangePasswordListener mChangePasswordListener = null;
    private static AkListener.onForgetAccountListener mForgetListener = null;
    private static AkListener.onLoginListener mLoginListener = null;
    private static AkListener.onOrderListener mOrderListener = null;
    private static AkListener.onCheckOrderListener mCheckOrderListener = null;
    private static AkListener.onRegisterListener mRegisterListener = null;
    private static AkListener.onThirdLoginListener mThirdListener = null;
    private static AkListener.onInviteCodeListener mInviteCodeListener = null;
    private static AkListener.onInviteGiftListener mInviteGiftListener = null;
    private static AkListener.onGiftCodeListener mGiftCodeListener = null;
    private static AkListener.onFBLikeListListener mFBLikeListListener = null;
    private static AkListener.onFBShareListener mFBShareListener = null;
    private static AkListener.onFBShareCodeListener mFBShareCodeListener = null;
    private static AkListener.onWonderAccountListener mWonderAccountListener = null;

    /**
     * Public strings left empty here; loadConfig does not assign them.
     */
    public static String sFacebook_Fans_Url = "";
    public static String ad_Url = "";

    public static boolean isLogoutMode() {
        return logoutMode;
    }

    public static void setLogoutMode(boolean logoutMode) {
        ProxyConfig.logoutMode = logoutMode;
    }

    /**
     * volatile so that a thread seeing a non-null instance also sees its fully constructed state
     * under the double-checked locking in getInstance.
     */
    private static volatile ProxyConfig instance;

    private ProxyConfig() {

    }

    /**
     * Checks once without the lock for the common case, then again inside it, so two threads
     * racing past the first check create only one instance.
     */
    public static ProxyConfig getInstance() {

        if (instance == null) {
            synchronized (ProxyConfig.class) {
                if (instance == null) {
                    instance = new ProxyConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Reads fileName through FileUtil, turns the JSON text into a string map with
     * StrUtil.jsonToMap and hands it to PlatformConfig.setMap; when parsing fails, setMap is not
     * reached, the failure is logged and loadConfig carries on with the fields' defaults.
     */
    private static void loadConfigFile(Context context, String fileName) {
        WDLogUtil.d(TAG, "开始解析配置文件数据");
        String strCfg = FileUtil.readFileToString(context, fileName);

        // readFileToString runs outside the try, so only parsing, conversion and setMap failures
        // are caught here.
        try {
            JSONObject configJO = new JSONObject(strCfg);
            Map<String, String> configMap = StrUtil.jsonToMap(configJO);
            PlatformConfig.getInstance().setMap(configMap);
        } catch (Exception e) {
            e.printStackTrace();
            String tip = String.format("parse file %s fail", fileName);
            WDLogUtil.d(TAG, tip);
        }
    }

    /**
     * Must be called before the static getters are trusted. Both files are passed to
     * PlatformConfig before any key is read, so a key present in both ends up with whatever value
     * PlatformConfig keeps after the second setMap call.
     */
    public void loadConfig(Context context) {
        loadConfigFile(context, CONFIG_FILE);
        loadConfigFile(context, CHANNEL_FILE);

        // Unconditional reset: bindMode is never taken from config.
        bindMode = false;

        // Each read below passes the field's current value as getData's fallback argument.
        googlePlusId = PlatformConfig.getInstance().getData("googlePlusId", googlePlusId);

        // Boolean.valueOf yields true only for "true" in any letter case; a value such as "1" or
        // "yes" gives false, as does null.
        debugMode = Boolean.valueOf(PlatformConfig.getInstance().getData("DEBUG_MODE", String.valueOf(debugMode)));
        openCheckPermission = Boolean.valueOf(PlatformConfig.getInstance().getData("OPEN_CHECK_PERMISSION", String.valueOf(openCheckPermission)));

        // Runs after DEBUG_MODE is read so WDLogUtil follows the file's setting; the log lines in
        // loadConfigFile were emitted before this.
        WDLogUtil.setIsDebugMode(debugMode);

        languageModifiable = Boolean.valueOf(PlatformConfig.getInstance().getData("LANGUAGE_MODIFIABLE", String.valueOf(languageModifiable)));

        language = PlatformConfig.getInstance().getData("LANGUAGE", language);

        host = PlatformConfig.getInstance().getData("HOST", host);
        Imghost = PlatformConfig.getInstance().getData("Img_Host", Imghost);

        gameId = PlatformConfig.getInstance().getData("GAME_ID", gameId);

        secretKey = PlatformConfig.getInstance().getData("SECRET_KEY", secretKey);

        partnerId = PlatformConfig.getInstance().getData("PARTNER_ID", partnerId);

        pkgChannel = PlatformConfig.getInstance().getData("PKG_CHANNEL", pkgChannel);

        adChannel = PlatformConfig.getInstance().getData("AD_CHANNEL", adChannel);

        adSubChannel = PlatformConfig.getInstance().getData("AD_SUB_CHANNEL", adSubChannel);

        pluginLogin = PlatformConfig.getInstance().getData("PLUGIN_LOGIN", pluginLogin);

        pluginPay = PlatformConfig.getInstance().getData("PLUGIN_PAY", pluginPay);

        pluginDA = PlatformConfig.getInstance().getData("PLUGIN_DA", pluginDA);

        orientation = PlatformConfig.getInstance().getData("ORIENTATION", orientation);

        useSplash = Boolean.valueOf(PlatformConfig.getInstance().getData("USE_SPLASH", String.valueOf(useSplash)));

        useSingleResPack = Boolean.valueOf(PlatformConfig.getInstance().getData("SINGLE_RES_PACK", String.valueOf(useSingleResPack)));

        googlePayBase64 = PlatformConfig.getInstance().getData("GOOGLEPAY_BASE64_KEY", googlePayBase64);

        adwordsId = PlatformConfig.getInstance().getData("ADWORDS_ID", adwordsId);

        adwordsLabel = PlatformConfig.getInstance().getData("ADWORDS_LABEL", adwordsLabel);

        adwordsValue = PlatformConfig.getInstance().getData("ADWORDS_VALUE", adwordsValue);

        //loadview
        WD_LOADVIEW_STYLE = PlatformConfig.getInstance().getData("WD_LOADVIEW_STYLE", WD_LOADVIEW_STYLE);
        WD_Partner_Type = PlatformConfig.getInstance().getData("WD_Partner_Type", WD_Partner_Type);
        // The config key is Game_Type, which differs from the field name and from the other WD_
        // keys.
        WD_Game_Type = PlatformConfig.getInstance().getData("Game_Type", WD_Game_Type);

    }

    /**
     * Direct lookup in PlatformConfig with an empty-string fallback, so it reaches keys that
     * loadConfig never copies into fields.
     */
    public String getConfig(String key){
        return PlatformConfig.getInstance().getData(key,"");
    }
}
