/*
 * Sends IStatistics calls to Facebook App Events. initWithKeyAndChannelId initializes the SDK from
 * WDSdk's current activity, activates the app and creates the shared logger. onResume and onPause
 * then activate and deactivate the app as the game moves to and from the foreground. setEvent,
 * setPayment and the log helpers all write through that logger, so they depend on init having run
 * first.
 */
package com.fennerix.plugin.analysis.staFacebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.fennerix.proxy.framework.plugin.IStatistics;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.WDLogUtil;

import java.math.BigDecimal;
import java.util.Currency;

public class staPlugin implements IStatistics {
    private boolean isActive = true;
    /**
     * Null until initWithKeyAndChannelId runs. setPayment skips logging while it is null, but
     * setEvent and the log helpers need it to be set.
     */
    AppEventsLogger logger = null;
    public staPlugin(){
    }

    public staPlugin(Activity act){

    }

    @Override
    public void initWithKeyAndChannelId(Context act, String key, String channelId){
        // The SDK context comes from the application context of WDSdk's activity, not from the act
        // argument. The key is only logged.
        FacebookSdk.sdkInitialize(WDSdk.getInstance().getActivity().getApplicationContext());
        AppEventsLogger.activateApp(WDSdk.getInstance().getActivity());
        logger = AppEventsLogger.newLogger(WDSdk.getInstance().getActivity());

        WDLogUtil.d("FacebookstaPlugin:initWithKeyAndChannelId:"+key+":"+channelId);

    }

    @Override
    public void setRegisterWithAccountID(String accountID) {
        WDLogUtil.d("FacebookstaPlugin:setRegisterWithAccountID:"+accountID);
    }

    @Override
    public void setLoginSuccessBusiness(String accountID) {
        WDLogUtil.d("FacebookstaPlugin:setLoginSuccessBusiness:"+accountID);
    }

    @Override
    public void setPaymentStart(String ProduectName, String ProductId, String out_trade_no, String total_amount, String subject, String body) {
        WDLogUtil.d("FacebookstaPlugin:setPaymentStart:"+out_trade_no+":"+total_amount+":"+subject+":"+body);
    }

    @Override
    public void exitSdk() {
        WDLogUtil.d("FacebookstaPlugin:exitSdk:");


    }

    @Override
    public void onResume() {
        // activateApp is called only when WDSdk currently has an activity, and that activity is
        // fetched again for the call.
        Activity act = WDSdk.getInstance().getActivity();
        if( act != null) {
            AppEventsLogger.activateApp(WDSdk.getInstance().getActivity());

        }
        WDLogUtil.d("FacebookstaPlugin:onResume:");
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
        // Matches the activation in onResume, so time spent in the background is ended for App
        // Events.
        AppEventsLogger.deactivateApp(WDSdk.getInstance().getActivity());

        WDLogUtil.d("FacebookstaPlugin:onPause:");


    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void setEvent(String levelName) {

        // Every name is logged as-is. "Registration" also records the standard registration event,
        // so two events are sent for it.
        logger.logEvent(levelName);
        if(levelName.equals("Registration"))
        {
            logCompletedRegistrationEvent(levelName);
        }
        WDLogUtil.d("FacebookstaPlugin:setEvent:"+levelName);
    }

    @Override
    public void setPayment(String ProduectName, String ProductId, String transId, String payType, String currencyType, String payAmount){
        // Parsing runs before the logger check, so a non-numeric or null payAmount throws even
        // when no logger exists. The decimal text is kept exactly: "19.99" stays 19.99.
        BigDecimal Amount = new BigDecimal(payAmount);
        if (logger != null)
        {
            // Currency.getInstance needs an ISO 4217 code such as "USD" and throws
            // IllegalArgumentException for an unknown code.
            logger.logPurchase(Amount, Currency.getInstance(currencyType));
        }
        WDLogUtil.d("FacebookstaPlugin:setPayment:"+transId+":"+payType+":"+currencyType+":"+payAmount);
    }



    /**
     * When called from setEvent, registrationMethod is always "Registration", which is stored as
     * fb_registration_method.
     */
    public void logCompletedRegistrationEvent(String registrationMethod) {
        Bundle parameters = new Bundle();

        // 定义注册方法
        parameters.putString("fb_registration_method", registrationMethod);
        logger.logEvent("fb_mobile_complete_registration", parameters);
    }

    /**
     * 记录启动支付流程的事件
     *
     * @param contentData 与此事件关联的数据
     * @param contentId 内容ID
     * @param contentType 数据类型
     * @param numItems 买的物品的数量
     * @param paymentInfoAvailable 表示用户是否输入了支付信息
     * @param currency 货币类型
     * @param totalPrice 此次交易的总金额
     */
    public void logInitiatedCheckoutEvent(String contentData, String contentId, String contentType, int numItems, boolean paymentInfoAvailable, String currency, double totalPrice) {
        Bundle parameters = new Bundle();

        parameters.putString("fb_content", contentData);
        parameters.putString("fb_content_id", contentId);
        parameters.putString("fb_content_type", contentType);
        parameters.putInt("fb_num_items", numItems);
        // The boolean is stored as an int, so true becomes 1 and false becomes 0. totalPrice is
        // sent as the event's value to sum, not inside the bundle.
        parameters.putInt("fb_payment_info_available", paymentInfoAvailable ? 1 : 0);
        parameters.putString("fb_currency", currency);

        logger.logEvent("fb_mobile_initiated_checkout", totalPrice, parameters);
    }


    /**
     * 记录玩家等级达成的事件。
     *
     * @param level 玩家当前的等级。
     */
    public void logAchievedLevelEvent(String level) {
        // The level is stored as a string under fb_level. This helper also writes a debug log
        // line, which the checkout helper does not.
        Bundle parameters = new Bundle();

        parameters.putString("fb_level", level);

        logger.logEvent("fb_mobile_level_achieved", parameters);
        WDLogUtil.d("FacebookstaPlugin:logAchievedLevelEvent:"+level);
    }

}
