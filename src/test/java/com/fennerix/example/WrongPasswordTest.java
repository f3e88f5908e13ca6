/*
 * Saves a local login for player02 with a password the server does not take, then runs login and
 * continues with the saved account. The refusal must raise an alert with the wd_inputpwerr
 * message. Its positive button must open the find-password dialog, and no result must reach the
 * game.
 */
package com.fennerix.example;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.AutoLoginLogic;
import com.fennerix.sdk.activity.FindPasswordActivity_v2;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WrongPasswordTest extends AccountTestBase {

    @Test
    public void wrongSavedPasswordShowsTheAlertWhoseRecoverButtonOpensFindPassword() {
        String uid = server.addAccount("player02", "secret2", "");
        startGame();
        // This device saved player02 with a password the server no longer takes.
        AKHttpUtil.saveLocalUserInfo(game, uid, "player02", "oldsecret", "", "", "", "", "0", "3", "", true);
        AutoLoginLogic.setFirstRegister(false);
        WDSdk.getInstance().login();
        idle();
        click(dialog(), "wd_login_continuebtn");
        // The alert comes only after the login request is answered, so one idle is not enough; the
        // test waits until an alert exists.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("wd_inputpwerr"), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(FindPasswordActivity_v2.getInstance().isShowing());
        // An empty list shows that the refused auto-login sent no callback to the game.
        assertTrue(game.results.isEmpty());
    }
}
