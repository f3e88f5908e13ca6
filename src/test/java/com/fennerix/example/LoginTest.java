/*
 * Logs in an account the stub server holds, then checks code 3's data and what the SDK keeps
 * afterwards. The data carries the uid, the account, a 32-character token, review 0 and empty
 * fb_info. The SDK also holds the cached passport and the saved password, and shows the float
 * view.
 */
package com.fennerix.example;

import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.sdk.view.floatview.widget.FloatView;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AccountTestBase {

    @Test
    public void accountLoginAnswersCode3AndSavesTheAccount() throws Exception {
        String uid = server.addAccount("player01", "secret1", "player01@mail.example");
        startGame();
        JSONObject data = loginAs("player01", "secret1");
        assertEquals(uid, data.getString("uid"));
        assertEquals("player01", data.getString("account"));
        assertEquals(32, data.getString("token").length());
        assertEquals(0, data.getInt("review"));
        assertEquals("", data.getString("fb_info"));
        assertEquals("player01", AppUtil.getUserData().getPassport());
        assertEquals("secret1", UserDateCacheUtil.getPasswordByUsername(game, "player01"));
        // The float view must be showing once the login succeeds.
        assertTrue(FloatView.getInstance(game).isShown());
    }
}
