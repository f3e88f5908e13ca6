/*
 * Walks the password-change dialog opened from the login dialog's lock icon. A wrong old password
 * and then an unknown account are refused with their toasts. The right old password changes the
 * password and returns to the login dialog with the account filled in. Continuing there logs into
 * the same uid, and a second change made from switchAccount's login dialog leaves the session's
 * uid and token as they were.
 */
package com.fennerix.example;

import android.app.Dialog;

import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.AccountLoginActivity_v2;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class ChangePasswordTest extends AccountTestBase {

    @Test
    public void changedPasswordLogsInAndWrongOldOrUnknownAccountIsRefused() throws Exception {
        String uid = server.addAccount("player09", "secret9", "");
        startGame();
        WDSdk.getInstance().login();
        idle();
        click(dialog(), "wd_iv_password_lock");
        Dialog reset = dialog();

        type(reset, "wd_et_account", "player09");
        type(reset, "wd_et_old_password", "wrong99");
        type(reset, "wd_et_new_password", "newsecret9");
        click(reset, "wd_btn_reset");
        idleUntil(() -> string("wd_oldpwfail").equals(toast()));
        // Each pause lets the SDK's 2 s fast-click window pass; without it the next reset tap
        // would be dropped.
        pause();
        // Only the account changes here: the wrong old password stays typed, and the refusal is
        // wd_withoutuser.
        type(reset, "wd_et_account", "nobody99");
        click(reset, "wd_btn_reset");
        idleUntil(() -> ShadowToast.showedToast(string("wd_withoutuser")));
        pause();
        type(reset, "wd_et_account", "player09");
        type(reset, "wd_et_old_password", "secret9");
        click(reset, "wd_btn_reset");
        idleUntil(() -> string("wd_passwordchangesuccess").equals(toast()));

        Dialog login = AccountLoginActivity_v2.getInstance();
        assertEquals("player09", text(login, "wd_tv_account"));
        pause();
        click(login, "wd_login_continuebtn");
        JSONObject data = waitResult(3);
        assertEquals(uid, data.getString("uid"));

        // Logged in, the player changes the password again (switch account's login dialog, then the
        // lock): the session keeps its uid and token.
        pause();
        WDSdk.getInstance().switchAccount();
        idle();
        click(dialog(), "wd_iv_password_lock");
        Dialog again = dialog();
        type(again, "wd_et_account", "player09");
        type(again, "wd_et_old_password", "newsecret9");
        type(again, "wd_et_new_password", "newsecret10");
        // Clears the toasts shown so far, so the first change's success toast cannot end the wait
        // below.
        ShadowToast.reset();
        click(again, "wd_btn_reset");
        idleUntil(() -> string("wd_passwordchangesuccess").equals(toast()));
        assertEquals(uid, WDSdk.getInstance().getUserData().getUid());
        assertEquals(data.getString("token"), WDSdk.getInstance().getUserData().getSessionid());
    }
}
