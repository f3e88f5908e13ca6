package com.fennerix.example;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.BindAccountActivity_v2;
import com.fennerix.sdk.activity.BindOtherActivity_v2;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Collections;

/** Login, bind and sign-in steps shared by the bind, Google and Facebook tests. */
public abstract class LinkTestBase extends GameTestBase {

    /** Starts the game and logs in with the first-login dialog's guest button; returns code 3's data. */
    protected JSONObject startAsGuest() {
        startGame();
        return loginAsGuest();
    }

    protected BindOtherActivity_v2 openBindDialog() {
        WDSdk.getInstance().gotoBind();
        // The bind dialog is a single instance reached through getInstance.
        idleUntil(() -> BindOtherActivity_v2.getInstance().isShowing());
        return BindOtherActivity_v2.getInstance();
    }

    /** From the bind dialog: the account choice, then name and password, then bind. */
    protected BindAccountActivity_v2 bindAccount(String name, String password) throws InterruptedException {
        click(openBindDialog(), "wd_bind_wonder");
        BindAccountActivity_v2 bind = BindAccountActivity_v2.getInstance();
        // Also requires it to be the latest dialog, so the typing and click below reach the dialog
        // that is shown.
        idleUntil(() -> dialog() == bind && bind.isShowing());
        type(bind, "wd_et_account", name);
        type(bind, "wd_et_password", password);
        // Waits out the 2 s fast-click window before the bind button.
        pause();
        click(bind, "wd_btn_bind");
        return bind;
    }

    /** A current Facebook access token, as an earlier Facebook login on this device leaves it. */
    protected void facebookToken(String userId) {
        // The app id comes from the game's facebook_app_id resource, so the token belongs to this
        // app.
        AccessToken.setCurrentAccessToken(new AccessToken("token-" + userId, string("facebook_app_id"), userId,
                Collections.singleton("public_profile"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                null, null, null));
    }

    /**
     * The result Intent of Google's sign-in activity for a signed-in account, as
     * Auth.GoogleSignInApi.getSignInResultFromIntent reads it (extra "googleSignInAccount"); the
     * account is made by the library's own JSON reader, its ID token a JWT with this subject.
     */
    protected static Intent googleSignedIn(String googleId) throws Exception {
        // Only the payload's subject is read as the Google id, e.g. sub g-1001 gives
        // {"sub":"g-1001"}.
        String payload = new JSONObject().put("sub", googleId).toString();
        // The payload is base64url without padding, as JWT segments are written.
        String idToken = "e30." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(payload.getBytes("UTF-8")) + ".sig";
        JSONObject account = new JSONObject().put("id", googleId).put("tokenId", idToken)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", googleId).put("grantedScopes", new JSONArray());
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
    }
}
