/*
 * Calls the SDK's Facebook invite and link share with callbacks that record each (code, json)
 * pair. Invite answers -1 with msg "app invite not available". Share launches a com.facebook
 * activity for result, which the test answers as a cancel, and the callback then gets 0 with
 * ErrorCode cancel.
 */
package com.fennerix.example;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennerix.proxy.openapi.WDSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Facebook game invite and link share through the real Facebook SDK. */
public class FacebookShareTest extends GameTestBase {

    @Test
    public void inviteIsRefusedWithoutTheAppAndShareAnswersItsDialog() throws Exception {
        // Robolectric grants no permission by itself; the manifest declares INTERNET.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        startGame();
        // Each callback appends one entry, so the list's size counts the answers that have
        // arrived.
        final List<Object[]> answers = new ArrayList<>();
        WDSdk.getInstance().FBGameInvite("https://fb.me/app", "https://img.example/p.png",
                (code, json) -> answers.add(new Object[]{code, json}));
        idleUntil(() -> answers.size() == 1);
        assertEquals(-1, answers.get(0)[0]);
        assertEquals("app invite not available", new JSONObject((String) answers.get(0)[1]).getString("msg"));

        WDSdk.getInstance().FBGameShare("link", "https://www.facebook.com/", "",
                (code, json) -> answers.add(new Object[]{code, json}));
        // The share dialog is not started at once, so the looper runs until an activity for result
        // is queued.
        idleUntil(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult dialog = shadowOf(game).getNextStartedActivityForResult();
        assertTrue(dialog.intent.getComponent().getClassName().startsWith("com.facebook."));
        // The Facebook activity cannot run here; it is answered as a user's cancel would be.
        Bundle cancelled = new Bundle();
        // completionGesture "cancel" in the result args is what makes the answer read as a user's
        // cancel.
        cancelled.putString("completionGesture", "cancel");
        shadowOf(game).receiveResult(dialog.intent, Activity.RESULT_OK,
                new Intent(dialog.intent).putExtra("com.facebook.platform.protocol.RESULT_ARGS", cancelled));
        idleUntil(() -> answers.size() == 2);
        assertEquals(0, answers.get(1)[0]);
        assertEquals("cancel", new JSONObject((String) answers.get(1)[1]).getString("ErrorCode"));
    }
}
