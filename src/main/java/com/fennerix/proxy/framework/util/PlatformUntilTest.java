package com.fennerix.proxy.framework.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Integration checklist shown by the simple channel's test menu: SDK API name to "true" once
 * the game called it, "false" until then.
 */
public class PlatformUntilTest {

    /** The APIs every game must call; they are listed as "false" until called. */
    private static final String[] APIS = {"init", "login", "logout", "switchAccount", "createRole",
            "enterGame", "roleUpLevel", "pay"};

    private static PlatformUntilTest sInstance;

    /**
     * Linked, so the menu lists the APIs in the order of APIS. Re-putting a key keeps its place.
     */
    private final LinkedHashMap<String, String> mMap = new LinkedHashMap<String, String>();

    private PlatformUntilTest() {
        for (String api : APIS) {
            mMap.put(api, "false");
        }
    }

    public static synchronized PlatformUntilTest getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformUntilTest();
        }
        return sInstance;
    }

    /**
     * Marks an API as called; a name not in the list is added at the end.
     */
    public void setCalled(String name) {
        // Not synchronized with getMap readers. Marking a listed API again keeps its position.
        mMap.put(name, "true");
    }

    public Map<String, String> getMap() {
        // The live map, not a copy; changes show through it.
        return mMap;
    }
}
