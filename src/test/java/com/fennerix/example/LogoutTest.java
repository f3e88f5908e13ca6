/*
 * Logs in a server account, then logs out. Code 7 must carry that account's uid and name, and the
 * float view must be hidden afterwards.
 */
package com.fennerix.example;

import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.view.floatview.widget.FloatView;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LogoutTest extends AccountTestBase {

    @Test
    public void logoutAnswersCode7WithUidAndAccount() throws Exception {
        // The empty third argument leaves the account without an email.
        String uid = server.addAccount("player07", "secret7", "");
        startGame();
        loginAs("player07", "secret7");

        WDSdk.getInstance().logout();
        JSONObject data = waitResult(7);
        assertEquals(uid, data.getString("uid"));
        assertEquals("player07", data.getString("account"));
        assertFalse(FloatView.getInstance(game).isShown());
    }
}
