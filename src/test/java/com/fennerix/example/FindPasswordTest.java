/*
 * Opens find-password from the login dialog after player08 has logged in, and tries it three
 * times. A mismatched email gives wd_emaildiff, an unknown account gives wd_guestaccount, and the
 * matching pair gives wd_sendemailsuccess with the login dialog showing.
 */
package com.fennerix.example;

import android.app.Dialog;

import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.AccountLoginActivity_v2;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class FindPasswordTest extends AccountTestBase {

    @Test
    public void findPasswordSendsTheMailOrTellsTheServersRefusal() {
        server.addAccount("player08", "secret8", "player08@mail.example");
        startGame();
        loginAs("player08", "secret8");
        // Without this pause the SDK would drop the next taps on the login dialog as fast clicks.
        pause();
        WDSdk.getInstance().login();
        idle();
        click(dialog(), "wd_login_findbtn");
        Dialog find = dialog();

        type(find, "wd_et_account", "player08");
        type(find, "wd_et_email", "other@mail.example");
        click(find, "wd_btn_find");
        idleUntil(() -> string("wd_emaildiff").equals(toast()));
        pause();
        type(find, "wd_et_account", "nobody99");
        type(find, "wd_et_email", "player08@mail.example");
        click(find, "wd_btn_find");
        idleUntil(() -> string("wd_guestaccount").equals(toast()));
        pause();
        type(find, "wd_et_account", "player08");
        click(find, "wd_btn_find");
        idleUntil(() -> string("wd_sendemailsuccess").equals(toast()));
        assertTrue(AccountLoginActivity_v2.getInstance().isShowing());
    }
}
