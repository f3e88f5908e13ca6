package com.fennerix.proxy.framework.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fennerix.util.base.WDLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /** The wallet app bundled as an asset; copied once storage may be written. */
    private static final String WALLET_APK = "qfoxgame.apk";
    /**
     * The permission result reaches the activity's onRequestPermissionsResult with this code.
     * After a request, the copy happens only on a later call once the permission is granted.
     */
    private static final int REQUEST_CODE_STORAGE = 3001;

    /** The asset at path as UTF-8 text, or null when it is missing. */
    public static String readFileToString(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Decoded only after all bytes are read, so a multi-byte character split across two
            // buffers stays whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            WDLogUtil.d("asset " + path + " not readable: " + e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    /** The image asset at path as a Drawable, or null when it is missing. */
    public static Drawable getDrawableFromAsset(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            // A file that cannot be decoded as an image gives null as well.
            return Drawable.createFromStream(in, path);
        } catch (IOException e) {
            WDLogUtil.d("asset " + path + " not readable: " + e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    /** Whether the app with package name pkg is installed. */
    public static boolean isAvilible(Context context, String pkg) {
        try {
            // The same check as AkSDKUtil.isAppInstalled.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Asks for the storage permission when it is missing (Android M and later); with it granted,
     * the bundled wallet app is copied out as copyAssets does.
     */
    public static void getPermission(Activity activity) {
        // Below Android M the permission is granted at install, so this goes straight to the copy.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
        } else {
            copyAssets(activity, WALLET_APK);
        }
    }

    /** Copies the asset fileName into the app's external files directory (internal when absent). */
    public static void copyAssets(Context context, String fileName) {
        // getExternalFilesDir gives null when external storage is not available.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            // An existing copy is overwritten each call. A failed copy can leave a partial file.
            out = new FileOutputStream(new File(dir, fileName));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            WDLogUtil.e("copy asset " + fileName + " failed: " + e);
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Errors while closing are ignored.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
