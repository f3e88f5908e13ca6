/*
 * Connects the AppsFlyer SDK to the IStatistics plugin contract and sends game events to it.
 * initWithKeyAndChannelId reads the dev key from PlatformConfig, starts tracking, and registers
 * listeners for purchase validation and conversion data. It also keeps a customer user id and the
 * AppsFlyer UID in config files under AppUtil.CONFIG_PATH, so both stay stable across launches.
 * setEvent and setPayment turn game events into AppsFlyer events using mContext, which is set only
 * by init, so init must run before them. The account, payment-start, exit and lifecycle callbacks
 * only log or do nothing.
 */
package com.fennerix.plugin.analysis.staAppfly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.plugin.IStatistics;
import com.fennerix.proxy.framework.util.AppUtil;
import org.xutils.x;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.PlatformConfig;
import com.fennerix.util.base.WDLogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class staPlugin implements IStatistics {
    private boolean isActive = true;

    /**
     * Set by initWithKeyAndChannelId and passed as the context to every trackEvent call, so it
     * stays null until init has run.
     */
    private Context mContext = null;

    /**
     * Dev key read from the PlatformConfig entry "AppsFlyerID", or an empty string if that entry
     * is missing.
     */
    private String mSta = "";


    public staPlugin(){
    }

    public staPlugin(Activity act){

    }

    @Override
    public void initWithKeyAndChannelId(Context act, String key, String channelId){
        mSta = PlatformConfig.getInstance().getData("AppsFlyerID","");
        mContext = act;
        // IMEI and Android ID collection is turned off before init and startTracking, so these
        // settings are already in place when tracking begins.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        // Init and startTracking use the xUtils application object rather than the act argument,
        // and conversionDataListener receives the attribution results.
        AppsFlyerLib.getInstance().init(mSta, conversionDataListener, x.app());
        AppsFlyerLib.getInstance().startTracking(x.app());
        AppsFlyerLib.getInstance().registerValidatorListener(act, new AppsFlyerInAppPurchaseValidatorListener() {
            public void onValidateInApp() {
                WDLogUtil.d("AppsFlyer_4.8.11", "Purchase validated successfully");
            }

            public void onValidateInAppFailure(String error) {
                WDLogUtil.d("AppsFlyer_4.8.11", "onValidateInAppFailure called: " + error);
            }
        });

        WDLogUtil.d("appflystaPlugin:initWithKeyAndChannelId:"+key+":"+channelId);
        // Deep-link data is sent for WDSdk's current activity, not for the act argument.
        AppsFlyerLib.getInstance().sendDeepLinkData(WDSdk.getInstance().getActivity());

        // If AppsFlyer already holds a customer user id, the block below is skipped and that id is
        // kept.
        String afuserid = AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID);

        String afuserpath = AppUtil.CONFIG_PATH+"WDGlobalAFUserId.cfg";

        // When no id is held, one is restored from WDGlobalAFUserId.cfg, or a new one is created
        // there. On a first launch both are empty, so a random UUID is saved and set. On a later
        // launch the saved UUID is read back and set, so the id never changes.
        if(TextUtils.isEmpty(afuserid)) {
            String loacaluserid = AppUtil.getLocalConfigData(afuserpath,"AppsFlyerUserID","");

            if(TextUtils.isEmpty(loacaluserid)){
                String curuserid = UUID.randomUUID().toString();

                AppUtil.saveLocalConfigData(afuserpath,"AppsFlyerUserID",curuserid);

                AppsFlyerLib.getInstance().setCustomerUserId(curuserid);
            }
            else
            {

                AppsFlyerLib.getInstance().setCustomerUserId(loacaluserid);
            }
        }

        // The AppsFlyer UID is cached once in WDGlobalAFId.cfg under the key "AppsFlyerID". It is
        // written only while that entry is empty, so the first value read is the one kept.
        String path = AppUtil.CONFIG_PATH+"WDGlobalAFId.cfg";
        String key_data = "AppsFlyerID";
        String localData = AppUtil.getLocalConfigData(path,key_data,"");
        if(TextUtils.isEmpty(localData)) {
            String afid = AppsFlyerLib.getInstance().getAppsFlyerUID(act);
            AppUtil.saveLocalConfigData(path,key_data,afid);
        }
    }

    @Override
    public void setRegisterWithAccountID(String accountID) {
        WDLogUtil.d("appflystaPlugin:setRegisterWithAccountID:"+accountID);
    }

    @Override
    public void setLoginSuccessBusiness(String accountID) {
        WDLogUtil.d("appflystaPlugin:setLoginSuccessBusiness:"+accountID);
    }

    @Override
    public void setPaymentStart(String ProduectName, String ProductId, String out_trade_no, String total_amount, String subject, String body) {
        WDLogUtil.d("appflystaPlugin:setPaymentStart:"+out_trade_no+":"+total_amount+":"+subject+":"+body);
    }

    @Override
    public void exitSdk() {
        WDLogUtil.d("appflystaPlugin:exitSdk:");
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void setEvent(String levelName) {
        // One map is shared by both branch chains below. Any af_level added for roleUpLevel also
        // goes out with the generic event at the end. levelName must be non-null, because equals
        // is called on it.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // Only role levels 30, 50 and 100 send af_level_achieved. For example, level 50 sends
        // af_level_achieved with {af_level: 50}. Level 42 sends nothing here. Either way,
        // "roleUpLevel" then falls into the final else and is tracked under its own name with the
        // same map.
        if(levelName.equals("roleUpLevel")){
            if(ProxyConfig.getInstance().getUserData()!=null) {
                if(ProxyConfig.getInstance().getUserData().getUser_roleLevel() == 30){
                    eventValue.put("af_level", ProxyConfig.getInstance().getUserData().getUser_roleLevel());
                    AppsFlyerLib.getInstance().trackEvent(mContext, "af_level_achieved", eventValue);
                }else if(ProxyConfig.getInstance().getUserData().getUser_roleLevel() == 50){
                    eventValue.put("af_level", ProxyConfig.getInstance().getUserData().getUser_roleLevel());
                    AppsFlyerLib.getInstance().trackEvent(mContext, "af_level_achieved", eventValue);
                }
                else if(ProxyConfig.getInstance().getUserData().getUser_roleLevel() == 100){
                    eventValue.put("af_level", ProxyConfig.getInstance().getUserData().getUser_roleLevel());
                    AppsFlyerLib.getInstance().trackEvent(mContext, "af_level_achieved", eventValue);
                }
            }
        }

        // Maps the registration event to af_complete_registration, with the method fixed to the
        // text "Registration".
        if(levelName.equals("Registration")){
            eventValue.put("af_registration_method", "Registration");
            AppsFlyerLib.getInstance().trackEvent(mContext, "af_complete_registration", eventValue);
        }
        else if(levelName.equals("newRole_finishguide")){
            eventValue.put("af_success", "success");
            eventValue.put("af_content_id", ProxyConfig.getContentId());
            eventValue.put("af_content", ProxyConfig.getContent());
            AppsFlyerLib.getInstance().trackEvent(mContext, "af_tutorial_completion", eventValue);
        }
        else {
            // Any other name, including roleUpLevel, is sent unchanged as a custom event.
            AppsFlyerLib.getInstance().trackEvent(mContext, levelName, eventValue);
        }
        WDLogUtil.d("appflystaPlugin:setEvent:"+levelName);
    }

    @Override
    public void setPayment(String ProduectName, String ProductId, String transId, String payType, String currencyType, String payAmount) {

        // payAmount is passed as its original string for af_revenue, not parsed. transId is sent
        // as the content id and payType as the content type.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", payAmount);
        eventValue.put("af_content_type", payType);
        eventValue.put("af_content_id", transId);
        eventValue.put("af_currency", currencyType);
        AppsFlyerLib.getInstance().trackEvent(mContext, "af_purchase", eventValue);

        WDLogUtil.d("appflystaPlugin:setPayment:"+transId+":"+payType+":"+currencyType+":"+payAmount);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mContext == null) {
            return;
        }
    }

    /**
     * Install conversion data is logged as one attribute per line. App-open attribution is
     * ignored, and both kinds of failure are only logged.
     */
    AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
        //获取归因数据
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            for (String attrName : conversionData.keySet()) {
                WDLogUtil.d("AppsFlyer_4.8.11", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }
        }

        @Override
        public void onInstallConversionFailure(String errorMessage) {
            WDLogUtil.d("AppsFlyer_4.8.11", "error getting conversion data: " + errorMessage);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> conversionData) {
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            WDLogUtil.d("AppsFlyer_4.8.11","error onAttributionFailure : " + errorMessage);
        }
    };
}
