package com.fennerix.example;

import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;

/** The payment jobs' start: the game starts, the player logs in as guest and enters with a role. */
public abstract class PayTestBase extends GameTestBase {

    /** Starts the game, logs in through the first-login dialog's guest button, reports a role. */
    protected JSONObject startLoggedInWithRole() {
        startGame();
        WDSdk.getInstance().login();
        idleUntil(() -> dialog() != null && dialog().isShowing());
        click(dialog(), "wd_tv_bottom_login_guest");
        JSONObject user = waitResult(3);
        WDRoleParam role = new WDRoleParam();
        role.setRoleId("r7");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setServerId("s1");
        role.setServerName("Server 1");
        WDSdk.getInstance().enterGame(role);
        return user;
    }

    protected static WDPayParam gem60() {
        WDPayParam pay = new WDPayParam();
        pay.setProductId("com.game.gem60");
        pay.setProductName("60 gems");
        pay.setPrice(0.99f);
        pay.setCpBill("cp-1");
        pay.setServerId("s1");
        pay.setServerName("Server 1");
        pay.setRoleId("r7");
        pay.setRoleName("Hero");
        pay.setRoleLevel("12");
        return pay;
    }
}
