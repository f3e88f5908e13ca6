/*
 * Logs in through Facebook twice. The first login uses a current access token and gives account
 * fb_fb-1001 with one fbLoginLog report. The second, with the token cleared, reaches the same uid
 * and sends no further report.
 */
package com.fennerix.example;

import com.facebook.AccessToken;
import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FacebookLoginTest extends LinkTestBase {

    @Test
    public void facebookTokenThenCachedIdsLogIn() throws Exception {
        startGame();
        facebookToken("fb-1001");
        WDSdk.getInstance().FBGameLogin();
        JSONObject user = waitResult(3);
        assertEquals("fb_fb-1001", user.getString("account"));
        assertEquals(1, server.reports("/statistics/fbLoginLog").size());

        // No token now: only the cached Facebook ids (/user/newFacebookLogin) can log in.
        AccessToken.setCurrentAccessToken(null);
        WDSdk.getInstance().FBGameLogin();
        assertEquals(user.getString("uid"), waitResult(3).getString("uid"));
        assertEquals(1, server.reports("/statistics/fbLoginLog").size());
    }
}
