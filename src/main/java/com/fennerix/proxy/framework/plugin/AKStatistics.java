/*
 * Singleton that loads statistics plugins by reflection from a "|"-separated list of class names.
 * init builds and initialises them once. Every other method forwards its call to each plugin in
 * list order and catches and logs any Exception, so one failing plugin does not stop the rest.
 * Calls made before init reach no plugin.
 */
package com.fennerix.proxy.framework.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.util.base.WDLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fan-out over the statistics plugins named in ProxyConfig.getPluginDA(). A failing plugin call is
 * logged and does not stop the others.
 */
public class AKStatistics {
	private static AKStatistics instance;
	/**
	 * Filled only by init, in the order the class names are listed.
	 */
	private final List<IStatistics> plugins = new ArrayList<>();

	private AKStatistics() {
	}

	public static synchronized AKStatistics getInstance() {
		if (instance == null) {
			instance = new AKStatistics();
		}
		return instance;
	}

	/**
	 * Builds each plugin of PLUGIN_DA through its (Activity) or () constructor, once, and inits it.
	 */
	public void init(Activity activity) {
		// Once any plugin was built, later calls return here. If none could be built, the next
		// init tries again.
		if (!plugins.isEmpty()) {
			return;
		}
		// The pipe is escaped because split takes a regex. Example: "a.B|| c.D" splits to "a.B",
		// "" and " c.D"; the empty entry is skipped and the others are trimmed.
		for (String className : ProxyConfig.getPluginDA().split("\\|")) {
			if (className.trim().length() == 0) {
				continue;
			}
			try {
				Class<?> clazz = Class.forName(className.trim());
				IStatistics plugin;
				try {
					// The Activity constructor is tried first; only NoSuchMethodException falls
					// back to the no-argument one.
					plugin = (IStatistics) clazz.getConstructor(Activity.class).newInstance(activity);
				} catch (NoSuchMethodException e) {
					plugin = (IStatistics) clazz.getConstructor().newInstance();
				}
				plugins.add(plugin);
			} catch (Exception e) {
				WDLogUtil.e("AKStatistics cannot build " + className + " " + e);
			}
		}
		// Init runs after all plugins are built, with the game id as key and the ad channel.
		for (IStatistics plugin : plugins) {
			try {
				// A plugin whose init throws stays in the list and still gets later calls.
				plugin.initWithKeyAndChannelId(activity, ProxyConfig.getGameId(), ProxyConfig.getAdChannel());
			} catch (Exception e) {
				WDLogUtil.e("AKStatistics " + plugin.getClass().getName() + " " + e);
			}
		}
	}

	public void setEvent(String eventName) {
		for (IStatistics plugin : plugins) {
			try {
				plugin.setEvent(eventName);
			} catch (Exception e) {
				WDLogUtil.e("AKStatistics " + plugin.getClass().getName() + " " + e);
			}
		}
	}

	public void setPayment(String productName, String productId, String transId, String payType, String currency, String amount) {
		for (IStatistics plugin : plugins) {
			try {
				plugin.setPayment(productName, productId, transId, payType, currency, amount);
			} catch (Exception e) {
				WDLogUtil.e("AKStatistics " + plugin.getClass().getName() + " " + e);
			}
		}
	}

	public void setLoginSuccessBusiness(String accountID) {
		for (IStatistics plugin : plugins) {
			try {
				plugin.setLoginSuccessBusiness(accountID);
			} catch (Exception e) {
				WDLogUtil.e("AKStatistics " + plugin.getClass().getName() + " " + e);
			}
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		for (IStatistics plugin : plugins) {
			try {
				plugin.onCreate(savedInstanceState);
			} catch (Exception e) {
				WDLogUtil.e("AKStatistics " + plugin.getClass().getName() + " " + e);
			}
		}
	}

	public void onStart() {
		for (IStatistics plugin : plugins) {
			try {
				plugin.onStart();
			} catch (Exception e) {
				WDLogUtil.e("AKStatistics " + plugin.getClass().getName() + " " + e);
			}
		}
	}

	public void onResume() {
		for (IStatistics plugin : plugins) {
			try {
				plugin.onResume();
			} catch (Exception e) {
				WDLogUtil.e("AKStatistics " + plugin.getClass().getName() + " " + e);
			}
		}
	}

	public void onPause() {
		for (IStatistics plugin : plugins) {
			try {
				plugin.onPause();
			} catch (Exception e) {
				WDLogUtil.e("AKStatistics " + plugin.getClass().getName() + " " + e);
			}
		}
	}

	public void onStop() {
		for (IStatistics plugin : plugins) {
			try {
				plugin.onStop();
			} catch (Exception e) {
				WDLogUtil.e("AKStatistics " + plugin.getClass().getName() + " " + e);
			}
		}
	}

	public void onDestroy() {
		for (IStatistics plugin : plugins) {
			try {
				plugin.onDestroy();
			} catch (Exception e) {
				WDLogUtil.e("AKStatistics " + plugin.getClass().getName() + " " + e);
			}
		}
	}

	public void onRestart() {
		for (IStatistics plugin : plugins) {
			try {
				plugin.onRestart();
			} catch (Exception e) {
				WDLogUtil.e("AKStatistics " + plugin.getClass().getName() + " " + e);
			}
		}
	}
}
