package com.fennerix.proxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    /**
     * Parses a JSON object, also in the lenient form ("{msg:'x'}"); an empty or unreadable text
     * gives an empty object.
     */
    public static JSONObject toJSON(String str) {
        try {
            // Text that is a JSON array or a plain value also ends as an empty object.
            return new JSONObject(str);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
