package com.fennerix.proxy.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import org.xutils.x;

import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtil {

    /**
     * The Google advertising id. The ads-identifier library is not part of the SDK, so there is
     * none: "" makes the callers fall back to the AppsFlyer id.
     */
    public static String getGoogleAdId(Context context) {
        // Always "", whatever the context.
        return "";
    }

    /** The MAC address of the Wi-Fi interface (wlan0), or "" when there is none. */
    public static String getMInfo() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only wlan0 is used. An interface whose hardware address cannot be read is
                // skipped.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // The & 0xff keeps a negative byte from printing sign-extended: byte -1 prints
                    // "FF", 0x0A prints "0A".
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Every failure, including a null interface list that Collections.list rejects, ends
            // in "".
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getSystemVer() {
        return Build.VERSION.RELEASE;
    }

    /** The versionCode of the app as text; context may be null, then the application is used. */
    public static String getVersionCode(Context context) {
        // A null context needs xUtils to be initialised, or x.app() throws.
        Context ctx = context != null ? context : x.app();
        try {
            return String.valueOf(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getHeightPixels(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthPixels(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
