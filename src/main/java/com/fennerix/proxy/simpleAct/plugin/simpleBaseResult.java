package com.fennerix.proxy.simpleAct.plugin;

/**
 * Error code and message of a simple-channel result.
 */
public class simpleBaseResult {

    private int code;
    private String msg;

    public simpleBaseResult(int err, String msg) {
        // The err argument becomes the code that getCode returns.
        this.code = err;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }
}
