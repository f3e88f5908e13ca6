/*
 * Reads integer, string and boolean resources of the context's own package by name, falling back
 * to a default the caller supplies. Each getter first resolves the name to an id through
 * GetResourceId, where 0 means not found, and reads the value only for a non-zero id.
 */
package com.pellalix.android;

import android.content.Context;
import android.util.Log;

public class ResourcesUtil {
    
    public static int GetResourceInt(Context context, String key,
            int def) {
        int ret = def;
        int tempId = GetResourceId(context, "integer", key);
        if (tempId != 0) {
            ret = context.getResources().getInteger(tempId);
        }
        return ret;
    }
    
    public static String GetResourceString(Context context, String key,
            String def) {
        String ret = def;
        int tempId = GetResourceId(context, "string", key);
        if (tempId != 0) {
            ret = context.getResources().getString(tempId);
        }

        // Every string lookup is logged at error level with its key and the value returned,
        // including a default.
        Log.e("GetResourceString", key + " = " + ret);
        return ret;
    }
    
    public static boolean GetResourceBool(Context context, String key,
            boolean def) {
        boolean ret = def;
        int tempId = GetResourceId(context, "bool", key);
        if (tempId != 0) {
            ret = context.getResources().getBoolean(tempId);
        }
        return ret;
    }
    
    public static int GetResourceId(Context context, String type, String key) {
        int id = 0;
        try {
            String packageName = context.getPackageName();
            id = context.getResources().getIdentifier(key, type, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
