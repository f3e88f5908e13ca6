/*
 * Checks that a guest binding binder01 gets bind result code 15, after which the bind screen
 * closes and the latest toast is wd_accountbindsuccess.
 */
package com.fennerix.example;

import com.fennerix.sdk.activity.BindAccountActivity_v2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class BindTest extends LinkTestBase {

    @Test
    public void gotoBindBindsAnAccountToTheGuest() throws Exception {
        startAsGuest();
        BindAccountActivity_v2 bind = bindAccount("binder01", "secret01");
        waitResult(15);
        idleUntil(() -> !bind.isShowing());
        assertEquals(string("wd_accountbindsuccess"), ShadowToast.getTextOfLatestToast());
    }
}
