/*
 * Drives one guest through Google Play purchases against the billing service PlayBilling installs.
 * A paid purchase answers code 9 with the role's server and role id and leaves nothing owned. A
 * cancelled one answers code 18. A purchase Play still holds for the cancelled order is verified
 * and consumed at the next start. An order with its product id blanked is refused with code 11.
 * Every order starts from the same gem60 parameters for role r7 on server s1.
 */
package com.fennerix.example;

import com.android.vending.billing.InAppBillingService;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GooglePlayPayTest extends PayTestBase {

    @Test
    public void googlePlayPay() throws Exception {
        // Installed before the game starts, so the game's bind reaches this service.
        InAppBillingService play = PlayBilling.install();
        String uid = startLoggedInWithRole().getString("uid");

        // setPayForTests decides whether Play's purchase screen answers as paid, and
        // answerPurchase reads that answer back from the screen's intent.
        play.setPayForTests(true);
        WDSdk.getInstance().pay(gem60());
        PlayBilling.answerPurchase(this);
        JSONObject paid = waitResult(9);
        assertEquals(uid, paid.getString("uid"));
        assertEquals("s1", paid.getString("server_id"));
        assertEquals("r7", paid.getString("roleid"));
        assertFalse(paid.getString("orderid").isEmpty());
        // An empty owned list shows that the paid purchase was consumed once it was verified.
        assertTrue(owned(play).isEmpty());

        // Unpaid (the user cancelled in Play): the cancel code.
        play.setPayForTests(false);
        WDPayParam cancelled = gem60();
        WDSdk.getInstance().pay(cancelled);
        PlayBilling.answerPurchase(this);
        waitResult(18);

        // A purchase of that order that Play made but the game never verified is restored at the
        // next start: verified by the server, then consumed.
        play.setPayForTests(true);
        // The developer payload names the uid and the cancelled order's id, which ties the held
        // purchase to that order.
        play.getBuyIntent(3, game.getPackageName(), "com.game.gem60", "inapp",
                new JSONObject().put("uid", uid).put("orderid", cancelled.getOrderID()).put("partner", "1").toString());
        assertEquals(1, owned(play).size());
        startGame();
        // Waits until the verify and consume done at start have emptied Play's list.
        idleUntil(() -> owned(play).isEmpty());

        // A refused order (no product).
        WDPayParam noProduct = gem60();
        // Only the product id differs from the other orders.
        noProduct.setProductId("");
        WDSdk.getInstance().pay(noProduct);
        assertEquals("获取订单失败", waitResult(11).getString("msg"));
    }

    private static java.util.List<String> owned(InAppBillingService play) {
        // getPurchases with API version 3 and type inapp lists the purchase data strings Play
        // still holds, so the list's size counts unconsumed purchases.
        return play.getPurchases(3, "", "inapp", null)
                .getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
    }
}
