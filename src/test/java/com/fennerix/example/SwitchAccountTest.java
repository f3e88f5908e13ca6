/*
 * Registers two accounts on the test server and logs in as the first. The switch-account dialog's
 * switch link must then open the first-login dialog. Logging in there as the second account must
 * give result 3 with that account's uid and name.
 */
package com.fennerix.example;

import android.app.Dialog;

import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.FirstLoginActivity_v2;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SwitchAccountTest extends AccountTestBase {

    @Test
    public void switchLinkReturnsToFirstLoginAndAnotherAccountLogsIn() throws Exception {
        server.addAccount("player05", "secret5", "");
        String uid = server.addAccount("player06", "secret6", "");
        startGame();
        loginAs("player05", "secret5");
        pause();

        WDSdk.getInstance().switchAccount();
        idle();
        click(dialog(), "wd_rl_account_switch");
        Dialog first = dialog();
        // FirstLoginActivity_v2 is a Dialog here, so it comes back from dialog() like any other
        // dialog.
        assertTrue(first instanceof FirstLoginActivity_v2);
        assertTrue(first.isShowing());
        type(first, "wd_et_account", "player06");
        type(first, "wd_et_password", "secret6");
        click(first, "wd_first_login_loginbtn");

        JSONObject data = waitResult(3);
        assertEquals(uid, data.getString("uid"));
        assertEquals("player06", data.getString("account"));
    }
}
