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
        String uid = startLoggedInWithRole().getString("uid");

        InAppBillingService.setPayForTests(true);
        WDSdk.getInstance().pay(gem60());
        JSONObject paid = waitResult(9);
        assertEquals(uid, paid.getString("uid"));
        assertEquals("s1", paid.getString("server_id"));
        assertEquals("r7", paid.getString("roleid"));
        assertFalse(paid.getString("orderid").isEmpty());
        assertTrue(owned().isEmpty());

        // Unpaid (the user cancelled in Play): the cancel code.
        InAppBillingService.setPayForTests(false);
        WDPayParam cancelled = gem60();
        WDSdk.getInstance().pay(cancelled);
        waitResult(18);

        // A purchase of that order that Play made but the game never verified is restored at the
        // next start: verified by the server, then consumed.
        InAppBillingService.setPayForTests(true);
        new InAppBillingService().buy(game.getPackageName(), "com.game.gem60", "inapp",
                new JSONObject().put("uid", uid).put("orderid", cancelled.getOrderID()).put("partner", "1").toString());
        assertEquals(1, owned().size());
        startGame();
        idleUntil(() -> owned().isEmpty());

        // A refused order (no product).
        WDPayParam noProduct = gem60();
        noProduct.setProductId("");
        WDSdk.getInstance().pay(noProduct);
        assertEquals("获取订单失败", waitResult(11).getString("msg"));
    }

    private static java.util.List<String> owned() {
        return new InAppBillingService().getPurchases(3, "", "inapp", null)
                .getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
    }
}
