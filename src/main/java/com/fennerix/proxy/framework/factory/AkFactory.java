package com.fennerix.proxy.framework.factory;

import android.content.Context;

import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.WDLogUtil;

/**
 * Builds a plugin named in the config through its public (Context) constructor.
 */
public class AkFactory {

    /**
     * @return the plugin, or null for an empty, unknown or failing class name
     */
    public static Object newPlugin(String className) {
        if (className == null || className.length() == 0) {
            return null;
        }
        try {
            // The current activity is preferred; the application context is used only while no
            // activity is set.
            Context context = WDSdk.getInstance().getActivity() != null
                    ? WDSdk.getInstance().getActivity() : WDSdk.getInstance().getApplicationContext();
            // Only a public constructor taking exactly one Context is found; a class without one
            // ends in the catch and yields null.
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            WDLogUtil.e("AkFactory newPlugin failed: " + className + " " + e);
            return null;
        }
    }
}
