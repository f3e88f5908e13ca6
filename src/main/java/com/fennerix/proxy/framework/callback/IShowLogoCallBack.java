package com.fennerix.proxy.framework.callback;

/**
 * Told when the splash logo ends: "SHOW_LOGO_END_WITH_LOGO" or "SHOW_LOGO_END_WITHOUT_LOGO", code 0.
 */
public interface IShowLogoCallBack {
    /**
     * Tell the two endings apart by msg; code is 0 in both.
     */
    void onFinished(String msg, int code);
}
