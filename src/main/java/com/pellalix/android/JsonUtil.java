package com.pellalix.android;

import org.json.JSONObject;

/**
 * Lenient readers for the JSON the game passes in: a missing key or a null object gives the
 * default instead of an exception.
 */
public class JsonUtil {

    public static String GetString(JSONObject json, String key) {
        if (json == null || key == null) {
            return "";
        }
        // Values that are not strings come back as their text, e.g. 5 as "5".
        return json.optString(key, "");
    }

    public static long GetLong(JSONObject json, String key) {
        if (json == null || key == null) {
            return 0;
        }
        // A numeric string such as "12" is read as 12. A value that is not a number gives 0.
        return json.optLong(key, 0);
    }
}
