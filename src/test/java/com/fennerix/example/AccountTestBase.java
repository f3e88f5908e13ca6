package com.fennerix.example;

import android.app.Dialog;
import android.os.Looper;

import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: running posted SDK calls, logging in through the first-login dialog. */
public abstract class AccountTestBase extends GameTestBase {

    /** Runs what the SDK posted to the main thread (its WDSdk calls are posted). */
    protected void idle() {
        // Robolectric keeps posted tasks on the main looper until it is idled. Without this, no
        // SDK call made through WDSdk would run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WDSdk.login() from the game, then the first-login dialog's account and password; returns code 3's data. */
    protected JSONObject loginAs(String account, String password) {
        WDSdk.getInstance().login();
        // The first-login dialog only exists once the posted login call has run.
        idle();
        Dialog first = dialog();
        type(first, "wd_et_account", account);
        type(first, "wd_et_password", password);
        click(first, "wd_first_login_loginbtn");
        // The login answers with code 3, and its data carries uid, account and token.
        return waitResult(3);
    }

    protected String text(Dialog dialog, String id) {
        return ((android.widget.TextView) view(dialog, id)).getText().toString();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
