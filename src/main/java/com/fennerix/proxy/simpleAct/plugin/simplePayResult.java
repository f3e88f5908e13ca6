package com.fennerix.proxy.simpleAct.plugin;

/**
 * Pay result that carries a simplePayInfo along with the error code and message.
 */
public class simplePayResult extends simpleBaseResult {

    private simplePayInfo payInfo;

    public simplePayResult(int err, String msg, simplePayInfo payInfo) {
        super(err, msg);
        this.payInfo = payInfo;
    }

    /**
     * Returns the pay info given to the constructor.
     */
    public simplePayInfo getPayInfo() {
        return payInfo;
    }
}
