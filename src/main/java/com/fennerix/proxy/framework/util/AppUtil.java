/*
 * Stores the SDK's local data as java.util.Properties files under CONFIG_PATH. Config files are
 * read with a default and updated by read-modify-write. Each account file is named by the MD5 of
 * its passport, so saving the same passport overwrites it. Each save carries a savedAt stamp, and
 * getAllUserData loads every account file and sorts by that stamp, newest first. Read and write
 * errors are only logged, and a missing or unreadable file loads as empty properties.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;
import android.os.Environment;

import com.fennerix.proxy.framework.utils.StringUtil;
import com.fennerix.util.base.WDLogUtil;

import org.xutils.x;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;

/**
 * Local files of the SDK under CONFIG_PATH: key/value config files (device ids) and one file per
 * saved account (UserData) in CONFIG_PATH/WDUsers/.
 */
public class AppUtil {
    /** Directory of the SDK's files, ending with "/". */
    public static String CONFIG_PATH;

    static {
        String dir;
        try {
            // Internal files directory of the application given to xUtils.
            dir = x.app().getFilesDir().getAbsolutePath();
        } catch (RuntimeException e) {
            // x.app() throws before x.Ext.init ran.
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WDGlobal";
        }
        // The trailing slash is needed because every path is built by concatenation.
        CONFIG_PATH = dir + "/";
    }

    private static final String USER_DIR = "WDUsers/";
    private static final String KEY_SAVED_AT = "savedAt";

    /**
     * path is a full file path; a missing file or key gives def.
     */
    public static String getLocalConfigData(String path, String key, String def) {
        return load(new File(path)).getProperty(key, def);
    }

    /**
     * Other keys in the file are kept, because the whole file is loaded, changed and written back.
     */
    public static void saveLocalConfigData(String path, String key, String value) {
        File file = new File(path);
        Properties props = load(file);
        props.setProperty(key, value);
        store(file, props);
    }

    /** Saves the account as the most recent one; an account with the same passport is replaced. */
    public static void saveDatatoFile(UserData user) {
        if (user == null) {
            return;
        }
        // Null fields are stored as "", since Properties rejects null values.
        Properties props = new Properties();
        put(props, "uid", user.uid);
        put(props, "passport", user.passport);
        put(props, "nickname", user.nickname);
        put(props, "password", user.password);
        put(props, "sessionid", user.sessionid);
        put(props, "time", user.time);
        put(props, "email", user.email);
        put(props, "fb_private", user.fb_private);
        put(props, "newUser", user.newUser);
        put(props, "type", user.type);
        put(props, "bind_array", user.bind_array);
        put(props, "check", String.valueOf(user.check));
        props.setProperty(KEY_SAVED_AT, String.valueOf(nextSavedAt()));
        store(userFile(user), props);
    }

    /** The most recently saved account, or null. */
    public static UserData getUserData() {
        // getAllUserData does not use the context, so null is passed.
        ArrayList<UserData> users = getAllUserData(null);
        return users.isEmpty() ? null : users.get(0);
    }

    /** All saved accounts, most recent first. */
    public static ArrayList<UserData> getAllUserData(Context context) {
        final ArrayList<Properties> all = new ArrayList<Properties>();
        // listFiles gives null when the directory does not exist yet, which yields an empty list.
        File[] files = new File(CONFIG_PATH + USER_DIR).listFiles();
        if (files != null) {
            for (File f : files) {
                all.add(load(f));
            }
        }
        Collections.sort(all, new Comparator<Properties>() {
            @Override
            public int compare(Properties a, Properties b) {
                // b is compared before a, which sorts by descending stamp; a file with no stamp
                // counts as 0 and sorts last.
                return Long.compare(savedAt(b), savedAt(a));
            }
        });
        ArrayList<UserData> users = new ArrayList<UserData>();
        for (Properties p : all) {
            // Missing keys come back as "". check is true only for "true", in any case.
            users.add(new UserData(p.getProperty("uid", ""), p.getProperty("passport", ""),
                    p.getProperty("nickname", ""), p.getProperty("password", ""), p.getProperty("sessionid", ""),
                    p.getProperty("time", ""), p.getProperty("email", ""), p.getProperty("fb_private", ""),
                    p.getProperty("newUser", ""), p.getProperty("type", ""), p.getProperty("bind_array", ""),
                    Boolean.parseBoolean(p.getProperty("check"))));
        }
        return users;
    }

    public static void deleteDataFile(UserData user) {
        // delete returns false when no file exists for this passport; that is only logged.
        if (!userFile(user).delete()) {
            WDLogUtil.d("no saved account " + user.passport);
        }
    }

    private static File userFile(UserData user) {
        // A null passport and an empty one map to the same file.
        String passport = user.passport == null ? "" : user.passport;
        return new File(CONFIG_PATH + USER_DIR + StringUtil.MD5(passport) + ".cfg");
    }

    /** Strictly increasing save stamps, so two saves in the same millisecond keep their order. */
    private static long nextSavedAt() {
        long max = 0;
        File[] files = new File(CONFIG_PATH + USER_DIR).listFiles();
        if (files != null) {
            for (File f : files) {
                max = Math.max(max, savedAt(load(f)));
            }
        }
        // Example: a highest stored stamp of 5000 with the clock at 4999 gives 5001; with the
        // clock at 6000 it gives 6000. Every account file is read to find the highest stamp.
        return Math.max(System.currentTimeMillis(), max + 1);
    }

    private static long savedAt(Properties p) {
        try {
            // A missing or malformed stamp counts as 0.
            return Long.parseLong(p.getProperty(KEY_SAVED_AT, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void put(Properties props, String key, String value) {
        props.setProperty(key, value == null ? "" : value);
    }

    private static Properties load(File file) {
        Properties props = new Properties();
        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                props.load(in);
            } catch (Exception e) {
                WDLogUtil.e("read " + file + " failed: " + e);
            } finally {
                close(in);
            }
        }
        return props;
    }

    private static void store(File file, Properties props) {
        OutputStream out = null;
        try {
            // Creates the WDUsers directory on the first account save.
            file.getParentFile().mkdirs();
            // FileOutputStream truncates, so the file holds exactly the properties passed in.
            out = new FileOutputStream(file);
            props.store(out, null);
        } catch (Exception e) {
            WDLogUtil.e("write " + file + " failed: " + e);
        } finally {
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
            } catch (Exception ignored) {
            }
        }
    }
}
