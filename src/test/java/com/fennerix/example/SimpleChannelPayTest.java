/*
 * Runs the test channel's pay plugin four times on one order of 0.99 for role-7 on s1. Without
 * enterGame, pay only shows an alert whose title is checked, and no result reaches the game. After
 * enterGame, the neutral button picks a client-side simulation: its positive answer gives code 9
 * with the order's fields, and its neutral answer gives 11. Last, the positive button starts the
 * channel's own pay, which the test finishes by calling the login activity's callback itself.
 */
package com.fennerix.example;

import android.content.DialogInterface;
import android.os.Looper;

import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.proxy.simpleAct.simpleLoginAct;
import com.fennerix.proxy.simpleAct.plugin.simplePayResult;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test channel: simplePayPlugin refuses without an entered role, then the simulated pay and the channel's pay. */
public class SimpleChannelPayTest extends SimpleChannelTestBase {

    @Test
    public void payRefusedWithoutRoleThenSimulated() throws Exception {
        startGame();
        WDPayParam pay = new WDPayParam();
        pay.setOrderID("cp-order-1");
        pay.setRoleId("role-7");
        pay.setServerId("s1");
        pay.setPrice(0.99f);

        WDSdk.getInstance().pay(pay);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("角色收集接口漏了！", shadowOf((android.app.AlertDialog) dialog()).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // An empty results list shows that the refused pay sent no callback to the game.
        assertTrue(game.results.isEmpty());

        WDRoleParam role = new WDRoleParam();
        role.setRoleId("role-7");
        role.setServerId("s1");
        WDSdk.getInstance().enterGame(role);
        WDSdk.getInstance().pay(pay);
        shadowOf(Looper.getMainLooper()).idle();
        press(DialogInterface.BUTTON_NEUTRAL);   // client-side simulated pay
        press(DialogInterface.BUTTON_POSITIVE);  // pay succeeded
        // The simulated success carries the order under orderid, the role under roleid and the
        // server under server_id.
        JSONObject paid = waitResult(9);
        assertEquals("cp-order-1", paid.getString("orderid"));
        assertEquals("role-7", paid.getString("roleid"));
        assertEquals("s1", paid.getString("server_id"));

        WDSdk.getInstance().pay(pay);
        shadowOf(Looper.getMainLooper()).idle();
        press(DialogInterface.BUTTON_NEUTRAL);
        press(DialogInterface.BUTTON_NEUTRAL);   // pay failed
        waitResult(11);
        // After waitResult(11) the list is empty, so the failed simulated pay left only that one
        // result.
        assertTrue(game.results.isEmpty());

        // The channel's pay: its pay callback tells the game 9 with the order.
        WDSdk.getInstance().pay(pay);
        shadowOf(Looper.getMainLooper()).idle();
        press(DialogInterface.BUTTON_POSITIVE);
        // A simplePayResult with code 1, passed to the registered callback, makes the plugin
        // report 9 to the game. That result keys the order as orderNo, not orderid as the
        // simulated pay does.
        simpleLoginAct.getInstance().getCallBack().onCallback(new simplePayResult(1, "", null));
        assertEquals("cp-order-1", waitResult(9).getString("orderNo"));
    }
}
