/*
 * Keeps the last login and a few switches in the private SharedPreferences file WDUserDateCache.
 * All three save methods go through saveLast, which replaces the last login's uid, type, name,
 * bind array and bind status, and turns automatic login back on. Account logins also store a
 * password under a key built from the name. Getters read with "" or a fixed boolean default when a
 * key is absent, and several of them read the same stored value. getMapForJson is a separate JSON
 * helper that shares no state with the rest.
 */
package com.fennerix.proxy.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SharedPreferences cache of the last login (its type, uid, name, bind state) and of the
 * passwords of account logins, plus a few SDK switches. Getters never return null.
 */
public class UserDateCacheUtil {
    private static final String FILE = "WDUserDateCache";
    private static final String LAST_TYPE = "lastLoginType";
    private static final String LAST_UID = "lastLoginUserId";
    private static final String LAST_USER = "lastLoginUser";
    private static final String LAST_BIND_ARRAY = "lastLoginBindArray";
    private static final String LAST_BIND = "lastLoginBind";
    private static final String PASSWORD_PREFIX = "password_";
    private static final String USER_CENTER = "userCenterCanWork";
    private static final String AUTO_LOGIN = "canAutoLogin";
    private static final String NEED_BIND_TIPS = "needBindTips";

    private static final String TYPE_GUEST = "1";
    private static final String TYPE_FACEBOOK = "2";
    private static final String TYPE_ACCOUNT = "3";
    private static final String TYPE_GOOGLE = "6";

    /**
     * Fetched on each call; the platform returns the same instance for a file name, so every
     * method here sees the others' edits.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", so callers compare against constants with equals instead of
     * checking for null.
     */
    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Null uid, name, bind array and bind values are stored as "". A null type removes the key,
     * which then reads as "". Every save sets AUTO_LOGIN to true, undoing an earlier
     * setCanAutoLogin(false).
     */
    private static void saveLast(Context context, String uid, String type, String passport, String bindArray, String bind) {
        prefs(context).edit()
                .putString(LAST_UID, uid == null ? "" : uid)
                .putString(LAST_TYPE, type)
                .putString(LAST_USER, passport == null ? "" : passport)
                .putString(LAST_BIND_ARRAY, bindArray == null ? "" : bindArray)
                .putString(LAST_BIND, bind == null ? "" : bind)
                .putBoolean(AUTO_LOGIN, true)
                .apply();
    }

    /** An account login (type "3"); its password is kept for the next automatic login. */
    public static void saveLoginUser(Context context, String uid, String passport, String password, String bindArray, boolean bind) {
        saveLast(context, uid, TYPE_ACCOUNT, passport, bindArray, bind ? "1" : "0");
        // Written in a second edit after saveLast. The key is "password_" plus the name, so
        // passport "p1" gives "password_p1", which getPasswordByUsername reads back.
        prefs(context).edit().putString(PASSWORD_PREFIX + passport, password == null ? "" : password).apply();
    }

    /** A Facebook ("2") or Google ("6") login; bind is the server's bind status. */
    public static void saveThirdLoginUser(Context context, String uid, String type, String token, String passport, String bindArray, String bind) {
        // type is stored as given, so isThirdLogin is true only when the caller passes "2" or "6".
        saveLast(context, uid, type, passport, bindArray, bind);
    }

    /** A guest login (type "1"); bind is the server's bind status. */
    public static void saveGuestLoginUser(Context context, String uid, String type, String token, String passport, String bindArray, String bind) {
        // The type argument is ignored and "1" is stored.
        saveLast(context, uid, TYPE_GUEST, passport, bindArray, bind);
    }

    /**
     * Reads false until setUserCenterCanWord has stored a value.
     */
    public static boolean getUserCenterCanWord(Context context) {
        return prefs(context).getBoolean(USER_CENTER, false);
    }

    public static void setUserCenterCanWord(Context context, boolean canWork) {
        prefs(context).edit().putBoolean(USER_CENTER, canWork).apply();
    }

    public static void setCanAutoLogin(Context context, boolean canAutoLogin) {
        prefs(context).edit().putBoolean(AUTO_LOGIN, canAutoLogin).apply();
    }

    public static boolean isGuestLogin(Context context) {
        return TYPE_GUEST.equals(getLoginType(context));
    }

    /**
     * Reads the same lastLoginUser key as getNickName and getLastLoginUser.
     */
    public static String getGuestLoginUser(Context context) {
        return get(context, LAST_USER);
    }

    public static boolean isThirdLogin(Context context) {
        String type = getLoginType(context);
        return TYPE_FACEBOOK.equals(type) || TYPE_GOOGLE.equals(type);
    }

    /** "1" guest, "2" Facebook, "3" account, "6" Google; "" before the first login. */
    public static String getLoginType(Context context) {
        return get(context, LAST_TYPE);
    }

    public static String getNickName(Context context) {
        return get(context, LAST_USER);
    }

    /** Whether the last login's account is bound (server status "1"). */
    public static boolean isBind(Context context) {
        // Any other value, including "" or "0", counts as unbound.
        return "1".equals(get(context, LAST_BIND));
    }

    public static boolean isNeedBindTips(Context context) {
        // Reads true until setIsNeedBindTips has stored a value.
        return prefs(context).getBoolean(NEED_BIND_TIPS, true);
    }

    public static void setIsNeedBindTips(Context context, boolean needTips) {
        prefs(context).edit().putBoolean(NEED_BIND_TIPS, needTips).apply();
    }

    public static String getLastLoginUserId(Context context) {
        return get(context, LAST_UID);
    }

    public static String getLastLoginUser(Context context) {
        return get(context, LAST_USER);
    }

    /** The account_type of the last login. */
    public static String getLoginTypeStr(Context context) {
        // "3", "" before the first login and any unknown type all fall through to user_account.
        String type = getLoginType(context);
        if (TYPE_FACEBOOK.equals(type)) {
            return "user_facebook";
        }
        if (TYPE_GOOGLE.equals(type)) {
            return "user_google";
        }
        if (TYPE_GUEST.equals(type)) {
            return "user_guest";
        }
        return "user_account";
    }

    public static String getPasswordByUsername(Context context, String username) {
        // With no saved password for that name, "" is returned.
        return get(context, PASSWORD_PREFIX + username);
    }

    /** The bind types of the last login as JSON array text; may be "" or "[]". */
    public static String getLastLoginBindArray(Context context) {
        return get(context, LAST_BIND_ARRAY);
    }

    /** A JSON object of strings as a mutable map; empty for "" or bad JSON. */
    public static Map<String, String> getMapForJson(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // A malformed or empty text throws here, leaving the map empty.
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string values into text, so the number 5 becomes "5".
                map.put(key, obj.optString(key));
            }
        } catch (JSONException e) {
            WDLogUtil.d("getMapForJson: " + e.getMessage());
        }
        return map;
    }
}
