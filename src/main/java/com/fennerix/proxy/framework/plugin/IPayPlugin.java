/*
 * Plugin contract with two entry points, pay and wapPay, taking the same parameters.
 */
package com.fennerix.proxy.framework.plugin;

import com.fennerix.proxy.framework.bean.WDPayParam;

public interface IPayPlugin {
    public void pay(WDPayParam payParam);

    public void wapPay(WDPayParam payParam);
}
