/*
 * Holds an enumeration of payment types and two integer flags named for the Alipay SDK pay and
 * check operations.
 */
package com.fennerix.proxy.simpleAct.plugin;

public class simplePayManager {
    public enum PayType {
        Alipay,
        UnionPay,
        Alipay_Web,
        Tele_Card,
        Tame_Card,
        Tenpay,
        UNKOWN
    }

    public static final int ALIPAY_SDK_PAY_FLAG = 1;
    public static final int ALIPAY_SDK_CHECK_FLAG = 2;
}
