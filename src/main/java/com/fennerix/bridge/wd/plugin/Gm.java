/*
 * Plugin that forwards each gmH5 request, with its payment parameters unchanged, to the DKMSDK
 * singleton; the constructor's context is not kept.
 */
package com.fennerix.bridge.wd.plugin;

import android.content.Context;

import com.fennerix.bridge.wd.DKMSDK;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.plugin.IGmPlugin;

public class Gm implements IGmPlugin {

    public Gm(Context context) {
    }

    @Override
    public void gmH5(WDPayParam wdPayParam) {
        DKMSDK.getInstance().gmH5(wdPayParam);
    }
}
