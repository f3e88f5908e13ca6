/*
 * Logs in through the first-login dialog's guest button and checks code 3's data. The account is
 * "guest" plus the uid, a token is present, the cache marks a guest login, and the SDK's device id
 * carries the afid_ prefix.
 */
package com.fennerix.example;

import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GuestLoginTest extends AccountTestBase {

    @Test
    public void guestButtonLogsInTheDevicesGuest() throws Exception {
        startGame();
        WDSdk.getInstance().login();
        idle();
        click(dialog(), "wd_tv_bottom_login_guest");

        JSONObject data = waitResult(3);
        // For example, uid 5 must come with account guest5.
        assertEquals("guest" + data.getString("uid"), data.getString("account"));
        assertTrue(data.getString("token").length() > 0);
        assertTrue(UserDateCacheUtil.isGuestLogin(game));
        // The device id the guest was asked for under.
        assertTrue(WDSdk.getInstance().getUUID(), WDSdk.getInstance().getUUID().matches("afid_.+"));
    }
}
