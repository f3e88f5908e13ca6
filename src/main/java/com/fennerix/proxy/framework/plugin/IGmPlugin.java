/*
 * Plugin contract with one call, gmH5, taking the pay parameters.
 */
package com.fennerix.proxy.framework.plugin;

import com.fennerix.proxy.framework.bean.WDPayParam;

public interface IGmPlugin {
    public void gmH5(WDPayParam payParam);
}
