/*
 * Quick register, from the first-login dialog's register page, creates an account named wd plus
 * eight digits and logs it in with code 3. It then shows a card dialog with the name and the
 * eight-character saved password. The card's snapshot is read back from the file the first
 * broadcast intent points at, and it must be at least as wide as the tip text.
 */
package com.fennerix.example;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.AccountInfoActivity_v2;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuickRegisterTest extends AccountTestBase {

    @Test
    public void quickRegisterLogsInTheGeneratedAccountAndShowsItsCard() throws Exception {
        // Mounted external storage lets the snapshot be saved to the gallery.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startGame();
        WDSdk.getInstance().login();
        idle();
        click(dialog(), "wd_first_login_regbtn");
        click(dialog(), "wd_btn_quickregister");

        JSONObject data = waitResult(3);
        String account = data.getString("account");
        // For example, wd12345678 matches; the account is passed as the failure message so a
        // mismatch shows it.
        assertTrue(account, account.matches("wd[0-9]{8}"));
        Dialog card = null;
        // Takes the last showing AccountInfoActivity_v2 among all shown dialogs as the card.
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

        // The card's snapshot, saved to the gallery, is wide enough for its texts.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        // The first broadcast's data URI gives the saved image's file path.
        BufferedImage snapshot = ImageIO.read(new File(scan.getData().getPath()));
        TextView tip = (TextView) view(card, "tvtip");
        // measureText gives the tip's width in pixels with its own paint, the least width that
        // holds it on one line.
        assertTrue(snapshot.getWidth() >= tip.getPaint().measureText(tip.getText().toString()));
    }
}
