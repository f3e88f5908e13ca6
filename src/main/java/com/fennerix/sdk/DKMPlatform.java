/*
 * Serves as the game-facing entry point of the SDK, as a lazily created singleton. initSDK
 * registers listeners with ProxyConfig for init, register, third-party login and password change.
 * Those listeners later report back either through WDSdk's result callback (init) or through
 * onCallBallWithMessage, which turns user data into a DkmLoginResult for the callback held in
 * DKMConfigManager. Login, Facebook login and bind, account switching and pay first store their
 * callback in that shared slot, so the most recent caller receives the next listener result.
 * Logout needs the init flag set by the init listener, and otherwise fails right away.
 */
package com.fennerix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.SharePreferencesHelper;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.framework.util.sdkStatistics;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.AutoLoginLogic;
import com.fennerix.sdk.exception.DkmException;
import com.fennerix.sdk.helper.GooglePlusHelper;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmBaseResult;
import com.fennerix.sdk.result.DkmLoginResult;
import com.fennerix.sdk.view.floatview.widget.FloatView;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DKMPlatform {
	/* ****************单例模式*************** */
	private static DKMPlatform sPlatform = null;
	private static byte[] lock = new byte[0];
	
	/**
	 * Double-checked creation: the unsynchronized null check skips locking once the instance
	 * exists, and the second check inside the lock stops two racing threads from each creating
	 * one.
	 */
	public static DKMPlatform getInstance() {
		if (sPlatform == null) {
			synchronized (lock) {
				if (sPlatform == null) {
					sPlatform = new DKMPlatform();
				}
			}
		}
		return sPlatform;
	}
	
	
	
	/**
	 * Kept apart from ProxyConfig's user data, which is what pay and logout read and clear; only
	 * setUserData and getUserData touch this field.
	 */
	private UserData mUserData;
	
	/**
	 * 初始化SDK
	 * @param context
	 *        必须是activtiy
	 * @param gameId
	 *        游戏id
	 * @param partnerId
	 *        partenerId
	 */
	public void initSDK(final AppCompatActivity context, String gameId,
			String SecrectKey , String partnerId,String tdAppId ,String AdCode,String gamepkg, boolean isDebug) throws DkmException {
		// Turns the user-center flag on, which isSideBarCanWork reads back later.
		UserDateCacheUtil.setUserCenterCanWord(context,true);
		sdkStatistics.initWithKeyAndChannelId(context, "");

		WDLogUtil.d("gameId = " + gameId);
		WDLogUtil.d("partnerId = " + partnerId);

		ProxyConfig.setActivieListener(new AkListener.onActiveListener() {

			@Override
			public void onFinished(int status, JSONObject jsobj) {
				// Any status other than AkListener.SUCCESS counts as failure.
				if (status == AkListener.SUCCESS) {// 初始化成功
					WDLogUtil.d("初始化成功");
					// A put that throws is caught and logged, so the success callback still fires
					// with whatever fields were added before the exception.
					JSONObject initInfo = new JSONObject();
					try {
						initInfo.put("game_id", ProxyConfig.getGameId());
						initInfo.put("partner_id", ProxyConfig.getPartnerId());
						initInfo.put("channel_id", ProxyConfig.getAdChannel());
						initInfo.put("game_pkg", ProxyConfig.getPkgChannel());
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The flag is set before the result callback so that code running inside that
					// callback already sees isSDKInit() as true.
					DKMConfigManager.setSDKInitSuccess(true);// 接口方法已经初始化
					WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_INIT_SUCCESS, initInfo);
				} else {// 初始化失败
					WDLogUtil.e("初始化失败");
					DKMConfigManager.setSDKInitSuccess(false);
					WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_INIT_FAILURE, StringUtil.toJSON("{msg:'初始化失败'}"));

				}
			}
		});

		ProxyConfig.setRegisterLitener(new AkListener.onRegisterListener() {

			@Override
			public void onFinished(int code, UserData tmpUserData) {
				// Only success is forwarded; a failed registration produces no callback from here.
				if (code == AkListener.SUCCESS) {// 注册成功
					onCallBallWithMessage(
							context,
							DKMResultCode.SUCCESS,
							tmpUserData,
							ResourcesUtil.getStringFormResouse(context, "wd_regsuccess"));
				} 
			}
		});
		
		ProxyConfig.setThirdLoginListener(new AkListener.onThirdLoginListener() {
			
			@Override
			public void onFinished(int code, UserData tmpUserData) {
				if (code == AkListener.SUCCESS){
					onCallBallWithMessage(
							context,
							DKMResultCode.SUCCESS,
							tmpUserData,
							ResourcesUtil.getStringFormResouse(context, "wd_loginsuccess"));
				}else {
					// A failure passes the raw code with no data, which goes to the default branch
					// of onCallBallWithMessage.
					onCallBallWithMessage(context, code, null,null);
				}
			}
		});
		ProxyConfig.setChangePassword(new AkListener.onChangePasswordListener() {
			
			@Override
			public void onFinished(int code, UserData userdata) {
				// As with registration, a failed password change is not forwarded.
				if (code == AkListener.SUCCESS) {// 修改密码成功
					onCallBallWithMessage(
							context,
							DKMResultCode.SUCCESS,
							userdata,
							ResourcesUtil.getStringFormResouse(context, "wd_passwordchangesuccess"));
				} 
				
			}
		});
		
	}
	/**
	 * Delivers listener outcomes to the callback that was stored last in DKMConfigManager. SUCCESS
	 * builds a JSON object of uid, account, token, review and fb_info from userdata, so userdata
	 * must be non-null on that path. Any other code is passed on with no message or data. If no
	 * callback has been stored, nothing is delivered.
	 */
	private void onCallBallWithMessage (Context context ,int code,UserData userdata ,String msg){
		final DkmCallBack<DkmLoginResult> mCallBack = DKMConfigManager
				.getCallBack();
		switch (code) {
		case DKMResultCode.SUCCESS:
			if (mCallBack != null) {
				JSONObject js = new JSONObject();
				try {
					js.put("uid", userdata.getUid());
					js.put("account", userdata.getPassport());
					js.put("token", userdata.getSessionid());
					js.put("review", userdata.getReview());
					js.put("fb_info", userdata.getFb_private());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mCallBack.onCallback(new DkmLoginResult(DKMResultCode.SUCCESS, msg, js));
			}
			break;

		default:
			if (mCallBack != null) {
				mCallBack.onCallback(new DkmLoginResult(code, null, null));
			}
			break;
		}
	}

	/**
	 * 登录游戏
	 */
	public void login(final Context context,
			final DkmCallBack<DkmLoginResult> loginCallBack) {
		// Stored before delegating, so listener results that come later reach this callback.
		DKMConfigManager.setCallBack(loginCallBack);
		AutoLoginLogic.CheckAndLogin(context, loginCallBack);	
	}
	/**
	 * FB登录游戏
	 */
	public void FBGameLogin(final Context context,
			final DkmCallBack<DkmLoginResult> loginCallBack) {
		DKMConfigManager.setCallBack(loginCallBack);
		AutoLoginLogic.FBGameLogin(context, loginCallBack);	
	}
	
	/**
	 * FB绑定游戏
	 */
	public void FBGameBind(final Context context,
			final DkmCallBack<DkmLoginResult> loginCallBack) {
		DKMConfigManager.setCallBack(loginCallBack);
		AutoLoginLogic.FBGameBind(context, loginCallBack);	
	}
	
	/**
	 * 注销游戏
	 */
	public void logout(final Context context,
			final DkmCallBack<DkmBaseResult> logoutCallBack) {
		// The check relies on the init listener having run; before that, logout reports FAILURE
		// and leaves all state as it is.
		if (!DKMConfigManager.isSDKInit()) {
			// sdk未初始化
			if (logoutCallBack != null) {// 退出失败
				logoutCallBack.onCallback(new DkmBaseResult(DKMResultCode.FAILURE, "未初始化"));
			}
		} else {
			// The float view is taken from the activity WDSdk holds, not from the context passed
			// in.
			FloatView.getInstance(WDSdk.getInstance().getActivity()).destory();
			this.hideSideBar(context);
			ProxyConfig.getInstance().setUserData(null);
			GooglePlusHelper.setIsSignOut(true);
			// 清空fb相关数据
			SharePreferencesHelper.getInstance().setCommonPreferences(context,
					Context.MODE_PRIVATE, "data", "fb_partner_uid", "");
			SharePreferencesHelper.getInstance().setCommonPreferences(context,
					Context.MODE_PRIVATE, "data", "fb_uid", "");
			// Turning off auto login makes the next login call skip silently restoring the cleared
			// account.
			UserDateCacheUtil.setCanAutoLogin(context, false);
			if (logoutCallBack != null) {// 注销成功
				// The callback runs only after all local state has been cleared.
				logoutCallBack.onCallback(new DkmBaseResult(DKMResultCode.SUCCESS, "注销成功"));
			}
		}
	}

	/**
	 * 切换账号
	 */
	public void switchAccount(final Context context,final DkmCallBack<DkmLoginResult> callback) {
		DKMConfigManager.setCallBack(callback);
		AutoLoginLogic.SwitchAccount(context, callback);
	}

	/**
	 * 显示侧边栏
	 */
	public void showSideBar(Context context) {

	}

	/**
	 * 隐藏侧边栏
	 */
	public void hideSideBar(Context context) {

	}

	/**
	 * 销毁侧边栏服务
	 */
	public void destorySideBarServer(Context context) {

	}

	/**
	 * 充值
	 */

	public void pay(Activity context, String uid,
					String roleId, String roleName, String serverId, String serverName,
					String ext, String payWay, String productId,
					String OrderId, String partner, String money,
					final DkmCallBack<DkmBaseResult> callback) {
		// Login is judged by ProxyConfig's user data, which logout and exitGame set to null.
		UserData userInfo = ProxyConfig.getInstance().getUserData();
		if (userInfo == null) {
			// 未登录就去支付
			String msg = "用户未登录";
			ToastUtil.showToast(context, msg);
		} else {
			// On the logged-in path the only action here is storing the callback; on the other
			// path the callback is neither stored nor called.
			DKMConfigManager.setCallBack(callback);
		}
	}

	/**
	 * 退出游戏调用
	 */
	public void exitGame(Context context) {
		// 用户信息置空
		ProxyConfig.getInstance().setUserData(null);
		// 发送退出游戏统计
		sdkStatistics.exitSdk();
	}

	/**
	 * 生成桌面快捷方式
	 */
	public void createShortcut(Context context) {
		// Builds an install-shortcut broadcast whose title is the app label, whose icon is the app
		// icon and whose target is the package's launch intent.
		ApplicationInfo appInfo = context.getApplicationInfo();
		PackageManager packageManager = context.getPackageManager();
		String defaultTitle = (String) packageManager
				.getApplicationLabel(appInfo);
		// 创建快捷方式的intent
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, defaultTitle);// 快捷方式的标题
		// Asks the launcher not to add a second shortcut if one already exists.
		shortcut.putExtra("duplicate", false);// 不允许重复创建
		// 快捷方式的行为:这里用启动action
		Intent shortcutIntent = packageManager
				.getLaunchIntentForPackage(context.getPackageName());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
				.fromContext(context, appInfo.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		context.sendBroadcast(shortcut);

	}

	/**
	 * Returns the flag that initSDK sets to true.
	 */
	public boolean isSideBarCanWork(Context context) {
		return UserDateCacheUtil.getUserCenterCanWord(context);
	}

	// ------------------------------------------------------------------------------------
	// 生命周期方法

	public void onResume(Activity context) {
	}

	public void onStop() {
	}

	// -----------------------------------------------------------------------------------
	// get set 方法
	public UserData getUserData() {
		return mUserData;
	}

	/**
	 * Besides keeping the reference in memory, the data is also handed to AppUtil.saveDatatoFile.
	 */
	public void setUserData(UserData mUserData) {
		this.mUserData = mUserData;
		AppUtil.saveDatatoFile(mUserData);
	}

}
