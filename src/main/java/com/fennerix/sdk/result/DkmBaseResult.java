package com.fennerix.sdk.result;

/**
 * Result code and message of a DKM platform call.
 */
public class DkmBaseResult {

    private int code;
    private String msg;

    /**
     * Both values are fixed at construction; there are no setters.
     */
    public DkmBaseResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }
}
