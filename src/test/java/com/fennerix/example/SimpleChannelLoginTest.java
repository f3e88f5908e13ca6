/*
 * Runs the test channel's account flow on one game start: debug mode and the float icon first,
 * then register and login through the test dialog's three text fields, then two float-menu
 * buttons. Each step is checked through the code that waitResult waits for. Register and login
 * both give 3, the negative menu button gives 7 with the account, and the neutral one gives 12
 * with the uid.
 */
package com.fennerix.example;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.floatview.widget.FloatView;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test channel: init, register and login through the test dialog, the float menu's logout and close game. */
public class SimpleChannelLoginTest extends SimpleChannelTestBase {

    @Test
    public void initLoginAndFloatMenu() throws Exception {
        startGame();
        // The application's config put DEBUG_MODE as false, so this checks the value after the
        // channel has started.
        assertTrue("debug mode on", ProxyConfig.isDebugMode());
        FloatView icon = floatView();
        assertNotNull("float shown", icon);
        // The icon must be built from the drawable named wd_sidebar_nomal; the two sides are
        // compared by resource id, looked up by name through ResourcesUtil.
        assertEquals(ResourcesUtil.getDrawableId(game, "wd_sidebar_nomal"),
                shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Register through the test dialog (account, password, email), then log in with it.
        WDSdk.getInstance().login();
        shadowOf(Looper.getMainLooper()).idle();
        // Fields are in depth-first view order, so indexes 0, 1 and 2 are account, password and
        // email only while the dialog's layout keeps that order.
        EditText[] fields = edits((ViewGroup) dialog().getWindow().getDecorView());
        fields[0].setText("simple_tester");
        fields[1].setText("secret1");
        fields[2].setText("tester@example.com");
        press(DialogInterface.BUTTON_NEGATIVE);
        JSONObject registered = waitResult(3);
        assertEquals("simple_tester", registered.getString("account"));

        WDSdk.getInstance().login();
        shadowOf(Looper.getMainLooper()).idle();
        // The second login dialog is prefilled with the account that was just registered.
        assertEquals("simple_tester", edits((ViewGroup) dialog().getWindow().getDecorView())[0].getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        JSONObject login = waitResult(3);
        // The same uid shows that the login reached the registered account and did not create a
        // new one.
        assertEquals(registered.getString("uid"), login.getString("uid"));
        assertFalse(login.getString("token").isEmpty());

        icon.performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("simple_tester", waitResult(7).getString("account"));
        icon.performClick();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(login.getString("uid"), waitResult(12).getString("uid"));
    }

    /**
     * Gathers every EditText under root in depth-first child order; with none, the array is empty
     * and any indexing into it throws.
     */
    private static EditText[] edits(ViewGroup root) {
        List<EditText> list = new ArrayList<EditText>();
        collect(root, list);
        return list.toArray(new EditText[0]);
    }

    private static void collect(View v, List<EditText> list) {
        if (v instanceof EditText) {
            list.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), list);
            }
        }
    }
}
