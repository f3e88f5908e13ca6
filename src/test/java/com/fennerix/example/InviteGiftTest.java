/*
 * Reads the player's invite code from the gift page. Three other devices then redeem it by calling
 * the server directly, and on reopening, the page must show 3 gifts. Claiming asks for
 * confirmation, then copies a code starting with GIFT to the clipboard. friendRedeems signs each
 * request with MD5 over the game id, time and secret key. post sends each request as a form and
 * parses the JSON answer.
 */
package com.fennerix.example;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.utils.StringUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.view.slideview.DcSlideView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float menu's gift page: three friends redeem the player's invite code, then the reward is claimed. */
public class InviteGiftTest extends FloatMenuTestBase {

    @Test
    public void inviteRewardIsClaimedAfterThreeFriends() throws Exception {
        startGame();
        loginAsGuest();
        WDSdk.getInstance().enterGame(role("1"));
        DcSlideView menu = openMenu();
        ListView list = menuList(menu);
        // Item 4 of the float menu's list opens the gift page; position and id are both 4.
        list.performItemClick(null, 4, 4);
        // Waiting until the code shows means the redemptions below read a real code rather than an
        // empty field.
        idleUntil(() -> !text(menu, "wd_usercenter_invitecode_tv").isEmpty());
        for (int i = 1; i <= 3; i++) {
            friendRedeems("friend-device-" + i, text(menu, "wd_usercenter_invitecode_tv"));
        }

        // Clicking the item again reloads the page, so its count can reflect the three
        // redemptions.
        list.performItemClick(null, 4, 4);
        idleUntil(() -> "3".equals(text(menu, "wd_usercenter_havegift_num_tv")));
        pause();
        menu.findViewById(id("wd_usercenter_getgift_btn_ll")).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string("wd_get_code_dialog_tips"), shadowOf(confirm).getMessage().toString());
        // Confirming starts the claim, and the copy-success toast below marks its end.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> string("wd_float_toast_copy_giftcode_success").equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("GIFT"));
    }

    /** A friend on another device logs in as a guest and redeems the code, as that friend's SDK asks the server. */
    private void friendRedeems(String device, String code) throws Exception {
        // One timestamp serves both requests and both signs.
        String time = String.valueOf(System.currentTimeMillis());
        String gameId = ProxyConfig.getGameId();
        String key = ProxyConfig.getSecretKey();
        JSONObject guest = post("/visitors/loginByGaid", "device=" + device + "&time=" + time
                + "&sign=" + StringUtil.MD5(gameId + "yah$" + device + "yah$" + time + "@" + key));
        String uid = guest.getJSONObject("data").getString("uid");
        JSONObject redeemed = post("/fb/getNewcomerPackage", "uid=" + uid + "&invite_code=" + code
                + "&time=" + time + "&sign=" + StringUtil.MD5(gameId + "yah$" + time + "@" + key));
        // Code 1 is the success answer the test expects for each redemption.
        assertEquals(1, redeemed.getInt("code"));
    }

    private static JSONObject post(String path, String form) throws Exception {
        // setDoOutput followed by writing the body turns the request into a POST that carries the
        // form.
        HttpURLConnection connection = (HttpURLConnection) new URL(ProxyConfig.getHost() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        // The \A delimiter makes Scanner return the whole response body as one token.
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }
}
