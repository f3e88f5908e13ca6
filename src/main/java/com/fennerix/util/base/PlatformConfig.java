package com.fennerix.util.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The merged key/value configuration of the SDK. Each config file is merged in with setMap, so a
 * later file overrides the keys of an earlier one.
 */
public class PlatformConfig {
    private static PlatformConfig instance;
    private final Map<String, String> mData = new HashMap<String, String>();

    /**
     * Created lazily. Every caller shares the one map.
     */
    public static synchronized PlatformConfig getInstance() {
        if (instance == null) {
            instance = new PlatformConfig();
        }
        return instance;
    }

    public void setMap(Map<String, String> map) {
        // Keys missing from map are kept. A null map throws NullPointerException.
        mData.putAll(map);
    }

    public String getData(String key, String def) {
        String value = mData.get(key);
        // An absent key, or one mapped to null, gives def.
        return value == null ? def : value;
    }
}
