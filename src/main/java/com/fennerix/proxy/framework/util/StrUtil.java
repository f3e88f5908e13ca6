package com.fennerix.proxy.framework.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StrUtil {

    /** The top-level entries of json, each value as its String.valueOf text. */
    public static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // A nested object or array becomes its JSON text, and JSONObject.NULL becomes "null".
            // The HashMap keeps no key order.
            map.put(key, String.valueOf(json.opt(key)));
        }
        return map;
    }
}
