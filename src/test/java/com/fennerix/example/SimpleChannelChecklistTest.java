/*
 * Starts the game on the test channel, enters a role, then answers the Facebook invite and share
 * dialogs. It checks that each listener gets the code for the button pressed. Then it opens the
 * float menu's checklist and reads its message. In that message each entry point's name is
 * followed by a colon, a newline and true or false, so each assertion looks for one such
 * substring.
 */
package com.fennerix.example;

import android.content.DialogInterface;
import android.os.Looper;

import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.openapi.WDSdk;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test channel: the FB test dialogs answer their listeners; the float menu's checklist shows the calls made. */
public class SimpleChannelChecklistTest extends SimpleChannelTestBase {

    @Test
    public void checklistShowsTheCallsMade() throws Exception {
        startGame();
        WDRoleParam role = new WDRoleParam();
        role.setRoleId("role-7");
        // This enterGame call is why the checklist below shows enterGame as true.
        WDSdk.getInstance().enterGame(role);
        final List<String> answers = new ArrayList<String>();
        WDSdk.getInstance().FBGameInvite("https://app.link", "https://app.link/p.png",
                new FacebookInterface.OnFacebookGameInviteListener() {
                    @Override
                    public void onFacebookGameInviteFinished(int code, String json) {
                        answers.add("invite " + code);
                    }
                });
        // Idling the main looper lets the invite dialog appear before a button is pressed on it.
        shadowOf(Looper.getMainLooper()).idle();
        press(DialogInterface.BUTTON_POSITIVE);
        WDSdk.getInstance().FBGameShare("link", "https://app.link", "https://app.link/p.png",
                new FacebookInterface.OnFacebookGameShareListener() {
                    @Override
                    public void onFacebookGameShareFinished(int code, String json) {
                        answers.add("share " + code);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        press(DialogInterface.BUTTON_NEGATIVE);
        // Answers are listed in call order: positive gave the invite 1, and negative gave the
        // share -1.
        assertEquals("[invite 1, share -1]", answers.toString());

        floatView().performClick();
        press(DialogInterface.BUTTON_POSITIVE);  // test data
        String list = shadowOf((android.app.AlertDialog) dialog()).getMessage().toString();
        assertTrue(list, list.contains("init:\ntrue"));
        assertTrue(list, list.contains("enterGame:\ntrue"));
        assertTrue(list, list.contains("FBGameInvite:\ntrue"));
        assertTrue(list, list.contains("FBGameShare:\ntrue"));
        // login and pay were never called in this run, so both read false.
        assertTrue(list, list.contains("login:\nfalse"));
        assertTrue(list, list.contains("pay:\nfalse"));
    }
}
