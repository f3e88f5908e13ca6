/*
 * Pays through a wallet app that the test server names for product com.game.gem60. While the
 * wallet package has no launcher activity, pay opens its market page. Once a main activity with a
 * launcher filter is registered, pay starts it with the wallet product, wallet name, game package,
 * type 33 and a JSON payInfo holding uid and order id. The wallet's reply comes back through
 * onNewIntent in the extras walletcode and walletmsg. An empty wallet product id ends in a toast
 * and no activity starts.
 */
package com.fennerix.example;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WalletPayTest extends PayTestBase {

    @Test
    public void walletPay() throws Exception {
        String uid = startLoggedInWithRole().getString("uid");
        server.setWallet("com.game.gem60", "com.wallet.app", "wallet.gem60", "Wallet");

        // Not installed: its market page.
        WDSdk.getInstance().pay(gem60());
        Intent market = waitStarted();
        assertEquals("market://details?id=com.wallet.app", market.getDataString());

        // Installed: its main activity with the pay info.
        ComponentName main = new ComponentName("com.wallet.app", "com.wallet.app.Main");
        // Both the activity and its MAIN/LAUNCHER filter are registered, so the package manager
        // can resolve a launch activity for the package.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(main, launcher);
        WDPayParam pay = gem60();
        WDSdk.getInstance().pay(pay);
        Intent wallet = waitStarted();
        assertEquals(main, wallet.getComponent());
        assertEquals("wallet.gem60", wallet.getStringExtra("WalletProductId"));
        assertEquals("Wallet", wallet.getStringExtra("WalletName"));
        assertEquals(game.getPackageName(), wallet.getStringExtra("gamePackageName"));
        // getIntExtra's default of 0 would make a missing extra fail here.
        assertEquals(33, wallet.getIntExtra("type", 0));
        JSONObject payInfo = new JSONObject(wallet.getStringExtra("payInfo"));
        assertEquals(uid, payInfo.getString("uid"));
        assertEquals(pay.getOrderID(), payInfo.getString("orderID"));

        // The wallet's answer comes back to the game's activity.
        game.onNewIntent(new Intent().putExtra("walletcode", 9).putExtra("walletmsg", "{\"orderid\":\"" + pay.getOrderID() + "\"}"));
        assertEquals(pay.getOrderID(), waitResult(9).getString("orderid"));
        game.onNewIntent(new Intent().putExtra("walletcode", 11).putExtra("walletmsg", "{\"msg\":\"fail\"}"));
        assertEquals("fail", waitResult(11).getString("msg"));

        // An order without the wallet's product id: the wallet cannot be opened.
        server.setWallet("com.game.gem60", "com.wallet.app", "", "Wallet");
        WDSdk.getInstance().pay(gem60());
        idleUntil(() -> string("wd_open_wallet_error").equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Idles until the game has started an activity, then returns it. getNextStartedActivity takes
     * each start off the shadow's queue, so successive calls return successive starts. The
     * one-element array lets the lambda store its result.
     */
    private Intent waitStarted() {
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        return started[0];
    }
}
