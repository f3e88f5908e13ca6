/*
 * Registers on the first-login dialog's register page, first with a name the server already holds,
 * which shows the 511 message in the dialog. The second try uses a free name and an email; it logs
 * in with code 3 and sets the cached passport.
 */
package com.fennerix.example;

import android.app.Dialog;

import com.fennerix.proxy.framework.util.AKHttpApi;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AccountTestBase {

    @Test
    public void registerLogsInTheNewAccountAndRefusesATakenName() throws Exception {
        server.addAccount("taken01", "secret1", "");
        startGame();
        WDSdk.getInstance().login();
        idle();
        click(dialog(), "wd_first_login_regbtn");
        Dialog register = dialog();
        type(register, "wd_et_account", "taken01");
        // The password is not typed again, so the second attempt reuses it and only changes the
        // name and adds an email.
        type(register, "wd_et_password", "secret3");
        click(register, "wd_btn_register");
        // The message line fills once the server's refusal arrives.
        idleUntil(() -> !text(register, "wd_tv_message").isEmpty());
        assertEquals(AKHttpApi.ErroCodeMsg(511), text(register, "wd_tv_message"));

        pause();
        type(register, "wd_et_account", "player03");
        type(register, "wd_et_email", "player03@mail.example");
        click(register, "wd_btn_register");
        JSONObject data = waitResult(3);
        assertEquals("player03", data.getString("account"));
        assertTrue(data.getString("token").length() > 0);
        assertEquals("player03", AppUtil.getUserData().getPassport());
        assertTrue(game.results.isEmpty());
    }
}
