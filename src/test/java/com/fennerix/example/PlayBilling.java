package com.fennerix.example;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of Google Play billing in the pay tests: the Play Store's billing service that
 * the game binds, and Play's purchase screen answering the game.
 */
final class PlayBilling {
    /**
     * The last purchase request already answered, so the next call waits for a new request instead
     * of answering the same one twice.
     */
    private static ShadowActivity.IntentSenderRequest answered;

    private PlayBilling() {
    }

    /** Installs the Play Store's billing service (the stand-in) for the game's bind; before the game starts. */
    static InAppBillingService install() {
        Application app = RuntimeEnvironment.getApplication();
        InAppBillingService play = new InAppBillingService(app);
        // The game's bind to the Play Store package's billing component now gets this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", InAppBillingService.class.getName()), play);
        return play;
    }

    /** Waits for the game to open Play's purchase screen, then hands the game that screen's result. */
    static void answerPurchase(GameTestBase test) {
        final ShadowActivity game = shadowOf(test.game);
        test.idleUntil(() -> game.getLastIntentSenderRequest() != null && game.getLastIntentSenderRequest() != answered);
        answered = game.getLastIntentSenderRequest();
        // The purchase screen's result is the intent saved in the sender's PendingIntent.
        Intent result = shadowOf(((RoboIntentSender) answered.intentSender).getPendingIntent()).getSavedIntent();
        // A missing response code reads as -1 and counts as not paid. Only
        // BILLING_RESPONSE_RESULT_OK gives RESULT_OK.
        boolean paid = result.getIntExtra(InAppBillingService.RESPONSE_CODE, -1) == InAppBillingService.BILLING_RESPONSE_RESULT_OK;
        game.callOnActivityResult(answered.requestCode, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
    }
}
