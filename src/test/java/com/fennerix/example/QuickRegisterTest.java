package com.fennerix.example;

import android.app.Dialog;

import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.AccountInfoActivity_v2;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuickRegisterTest extends AccountTestBase {

    @Test
    public void quickRegisterLogsInTheGeneratedAccountAndShowsItsCard() throws Exception {
        startGame();
        WDSdk.getInstance().login();
        idle();
        click(dialog(), "wd_first_login_regbtn");
        click(dialog(), "wd_btn_quickregister");

        JSONObject data = waitResult(3);
        String account = data.getString("account");
        assertTrue(account, account.matches("wd[0-9]{8}"));
        Dialog card = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AccountInfoActivity_v2 && shown.isShowing()) {
                card = shown;
            }
        }
        assertTrue("no credentials card", card != null);
        assertTrue(text(card, "tvusername").contains(account));
        String password = com.fennerix.proxy.framework.util.UserDateCacheUtil.getPasswordByUsername(game, account);
        assertEquals(8, password.length());
        assertTrue(text(card, "tvuserpwd").contains(password));
    }
}
