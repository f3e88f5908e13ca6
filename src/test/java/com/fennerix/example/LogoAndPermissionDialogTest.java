/*
 * Runs two tests. In the first, showLogo shows the logo as a toast with a background and calls
 * back SHOW_LOGO_END_WITH_LOGO no sooner than the asked 1500 ms, while a missing asset calls back
 * SHOW_LOGO_END_WITHOUT_LOGO at once. In the second, requestOpenPermissions(77) shows a rationale
 * dialog whose positive button starts the app's details settings for a result with request code
 * 77. getDeniedList must then return only the permission that was not granted.
 */
package com.fennerix.example;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.fennerix.proxy.framework.callback.IShowLogoCallBack;
import com.fennerix.proxy.framework.dkmProxyManager;
import com.fennerix.proxy.framework.permission.PermissionsTool;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoAndPermissionDialogTest extends GameTestBase {

    @Test
    public void logoCallsBackAfterItsTimeAndAtOnceWithoutTheAsset() {
        startGame();
        // Collects each finished message in call order, so one list serves both logo calls.
        final List<String> ends = new ArrayList<>();
        IShowLogoCallBack callBack = new IShowLogoCallBack() {
            @Override
            public void onFinished(String msg, int code) {
                ends.add(msg);
            }
        };
        long start = System.currentTimeMillis();
        WDSdk.getInstance().showLogo(1500, callBack);
        // A background on the toast's view shows the logo image was set.
        assertTrue(ShadowToast.getLatestToast().getView().getBackground() != null);
        idleUntil(() -> !ends.isEmpty());
        // Measured in wall time from before showLogo, the wait must last at least the requested
        // 1500 ms.
        assertTrue(System.currentTimeMillis() - start >= 1500);
        // Removing the entry leaves the list empty for the next call's check.
        assertEquals("SHOW_LOGO_END_WITH_LOGO", ends.remove(0));

        dkmProxyManager.showLogo(1000, "WDProxy/missing.png", callBack);
        // Checked without idling, so the callback for a missing asset must run within the showLogo
        // call itself.
        assertEquals(Collections.singletonList("SHOW_LOGO_END_WITHOUT_LOGO"), ends);
    }

    @Test
    public void permissionDialogOpensTheSettingsForTheRequestCode() {
        startGame();
        WDSdk.getInstance().requestOpenPermissions(77);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String appName = game.getApplicationInfo().loadLabel(game.getPackageManager()).toString();
        assertEquals(appName, shadowOf(dialog).getTitle().toString());
        // The message is the app name followed by the rationale format filled with the storage
        // permission's name.
        assertEquals(appName + String.format(ResourcesUtil.getStringFormResouse(game, "wd_rationale_format"),
                ResourcesUtil.getStringFormResouse(game, "wd_permission_write_external_storage")),
                shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work the click posted run before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(77, started.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        // The settings screen opens for this package through a package: URI.
        assertEquals("package:" + game.getPackageName(), started.intent.getDataString());

        // With only INTERNET granted, WRITE_EXTERNAL_STORAGE is the one permission of the two that
        // comes back denied.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        assertEquals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                PermissionsTool.getDeniedList(game, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET));
    }
}
