package com.fennerix.proxy.simpleAct.plugin;

/**
 * Pay info carried by a simplePayResult; the simple channel fills in nothing.
 */
public class simplePayInfo {
}
