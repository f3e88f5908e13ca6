/*
 * Checks that the whole text matches Android's email-address pattern.
 */
package com.fennerix.proxy.framework.util;

import android.util.Patterns;

public class VerifyUtil {

    public static boolean isEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
