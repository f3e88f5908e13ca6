/*
 * Contract for the plugins that AKStatistics builds and drives. A class must offer a public
 * (Activity) or no-argument constructor. After construction it gets initWithKeyAndChannelId once,
 * with the game id and ad channel. Then come the lifecycle, event, login and payment calls, each
 * wrapped so a thrown Exception is only logged.
 */
package com.fennerix.proxy.framework.plugin;

import android.content.Context;
import android.os.Bundle;

/**
 * A statistics plugin named in PLUGIN_DA.
 */
public interface IStatistics {
    public void initWithKeyAndChannelId(Context context, String key, String channelId);

    public void setRegisterWithAccountID(String accountID);

    public void setLoginSuccessBusiness(String accountID);

    public void setPaymentStart(String productName, String productId, String outTradeNo, String totalAmount, String subject, String body);

    public void exitSdk();

    public void onResume();

    public void onStop();

    public void onCreate(Bundle savedInstanceState);

    public void onStart();

    public void onPause();

    public void onDestroy();

    public void onRestart();

    public void setEvent(String eventName);

    public void setPayment(String productName, String productId, String transId, String payType, String currencyType, String payAmount);
}
