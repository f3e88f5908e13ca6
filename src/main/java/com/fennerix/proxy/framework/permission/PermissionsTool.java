/*
 * Checks Android runtime permissions: isVersionCodeM tells whether the device runs API 23 or
 * later, where such checks apply, and getDeniedList returns the permissions the current process
 * lacks.
 */
package com.fennerix.proxy.framework.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class PermissionsTool {

    public interface PermissionListener {
        void onSucceed();
        void onFiled(String permission);
    }

    public static boolean isVersionCodeM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    public static List<String> getDeniedList(Context context, String... permissions) {

        List<String> pmsList = new ArrayList<>();
        if (permissions.length == 0) {
            return pmsList;
        }

        for (String pms : permissions) {
            // Checks against this process's own pid and uid; a permission passed twice is listed
            // twice, and no arguments give an empty list.
            if (context.checkPermission(pms, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_DENIED) {
                pmsList.add(pms);
            }
        }
        return pmsList;
    }

}
