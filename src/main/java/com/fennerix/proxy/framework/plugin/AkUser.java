/*
 * Gives the SDK one entry point to a login plugin chosen at run time. getInstance builds the
 * AkUser singleton with double-checked locking. init then builds the IUserPlugin from the class
 * that ProxyConfig.getPluginLogin names, through AkFactory, guarded by a second lock. Account,
 * event-logging, permission and Facebook actions are wrapped in a Runnable and handed to WDSdk's
 * runOnMainThread, while float, application and activity callbacks are called directly on the
 * caller's thread. Until init has produced a plugin, calls do nothing and most log an error
 * through WDLogUtil, while onKeyDown reports false, so init has to run before the lifecycle
 * callbacks are wired in.
 */
package com.fennerix.proxy.framework.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.factory.AkFactory;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.WDLogUtil;

public class AkUser {
	private static AkUser instance;
	/**
	 * Empty arrays used only as monitor objects; two separate locks let creating the singleton and
	 * creating the plugin proceed without blocking each other.
	 */
	private static byte[] lock = new byte[0];
	private static byte[] lockPlugin = new byte[0];
	/**
	 * Null until init succeeds, and every forwarding method tests it before calling.
	 */
	private IUserPlugin userPlugin = null;
	/**
	 * Private so the only instance comes from getInstance.
	 */
	private AkUser() {
	}

	public static AkUser getInstance() {
		// The outer check skips the lock once the instance exists; the inner one stops a thread
		// that was waiting on the lock from replacing an instance just built.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new AkUser();
				}
			}
		}
		return instance;
	}
	// 四者适配	
	public void attachBaseContext(Context context) {

		// Reaches the plugin only if init already ran; called earlier, the context is dropped
		// after the error is logged and nothing replays it.
		if (userPlugin != null) {
			userPlugin.attachBaseContext(context);
		}  else {
			WDLogUtil.e("attachBaseContext no instance for userPlugin");
		}
	}
	
	// 四者适配
	public void applicationOnCreate(Context context) {
		if (userPlugin != null) {
			userPlugin.applicationOnCreate(context);
		} else {
			WDLogUtil.e("applicationOnCreate no instance for userPlugin");
		}
	}
	
	public void init() {
		if (userPlugin == null) {
			synchronized (lockPlugin) {
				if (userPlugin == null) {
					// If the configured class is not an IUserPlugin the cast throws
					// ClassCastException; if the factory yields null, userPlugin stays null and a
					// later init call tries again.
					userPlugin = (IUserPlugin) AkFactory
							.newPlugin(ProxyConfig.getPluginLogin());
				}
			}
		}
		// Logged on every call, including repeat calls that find the plugin already built.
		WDLogUtil.d( "AKUser init");
	}

	public void initChannelSDK() {
		// Unlike the other wrapped calls, this one checks the plugin again inside the Runnable and
		// logs there; when the plugin is missing at call time nothing is posted and nothing is
		// logged.
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (userPlugin != null) {
						userPlugin.initChannelSDK();
					}
					else {
						WDLogUtil.e("initChannelSDK no instance for userPlugin");
					}
				}
			});

		}
	}
	/**
	 * 登陆界面
	 */
	public void gotoBind() {
		// The null check happens before posting and the Runnable reads userPlugin again when it
		// runs; nothing in this class clears the field, so a plugin seen here is still set then.
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.gotoBind();
				}
			});

		} else {
			WDLogUtil.e("gotoBind no instance for userPlugin");
		}
	}
	/**
	 * 自动登陆
	 */
	public void login() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.login();
				}
			});
		} else {
			WDLogUtil.e("login no instance for userPlugin");
		}
	}

	public void logout() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.logout();
				}
			});
		} else {
			WDLogUtil.e("logout no instance for userPlugin");
		}
	}

	public void switchAccount() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.switchAccount();
				}
			});
		} else {
			WDLogUtil.e("logout no instance for userPlugin");
		}
	}

	public void createRole() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.createRole();
				}
			});
		} else {
			WDLogUtil.e("createRole no instance for userPlugin");
		}
	}

	public void enterGame() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.enterGame();
				}
			});
		} else {
			WDLogUtil.e("enterGame no instance for userPlugin");
		}
	}

	public void roleUpLevel() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.roleUpLevel();
				}
			});
		} else {
			WDLogUtil.e("roleUpLevel no instance for userPlugin");
		}
	}
	public void splashLog() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// The event methods ending in Log pass no arguments, so what they record is
					// decided entirely by the plugin.
					userPlugin.splashLog();
				}
			});
		} else {
			WDLogUtil.e("splashLog no instance for userPlugin");
		}
	}
	public void getPermissonLog() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.getPermissonLog();
				}
			});
		} else {
			WDLogUtil.e("getPermissonLog no instance for userPlugin");
		}
	}
	public void checkGameUpdateLog() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.checkGameUpdateLog();
				}
			});
		} else {
			WDLogUtil.e("checkGameUpdateLog no instance for userPlugin");
		}
	}
	public void loadGameResLog() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.loadGameResLog();
				}
			});
		} else {
			WDLogUtil.e("loadGameResLog no instance for userPlugin");
		}
	}
	public void gameServicesLog() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.gameServicesLog();
				}
			});
		} else {
			WDLogUtil.e("gameServicesLog no instance for userPlugin");
		}
	}
	/**
	 * 必须实现
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Called directly rather than posted, so the plugin receives lifecycle callbacks on the
		// caller's thread and in the order the host delivers them.
		if (userPlugin != null) {
			userPlugin.onActivityResult(requestCode, resultCode, data);
		} else {
			WDLogUtil.e("onActivityResult no instance for userPlugin");
		}
	}
	public void onCreate(Bundle savedInstanceState) {
		if (userPlugin != null) {
			userPlugin.onCreate(savedInstanceState);
		} else {
			WDLogUtil.e("onCreate no instance for userPlugin");
		}
	}

	public void onStart() {
		if (userPlugin != null) {
			userPlugin.onStart();
		} else {
			WDLogUtil.e("onStart no instance for userPlugin");
		}

	}

	public void onPause() {
		if (userPlugin != null) {
			userPlugin.onPause();
		} else {
			WDLogUtil.e("onPause no instance for userPlugin");
		}
	}

	public void onResume() {
		if (userPlugin != null) {
			userPlugin.onResume();
		} else {
			WDLogUtil.e( "onResume no instance for userPlugin");
		}
	}

	public void onNewIntent(Intent newIntent) {
		if (userPlugin != null) {
			userPlugin.onNewIntent(newIntent);
		} else {
			WDLogUtil.e( "onNewIntent no instance for userPlugin");
		}
	}

	public void onStop() {
		if (userPlugin != null) {
			userPlugin.onStop();
		} else {
			WDLogUtil.e("onStop no instance for userPlugin");
		}
	}

	public void onDestroy() {
		if (userPlugin != null) {
			userPlugin.onDestroy();
		} else {
			WDLogUtil.e("onDestroy no instance for userPlugin");
		}
	}

	public void onRestart() {
		if (userPlugin != null) {
			userPlugin.onRestart();
		} else {
			WDLogUtil.e("onRestart no instance for userPlugin");
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (userPlugin != null) {
			// The plugin's answer is handed back so the host can tell whether the key was handled;
			// without a plugin, false is returned.
			return userPlugin.onKeyDown(keyCode, event);
		}
		WDLogUtil.e("onKeyDown no instance for userPlugin");
		return false;
	}

	public void onSaveInstanceState(Bundle outState) {
		if (userPlugin != null) {
			userPlugin.onSaveInstanceState(outState);
		} else {
			WDLogUtil.e("onSaveInstanceState no instance for userPlugin");
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (userPlugin != null) {
			userPlugin.onConfigurationChanged(newConfig);
		} else {
			WDLogUtil.e("onConfigurationChanged no instance for userPlugin");
		}

	}
	/**
	 * 不同注意实现,看情况使用
	 */
    public void showFloat() {
    	 
		 // Floating-window calls go to the plugin directly on the caller's thread, not through
		 // runOnMainThread.
		 if(userPlugin!=null)
		 {
			 userPlugin.showFloat();
		 }else{
			 WDLogUtil.e("showFloat no instance for userPlugin");
		 }
	}
    /**
     * 不同注意实现,看情况使用
     */
    public void closeFloat() {
    	 
		 if(userPlugin!=null)
		 {
			 userPlugin.closeFloat();
		 }else{
			 WDLogUtil.e("closeFloat no instance for userPlugin");
		 }
	}
	/**
	 * Fb邀请
	 */
	public void FBGameInvite(final String ApplinkUrl, final String PreviewImageUrl, final FacebookInterface.OnFacebookGameInviteListener listener) {

		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// The final parameters let the Runnable carry the URLs and listener into the
					// later call; the listener passes through unchanged, so results reach the
					// caller through it.
					userPlugin.FBGameInvite(ApplinkUrl,PreviewImageUrl, listener);
				}
			});

		} else {
			WDLogUtil.e("closeFloat no instance for userPlugin");
		}
	}

	/**
	 * Fb分享
	 */

	public void FBGameShare(final String Type, final String Url, final String ImageUrl, final FacebookInterface.OnFacebookGameShareListener listener) {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.FBGameShare(Type, Url,ImageUrl, listener);
				}
			});

		} else {
			WDLogUtil.e("closeFloat no instance for userPlugin");
		}
	}
	/**
	 * Fb登陆
	 */
	public void FBGameLogin() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Facebook login and bind carry no listener here, so no result comes back
					// through this class.
					userPlugin.FBGameLogin();
				}
			});
		} else {
			WDLogUtil.e("fblogin no instance for userPlugin");
		}
	}

	/**
	 * Fb绑定
	 */
	public void FBGameBind() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.FBGameBind();
				}
			});
		} else {
			WDLogUtil.e("fb bind no instance for userPlugin");
		}
	}

	/**
	 * 请求权限
	 */
	public void requestOpenPermissions(final int requestCode) {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// The request code is final so the Runnable can capture it and pass it on
					// unchanged.
					userPlugin.requestOpenPermissions(requestCode);
				}
			});
		} else {
			WDLogUtil.e("fb bind no instance for userPlugin");
		}
	}

	/**
	 * Fb活动中心
	 */
	public void facebookActivityCenter() {
		if (userPlugin != null) {
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					userPlugin.facebookActivityCenter();
				}
			});
		} else {
			WDLogUtil.e("facebookActivityCenter no instance for userPlugin");
		}
	}

	

}
