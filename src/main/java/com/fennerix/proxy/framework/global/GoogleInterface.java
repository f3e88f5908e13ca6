package com.fennerix.proxy.framework.global;

import com.fennerix.plugin.pay.google.util.Purchase;

/**
 * Listeners of GoogleOpenApi. Code 1 is success.
 */
public class GoogleInterface {

    /** 1 = the billing service is ready. */
    public interface OnGoogleInitListener {
        /**
         * A 0 comes with a reason text in info.
         */
        void onGoogleInitFinished(int resultCode, String info);
    }

    /** purchase is set only for a paid purchase the server accepted. */
    public interface OnGooglePayListener {
        /**
         * resultCode is AkListener.FAIL when Play returned no usable purchase; otherwise it is the
         * server's verify status.
         */
        void onGooglePayFinished(int resultCode, Purchase purchase);
    }

    /** Once per owned purchase found at restore: the server's code and the purchase JSON. */
    public interface OnGoogleRestoreOrderListener {
        void onGoogleRestoreOrderFinished(int resultCode, String info);
    }
}
