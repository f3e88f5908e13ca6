/*
 * Checks two bind refusals after the guest has bound binder01 (code 15). A second bind shows
 * wd_accounthasbound once and keeps the bind screen open. A Facebook user asking for the name
 * binder01 gets wd_binduse, and no result reaches the game.
 */
package com.fennerix.example;

import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.BindAccountActivity_v2;
import com.fennerix.sdk.activity.BindOtherActivity_v2;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BindRefusalTest extends LinkTestBase {

    @Test
    public void aSecondBindOrATakenNameIsRefused() throws Exception {
        startAsGuest();
        BindAccountActivity_v2 first = bindAccount("binder01", "secret01");
        waitResult(15);
        idleUntil(() -> !first.isShowing());

        // The guest already has an account bound: 515, told once.
        ShadowToast.reset();
        BindAccountActivity_v2 second = bindAccount("binder02", "secret02");
        idleUntil(() -> ShadowToast.showedToast(string("wd_accounthasbound")));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(second.isShowing());

        // Back, close, and another user (Facebook) asks for the guest's bound name: 511.
        click(second, "wd_iv_back");
        click(BindOtherActivity_v2.getInstance(), "wd_iv_close");
        facebookToken("fb-binder");
        WDSdk.getInstance().FBGameLogin();
        waitResult(3);
        BindAccountActivity_v2 taken = bindAccount("binder01", "secret03");
        idleUntil(() -> ShadowToast.showedToast(string("wd_binduse")));
        assertTrue(taken.isShowing());
        // The Facebook login's code 3 was already removed by waitResult, so an empty list shows
        // the refused bind sent no result.
        assertTrue(game.results.isEmpty());
    }
}
