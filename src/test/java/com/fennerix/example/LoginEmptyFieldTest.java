/*
 * Clicks login in the first-login dialog twice: first with both fields empty, then with only the
 * account filled. It expects the account tip, then the password tip, each as a toast and in the
 * dialog's message line, with no result reaching the game.
 */
package com.fennerix.example;

import android.app.Dialog;

import com.fennerix.proxy.openapi.WDSdk;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginEmptyFieldTest extends AccountTestBase {

    /** A request would bring the server's refusal (509, no such account) over the tip within the pauses. */
    @Test
    public void emptyFieldsAreRefusedWithTheirTipsBeforeAnyRequest() {
        startGame();
        WDSdk.getInstance().login();
        idle();
        Dialog first = dialog();
        click(first, "wd_first_login_loginbtn");
        pause();
        assertEquals(string("wd_inputaccout"), toast());
        assertEquals(string("wd_inputaccout"), text(first, "wd_tv_message"));

        // Filling the account moves the check on to the empty password.
        type(first, "wd_et_account", "nobody01");
        click(first, "wd_first_login_loginbtn");
        pause();
        assertEquals(string("wd_inputpw"), toast());
        assertEquals(string("wd_inputpw"), text(first, "wd_tv_message"));
        assertTrue(game.results.isEmpty());
    }
}
