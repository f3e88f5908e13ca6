package com.fennerix.example;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.openapi.WDApplication;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.PlatformConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The example game's Application with a config that selects the test channel: the shipped config
 * files, with PLUGIN_LOGIN and PLUGIN_PAY naming the simpleAct plugins (and DEBUG_MODE off, which
 * the test channel turns on itself). WDSdk then starts from that merged config as from the files.
 */
public class SimpleChannelApplication extends WDApplication {

    @Override
    public void onCreate() {
        // Reads the shipped config files from the real assets, before the channel map and the SDK
        // start.
        ProxyConfig.getInstance().loadConfig(this);
        Map<String, String> channel = new HashMap<String, String>();
        channel.put("PLUGIN_LOGIN", "com.fennerix.proxy.simpleAct.plugin.simpleUserPlugin");
        channel.put("PLUGIN_PAY", "com.fennerix.proxy.simpleAct.plugin.simplePayPlugin");
        channel.put("DEBUG_MODE", "false");
        PlatformConfig.getInstance().setMap(channel);
        // As WDApplication.onCreate, through a context without the config files, so that loadConfig
        // keeps the merged config.
        WDSdk.getInstance().applicationOnCreate(new ContextWrapper(this) {
            @Override
            public AssetManager getAssets() {
                // System assets hold none of the game's config files, so loadConfig has nothing to
                // read over the merged config.
                return Resources.getSystem().getAssets();
            }
        }, this);
    }
}
