/*
 * Payment plugin that forwards requests to the DKMSDK singleton. pay also passes the activity read
 * from WDSdk at call time, while wapPay passes only the parameters. The constructor's context is
 * ignored.
 */
package com.fennerix.bridge.wd.plugin;

import android.content.Context;

import com.fennerix.bridge.wd.DKMSDK;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.plugin.IPayPlugin;
import com.fennerix.proxy.openapi.WDSdk;

public class Pay implements IPayPlugin {

    public Pay(Context context) {
    }

    @Override
    public void pay(WDPayParam wdPayParam) {
        DKMSDK.getInstance().pay(WDSdk.getInstance().getActivity(), wdPayParam);
    }

    @Override
    public void wapPay(WDPayParam wdPayParam){
        DKMSDK.getInstance().wapPay(wdPayParam);
    }
}
