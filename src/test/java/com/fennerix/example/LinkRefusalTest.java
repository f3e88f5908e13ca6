/*
 * Checks refusals around account linking. A Facebook bind before any login only toasts the
 * login-first tip. Two Google sign-ins from the first-login dialog then fail: one is cancelled
 * with a status, the other is left with no result intent. Each failure hides the SDK's progress
 * dialog, toasts the -1008 message and answers no code 4. googleSignIn clicks the Google button,
 * finds the progress dialog and answers the started activity with the given result.
 */
package com.fennerix.example;

import android.app.Activity;
import android.app.Dialog;

import com.fennerix.proxy.framework.util.AKHttpApi;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.FirstLoginActivity_v2;
import com.fennerix.sdk.view.ProgressDialog;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LinkRefusalTest extends LinkTestBase {

    /** Clicks the first-login dialog's Google button and answers Google's activity with this result. */
    private Dialog googleSignIn(Dialog first, int resultCode, Intent result) throws Exception {
        pause();
        click(first, "wd_tv_bottom_google");
        // The latest dialog is Play services' own (not installed here); the SDK's is the progress bar.
        Dialog progress = null;
        // Keeps the last ProgressDialog found, so on the second attempt the newer progress dialog
        // wins over the first one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) {
                progress = d;
            }
        }
        assertTrue(progress.isShowing());
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(started.intent, resultCode, result);
        return progress;
    }

    @Test
    public void facebookBindBeforeLoginAndFailedGoogleSignInsAreRefused() throws Exception {
        startGame();
        WDSdk.getInstance().FBGameBind();
        // Before a login the bind gives only this tip.
        idleUntil(() -> string("wd_login_first_tips").equals(ShadowToast.getTextOfLatestToast()));

        WDSdk.getInstance().login();
        idleUntil(() -> dialog() instanceof FirstLoginActivity_v2 && dialog().isShowing());
        Dialog first = dialog();
        // Cancelled in Google's activity: a status, no account: code 4.
        Dialog progress = googleSignIn(first, Activity.RESULT_CANCELED, new Intent()
                .putExtra("googleSignInStatus", new Status(CommonStatusCodes.CANCELED)));
        // The progress dialog must be dismissed once the sign-in result arrives.
        assertFalse(progress.isShowing());
        assertEquals(AKHttpApi.ErroCodeMsg(-1008), ShadowToast.getTextOfLatestToast());
        assertNull(waitResult(4));
        // An empty results list means no answer of any code reached the game.
        assertTrue(game.results.isEmpty());
        // Left without any result: code 4.
        ShadowToast.reset();
        // A null result intent models leaving Google's activity without any answer.
        progress = googleSignIn(first, Activity.RESULT_CANCELED, null);
        assertFalse(progress.isShowing());
        assertEquals(AKHttpApi.ErroCodeMsg(-1008), ShadowToast.getTextOfLatestToast());
        assertNull(waitResult(4));
        // The first-login dialog stays open, so the player can still choose another way to log in.
        assertTrue(first.isShowing());
    }
}
