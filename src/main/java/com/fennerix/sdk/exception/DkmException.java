package com.fennerix.sdk.exception;

/**
 * Checked failure of the DKM platform set-up (DKMPlatform.initSDK).
 */
public class DkmException extends Exception {

    /**
     * Carries only a message, so the detail of the failure must be put in the text.
     */
    public DkmException(String message) {
        super(message);
    }
}
