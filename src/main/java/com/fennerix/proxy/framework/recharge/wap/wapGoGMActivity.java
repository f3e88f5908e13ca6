package com.fennerix.proxy.framework.recharge.wap;

/**
 * Customer service / GM page (AKHttpUtil.getWebGm) in a full-screen WebView; it behaves like
 * HomeUrlActivity and is started with the same "wapurl" extra.
 */
public class wapGoGMActivity extends HomeUrlActivity {
}
