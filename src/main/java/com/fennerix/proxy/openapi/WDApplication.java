/*
 * Application that hands base-context attachment and creation to the WDSdk singleton before the
 * framework's own steps. It installs MultiDex once the base context is attached.
 */
package com.fennerix.proxy.openapi;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class WDApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		WDSdk.getInstance().attachBaseContext(base);
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		WDSdk.getInstance().applicationOnCreate(getApplicationContext(),
				this);
		super.onCreate();
	}

}
