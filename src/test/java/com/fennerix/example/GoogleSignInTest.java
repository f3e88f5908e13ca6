/*
 * Checks that a guest who binds Google account g-1001 and later logs in with that same Google id
 * comes back under the guest's uid. Each Google step clicks an SDK button, then signIn answers the
 * activity the SDK started with the signed-in intent from googleSignedIn.
 */
package com.fennerix.example;

import android.app.Activity;
import android.content.Intent;

import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.BindOtherActivity_v2;
import com.fennerix.sdk.activity.FirstLoginActivity_v2;
import com.fennerix.sdk.helper.GooglePlusHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class GoogleSignInTest extends LinkTestBase {

    /** Answers the sign-in activity the SDK started for RC_SIGN_IN. */
    private void signIn(int resultCode, Intent result) {
        // Takes the next activity started for a result, and the request code check confirms it is
        // the sign-in and not some other activity.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(GooglePlusHelper.RC_SIGN_IN, started.requestCode);
        shadowOf(game).receiveResult(started.intent, resultCode, result);
    }

    @Test
    public void googleBindThenGoogleLoginReachTheSameUser() throws Exception {
        JSONObject guest = startAsGuest();
        BindOtherActivity_v2 bind = openBindDialog();
        pause();
        click(bind, "wd_bind_google");
        signIn(Activity.RESULT_OK, googleSignedIn("g-1001"));
        // The bind success toast marks that the server linked g-1001 to the guest.
        idleUntil(() -> string("wd_accountbindsuccess").equals(ShadowToast.getTextOfLatestToast()));

        WDSdk.getInstance().logout();
        // Code 7 confirms the logout before the new login begins.
        waitResult(7);
        WDSdk.getInstance().login();
        idleUntil(() -> dialog() instanceof FirstLoginActivity_v2 && dialog().isShowing());
        pause();
        click(dialog(), "wd_tv_bottom_google");
        signIn(Activity.RESULT_OK, googleSignedIn("g-1001"));
        JSONObject user = waitResult(3);
        // Equal uids show that the Google login reached the guest that holds the binding.
        assertEquals(guest.getString("uid"), user.getString("uid"));
    }
}
