package com.fennerix.proxy.framework.util;

import android.content.Context;

import com.fennerix.util.base.WDLogUtil;

/**
 * Statistics hook of the DKM platform. The statistics plugins themselves are started and fed by
 * AKStatistics, so this only records that the platform started and exited; a second init is
 * ignored.
 */
public class sdkStatistics {

    private static boolean sInited = false;

    public static void initWithKeyAndChannelId(Context context, String channelId) {
        // A second call before exitSdk only returns and does not log.
        if (sInited) {
            return;
        }
        sInited = true;
        WDLogUtil.d("sdkStatistics", "init channelId=" + channelId);
    }

    public static void exitSdk() {
        WDLogUtil.d("sdkStatistics", "exitSdk");
        // Clearing the flag lets a later init run again.
        sInited = false;
    }
}
