package com.fennerix.proxy.framework.recharge;

/**
 * Holds the confirm listener of the dialogs built by DkmpsdkGameDialogHelper.
 */
public class DkmpsdkAlertDailog {

    /**
     * Only the confirm button calls this; cancel never does.
     */
    public interface GameDialogListener {
        /** Called when the user confirms. */
        void onclick();
    }
}
