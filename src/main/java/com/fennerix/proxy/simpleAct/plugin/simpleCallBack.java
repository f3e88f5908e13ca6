/*
 * Callback contract that hands a simpleBaseResult subtype back to its listener.
 */
package com.fennerix.proxy.simpleAct.plugin;

public interface simpleCallBack<T extends simpleBaseResult> {
    public void onCallback(T baseResult);
}
