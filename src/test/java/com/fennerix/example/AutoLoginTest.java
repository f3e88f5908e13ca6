/*
 * Checks that a second start of the game, after a first account login, shows the saved account in
 * the login dialog. Continuing from there logs into the same uid with a new token. Each
 * waitResult(3) removes the result it returns, so the second wait sees only the new login.
 */
package com.fennerix.example;

import android.app.Dialog;

import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class AutoLoginTest extends AccountTestBase {

    @Test
    public void nextStartContinuesWithTheSavedAccount() throws Exception {
        String uid = server.addAccount("player04", "secret4", "");
        startGame();
        JSONObject first = loginAs("player04", "secret4");
        // The pause lets the SDK's 2 s fast-click window pass, so taps in the next start are not
        // dropped.
        pause();

        // The next start: a new game activity inits the SDK and logs in again.
        startGame();
        WDSdk.getInstance().login();
        idle();
        Dialog login = dialog();
        assertEquals("player04", text(login, "wd_tv_account"));
        click(login, "wd_login_continuebtn");

        JSONObject data = waitResult(3);
        assertEquals(uid, data.getString("uid"));
        assertEquals("player04", data.getString("account"));
        assertNotEquals(first.getString("token"), data.getString("token"));
    }
}
