/*
 * Plugin that passes a home URL straight to the DKMSDK singleton; the constructor's context is not
 * used.
 */
package com.fennerix.bridge.wd.plugin;

import android.content.Context;

import com.fennerix.bridge.wd.DKMSDK;
import com.fennerix.proxy.framework.plugin.IURLPlugin;

public class Url implements IURLPlugin {

    public Url(Context context) {
    }

    @Override
    public void homeUrl(String url) {
        DKMSDK.getInstance().homeUrl(url);
    }

}
