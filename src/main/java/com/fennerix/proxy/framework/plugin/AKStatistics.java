package com.fennerix.proxy.framework.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.util.base.WDLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fan-out over the statistics plugins named in ProxyConfig.getPluginDA(). A failing plugin call is
 * logged and does not stop the others.
 */
public class AKStatistics {
    private static AKStatistics instance;
    private final List<IStatistics> plugins = new ArrayList<>();

    private interface Call {
        void run(IStatistics plugin);
    }

    private AKStatistics() {
    }

    public static synchronized AKStatistics getInstance() {
        if (instance == null) {
            instance = new AKStatistics();
        }
        return instance;
    }

    /**
     * Builds each plugin of PLUGIN_DA through its (Activity) or () constructor, once, and inits it.
     */
    public void init(Activity activity) {
        if (!plugins.isEmpty()) {
            return;
        }
        for (String className : ProxyConfig.getPluginDA().split("\\|")) {
            if (className.trim().length() == 0) {
                continue;
            }
            try {
                Class<?> clazz = Class.forName(className.trim());
                IStatistics plugin;
                try {
                    plugin = (IStatistics) clazz.getConstructor(Activity.class).newInstance(activity);
                } catch (NoSuchMethodException e) {
                    plugin = (IStatistics) clazz.getConstructor().newInstance();
                }
                plugins.add(plugin);
            } catch (Exception e) {
                WDLogUtil.e("AKStatistics cannot build " + className + " " + e);
            }
        }
        each(p -> p.initWithKeyAndChannelId(activity, ProxyConfig.getGameId(), ProxyConfig.getAdChannel()));
    }

    private void each(Call call) {
        for (IStatistics plugin : plugins) {
            try {
                call.run(plugin);
            } catch (Exception e) {
                WDLogUtil.e("AKStatistics " + plugin.getClass().getName() + " " + e);
            }
        }
    }

    public void setEvent(String eventName) { each(p -> p.setEvent(eventName)); }

    public void setPayment(String productName, String productId, String transId, String payType, String currency, String amount) {
        each(p -> p.setPayment(productName, productId, transId, payType, currency, amount));
    }

    public void setRegisterWithAccountID(String accountID) { each(p -> p.setRegisterWithAccountID(accountID)); }

    public void setLoginSuccessBusiness(String accountID) { each(p -> p.setLoginSuccessBusiness(accountID)); }

    public void onCreate(Bundle savedInstanceState) { each(p -> p.onCreate(savedInstanceState)); }

    public void onStart() { each(IStatistics::onStart); }

    public void onResume() { each(IStatistics::onResume); }

    public void onPause() { each(IStatistics::onPause); }

    public void onStop() { each(IStatistics::onStop); }

    public void onDestroy() { each(IStatistics::onDestroy); }

    public void onRestart() { each(IStatistics::onRestart); }
}
