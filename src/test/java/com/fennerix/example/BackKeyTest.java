/*
 * Drives the game's back key. By default it opens an exit confirmation dialog, which cancel
 * closes. Once setIsCpExitGame(true) is set, back instead delivers result code 12 with the
 * logged-in guest's uid and account. A key other than back is not consumed.
 */
package com.fennerix.example;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackKeyTest extends GameTestBase {

    /**
     * Sends a key-down to the game activity's onKeyDown and returns whether the key was consumed.
     */
    private boolean press(int keyCode) {
        return game.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void backOpensTheExitDialogOrGivesCode12WhenTheGameExitsItself() throws Exception {
        startGame();
        JSONObject user = loginAsGuest();

        assertTrue(press(KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // Title, message and positive button are compared with the string resources by name, so
        // the checks follow any text change in the resources.
        assertEquals(ResourcesUtil.getStringFormResouse(game, "wd_exitgame"), shadowOf(exit).getTitle().toString());
        assertEquals(ResourcesUtil.getStringFormResouse(game, "wd_exitgametip"), shadowOf(exit).getMessage().toString());
        assertEquals(ResourcesUtil.getStringFormResouse(game, "wd_sure"),
                exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work queued by the cancel click before checking that the dialog is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());

        WDSdk.getInstance().setIsCpExitGame(true);
        assertTrue(press(KeyEvent.KEYCODE_BACK));
        JSONObject data = waitResult(12);
        assertEquals(user.getString("uid"), data.getString("uid"));
        assertEquals(user.getString("account"), data.getString("account"));

        // Volume-up goes straight to WDSdk.onKeyDown, and the false answer leaves the key to the
        // game.
        assertFalse(WDSdk.getInstance().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
