package com.fennerix.proxy.framework.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Helpers for the wallet app: install check, launch intent and store page.
 */
public class AkSDKUtil {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A package this app may not see under the platform's package visibility rules counts
            // as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The launcher intent of the package, or null when it has no launcher activity.
     */
    public static Intent getAppMainActivity(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * Opens the store page of the package.
     */
    public static void OpenMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed when context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
