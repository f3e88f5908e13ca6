package com.fennerix.example;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;

/** The payment tests' start: the game starts, the player logs in as guest and enters with a role. */
public abstract class PayTestBase extends GameTestBase {

    /** Starts the game, logs in through the first-login dialog's guest button, reports a role. */
    protected JSONObject startLoggedInWithRole() {
        startGame();
        JSONObject user = loginAsGuest();
        enterGame();
        return user;
    }

    protected void enterGame() {
        WDRoleParam role = new WDRoleParam();
        role.setRoleId("r7");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        role.setServerId("s1");
        role.setServerName("Server 1");
        WDSdk.getInstance().enterGame(role);
    }

    /**
     * Its role and server match enterGame's role, r7 on s1, so the pay belongs to the entered
     * role.
     */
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

    /** The query of a page URL as a map (values are sent unencoded). */
    protected static java.util.Map<String, String> query(String url) {
        java.util.Map<String, String> q = new java.util.HashMap<>();
        // Without a '?', indexOf gives -1, so the whole URL is parsed as the query.
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            // Splitting is at the first '=', so a value may itself hold '='. A pair with no '='
            // makes substring(0, -1) throw.
            int eq = pair.indexOf('=');
            q.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return q;
    }

    /** Whether the URL carries sign = md5(gameId yah$ uid yah$ time @ key). */
    protected static boolean signedForUid(java.util.Map<String, String> q) throws Exception {
        String plain = ProxyConfig.getGameId() + "yah$" + q.get("uid") + "yah$" + q.get("time") + "@"
                + ProxyConfig.getSecretKey();
        byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
        // Signum 1 makes the digest read as positive. %032x pads to 32 hex digits, keeping leading
        // zeros, and the compare ignores case.
        return String.format("%032x", new java.math.BigInteger(1, md5)).equalsIgnoreCase(q.get("sign"));
    }
}
