/*
 * Plugin contract with one call, homeUrl, taking a URL.
 */
package com.fennerix.proxy.framework.plugin;

public interface IURLPlugin {
    public void homeUrl(String url);
}
