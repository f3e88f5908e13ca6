package com.fennerix.example;

import com.fennerix.proxy.openapi.WDSdk;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FacebookBindTest extends LinkTestBase {

    /**
     * A logged-in guest binds the Facebook account of the current token (binding_type 2). Facebook's
     * servers are not here, so its business id lookup fails and the bind goes on without it.
     */
    @Test
    public void fbGameBindBindsFacebookToTheUser() {
        String uid = startAsGuest().optString("uid");
        // The bind uses the current Facebook access token, which is set here.
        facebookToken("fb-2001");
        WDSdk.getInstance().FBGameBind();
        // The bind answers with code 15, as the account bind does.
        waitResult(15);
        // That Facebook account now logs into the guest's uid.
        WDSdk.getInstance().FBGameLogin();
        assertEquals(uid, waitResult(3).optString("uid"));
    }
}
