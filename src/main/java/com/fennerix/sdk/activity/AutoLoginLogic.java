/*
 * Static login coordinator: CheckAndLogin picks the first-login or account-login dialog,
 * facebookLogin runs Facebook login or binding, and AutoLogin replays the last login kind from
 * cached user data. State is shared through static fields (the stored DkmCallBack, the cached user
 * list and the facebookLogging re-entry flag) and through the "firstReg" preference. The register
 * dialog sets that preference to "NO", and CheckAndLogin reads it. Whether facebookLogin logs in
 * or binds depends on ProxyConfig.isBindMode at the moment it runs.
 */
package com.fennerix.sdk.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.global.FBOpenApi;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.ProgressBarUtil;
import com.fennerix.proxy.framework.util.SharePreferencesHelper;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import org.xutils.x;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.DKMConfigManager;
import com.fennerix.sdk.helper.GooglePlusHelper;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmLoginResult;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoLoginLogic {
	private static String TAG = AutoLoginLogic.class.getSimpleName();
	private static DkmCallBack<DkmLoginResult> mCallBack;
	private static ArrayList<UserData> mAllUsers; // 所有用户
	public static boolean facebookLogging = false;
	
	public static void SwitchAccount(Context context,DkmCallBack<DkmLoginResult> callBack) {
		WDLogUtil.d("切换账号");
		// Switching account reuses the same flow as the first login.
		CheckAndLogin(context,callBack);

	}
	/**
	 * 检查并且登录
	 * @param context
	 * @param callBack
	 */
	public static void CheckAndLogin(Context context,DkmCallBack<DkmLoginResult> callBack) {
		/**
		 * 1.首次运行显示 FirstLoginActivity 2.isLogoutMode 填入第一个帐号后显示 FirstLoginActivity
		 * 3.其他情况 gotologinactivity
		 */
		WDLogUtil.d("启动登录");
		// The callback is kept here and also handed to DKMConfigManager before any dialog opens.
		mCallBack=callBack;
		DKMConfigManager.setCallBack(callBack);
		// On a fresh install the preference is unset and reads as "YES", so the first-login dialog
		// opens. After either register path has stored "NO", the logout-mode branch or the login
		// dialog runs instead.
		boolean firstReg = getFirstRegister();
		if (firstReg) {
			WDLogUtil.d("firstReg");
			FirstLoginActivity_v2.getInstance().show(WDBaseDialog.MenuFirstLogin);

		} else if (ProxyConfig.isLogoutMode()) {
			WDLogUtil.d("isLogoutMode");
			ArrayList<UserData> filterUser = getFilterUserData(context);
			// Prefill happens only when at least one cached user exists. The first entry's
			// passport and password are copied into ProxyConfig only if both are non-empty, so a
			// saved name without a password leaves those values as they were.
			if (filterUser != null && (filterUser == null || filterUser.size() >= 1)) {
				String userName = filterUser.get(0).getPassport();
				String pwd = filterUser.get(0).getPassword();
				if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
					ProxyConfig.setWonder_Account(userName);
					ProxyConfig.setWonder_Password(pwd);
				}
			}
			FirstLoginActivity_v2.getInstance().show(WDBaseDialog.MenuFirstLogin);
		} else {
			WDLogUtil.d("GotoLoginActivity");
			GotoLoginActivity();
		}

	}

	/**
	 * 获取所有用户数据的副本
	 * 
	 * @param context
	 * @return
	 */
	private static ArrayList<UserData> getFilterUserData(Context context) {
		// mAllUsers is refreshed as a side effect, and the caller gets a separate list, so
		// changing that list leaves mAllUsers untouched.
		mAllUsers = AppUtil.getAllUserData(context);
		ArrayList<UserData> filterUser = new ArrayList<UserData>();
		for (UserData user : mAllUsers) {
			filterUser.add(user);
		}

		return filterUser;
	}

	public static void FBGameLogin(Context context,DkmCallBack<DkmLoginResult> callBack) {
		// Login and binding both run facebookLogin, which chooses between them from the bind-mode
		// flag.
		mCallBack=callBack;
		facebookLogin((AppCompatActivity) context);
	}
	
	/**
	 * 游戏绑定
	 * @param context
	 * @param callBack
	 */
	public static void FBGameBind(Context context,DkmCallBack<DkmLoginResult> callBack) {
		mCallBack=callBack;
		facebookLogin((AppCompatActivity) context) ;
	}
	public static void GotoLoginActivity() {
		AccountLoginActivity_v2.getInstance().show(WDBaseDialog.MenuLogin);
	}

	/**
	 * 未绑定的游客登录成功次数达到3次后弹出绑定提示，并且只出现一次
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean IsNeedBindTipsActivity(Context mContext) {
		boolean needBindTips = false;
		if (UserDateCacheUtil.isGuestLogin(mContext) && !UserDateCacheUtil.isBind(mContext)) {
			// Example: an unbound guest account, with reportLoginSuc returning 3 and the tip flag
			// still set, clears the flag, opens the bind dialog and returns true. Any later call
			// finds the flag cleared and returns false, so the tip appears once.
			if (WDSdk.getInstance().reportLoginSuc() >= 3 && UserDateCacheUtil.isNeedBindTips(mContext)) {
				UserDateCacheUtil.setIsNeedBindTips(mContext, false);
				BindOtherActivity_v2.getInstance().show(WDBaseDialog.MenuOtherBind);
				needBindTips = true;
			}
		}

		return needBindTips;
	}

	public static void facebookLogin(final AppCompatActivity mContext) {
		// The flag blocks a second Facebook login while one is running. It is cleared on the
		// cached-id path before the server call, and at the start of the Facebook result callback.
		if(facebookLogging){
			return ;
		}
		facebookLogging=true;
		ProgressBarUtil.showProgressBar(mContext);
		String userId = SharePreferencesHelper.getInstance().getCommonPreferences(mContext,
				0, "data", "fb_partner_uid", "");
		String uid = SharePreferencesHelper.getInstance().getCommonPreferences(mContext, 0,
				"data", "fb_uid", "");
		// Outside bind mode, stored Facebook partner and user ids send the login straight to the
		// server with login_type "2" and skip the Facebook SDK login. In bind mode the SDK login
		// always runs, since the bind request needs a partner_token from it.
		if (!ProxyConfig.isBindMode() && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(uid)) {
			TreeMap<String, Object> pMap = new TreeMap<String, Object>();
			pMap.put("login_type", "2");
			pMap.put("partner_uid", userId);
			pMap.put("partner_name", "");
			pMap.put("business_uid", "");
			pMap.put("uid", uid);
			pMap.put("fb_private", "");
			facebookLogging=false;
			AKHttpUtil.FBLoginByServer(mContext, pMap);
			return;
		}
		AKHttpUtil.SendFBLoginInfo("1", "1");
		
		FBOpenApi.getInstance().initSdk(mContext);
		FBOpenApi.getInstance().FBlogin("public_profile,user_friends,email",new FacebookInterface.OnFacebookLoginListener() {

			@Override
			public void onFacebookLoginFinished(int resultCode, String info) {
				facebookLogging=false;
				ProgressBarUtil.hideProgressBar(mContext);
				// A resultCode of 1 is treated as success, and info is then parsed as JSON; any
				// other code only shows the wd_fbloginfail toast. A JSONException ends the flow
				// after it is logged, and no request is sent.
				if (resultCode == 1) {
					FBOpenApi.getInstance().initSdk(WDSdk.getInstance().getActivity());

					JSONObject js;
					String userId = "", tokenString = "";
					String fb_private = "";
					try {
						js = new JSONObject(info);

						if (js.has("appID")) {
							js.getString("appID");
						}
						if (js.has("userID")) {
							userId = js.getString("userID");
						}
						if (js.has("tokenString")) {
							tokenString = js.getString("tokenString");
						}
						if (js.has("ErrorCode")) {
							js.getString("ErrorCode");
						}
						if (js.has("fb_private")) {
							fb_private = js.getString("fb_private");
						}

						TreeMap<String, Object> pMap = new TreeMap<String, Object>();
						// Login sends the partner token to ThirdLogin. Binding first asks Facebook
						// for the business id and builds the bind request inside that callback.
						if (!ProxyConfig.isBindMode()) {
							pMap.put("login_type", "2");
							pMap.put("partner_uid", userId);
							pMap.put("partner_name", "");
							pMap.put("business_uid", "");
							pMap.put("partner_token", tokenString);
							pMap.put("fb_private", fb_private);
							AKHttpUtil.ThirdLogin(mContext, pMap);
						} else {
							// userId, tokenString and fb_private are assigned more than once, so
							// the anonymous listener needs these final copies to capture them.
							final TreeMap<String, Object> pMap_temp = pMap;
							final String partnerUid = userId;
							final String partnerToken = tokenString;
							final String fbPrivate = fb_private;
							FBOpenApi.getInstance().FBAccountBusinessId(new FacebookInterface.OnFacebookBusinessIdListener() {

								@Override
								public void onFacebookBusinessFinished(int resultCode, String info) {
								
									/**
									 * 拿到businessid 开始和现在账号开始绑定
									 * 1.拿到uid
									 * 2.拿到username，当前账号
									 * 3.拿到account_type
									 * 4.binding_type
									 * 5.拿到businessid
									 */
									String UserId = UserDateCacheUtil.getLastLoginUserId(mContext);
									String User = UserDateCacheUtil.getLastLoginUser(mContext);
									String account_type = UserDateCacheUtil.getLoginTypeStr(mContext);
									pMap_temp.put("uid", UserId);
									pMap_temp.put("username", User);
									pMap_temp.put("binding_type", "2");
									pMap_temp.put("account_type", account_type);
									pMap_temp.put("partner_uid", partnerUid);
									pMap_temp.put("partner_name", "");
									// The business id is the info string handed to this callback.
									pMap_temp.put("business_uid", info);
									pMap_temp.put("partner_token", partnerToken);
									pMap_temp.put("fb_private", fbPrivate);
							
									// The bind listener is installed before BindV2 is sent. Every
									// result turns bind mode off; SUCCESS and FAIL are reported
									// through the SDK result callback, and other codes are not
									// reported.
									ProxyConfig.setAccountBind(new AkListener.onAccountBindListener() {
										
										@Override
										public void onFinished(int code, UserData userData) {
											WDLogUtil.d("绑定Facebook账号成功!");
											ProxyConfig.setBindMode(false);
											switch (code) {
											case AkListener.SUCCESS:
												WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_BINDACCOUNT_SUCCESS, null);
												break;
											case AkListener.FAIL:
												WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_BINDACCOUNT_FAILURE, StringUtil.toJSON("{msg:'绑定失败'}"));
												break;

											default:
												break;
											}													
										}
									});
									
									AKHttpUtil.BindV2(mContext, pMap_temp) ;


								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					String message = ResourcesUtil.getStringFormResouse(mContext, "wd_fbloginfail");
					ToastUtil.showToast(mContext, message);
				}

			}
		});
	}


	/**
	 * Stored as the string "YES" or "NO" under the key firstReg in the "data" preferences of the
	 * application context.
	 */
	public static void setFirstRegister(boolean firstreg) {
		if (firstreg) {
			SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), 0, "data",
					"firstReg", "YES");
		} else {
			SharePreferencesHelper.getInstance().setCommonPreferences(x.app(), 0, "data",
					"firstReg", "NO");
		}
	}

	public static boolean getFirstRegister() {
		String regstr = SharePreferencesHelper.getInstance().getCommonPreferences(x.app(), 0,
				"data", "firstReg", "YES");
		// Any stored value other than "YES" reads as false.
		if (regstr.equals("YES")) {
			return true;
		}
		return false;
	}
	/**
	 * 自动登录
	 */
	public static void AutoLogin(Context mContext,AkListener.onLoginListener listener) {
		//全局的登陆回调
		if(ProxyConfig.getLoginListener()==null){
			// Either branch installs the passed listener as the global login listener.
			ProxyConfig.setLoginListener(listener);
		}else{
			ProxyConfig.setLoginListener(listener);
		}
		// Guest login comes first. Third-party login comes next: type "2", the same login_type the
		// Facebook requests send, reruns facebookLogin, and type "6" calls
		// GooglePlusHelper.initGooglePlus. Otherwise the cached user name and its password are
		// replayed.
		if (UserDateCacheUtil.isGuestLogin(mContext)) {
			AKHttpUtil.GuestLogin((AppCompatActivity) mContext);
		} else if (UserDateCacheUtil.isThirdLogin(mContext)) {

			if (UserDateCacheUtil.getLoginType(mContext).equals("2")) {
				facebookLogin((AppCompatActivity) mContext);
			}
			if (UserDateCacheUtil.getLoginType(mContext).equals("6")) {
				GooglePlusHelper.initGooglePlus(WDSdk.getInstance().getActivity());
			}
		} else {

			// getPasswordByUsername is called even when the name is empty, but its result is used
			// only when a name exists.
			String lastLoginUserName = UserDateCacheUtil.getLastLoginUser(mContext);
			String passwordByUsername = UserDateCacheUtil.getPasswordByUsername(mContext, lastLoginUserName);

			if (lastLoginUserName.equals("")) {
				//没有上次登录的帐号时走游客登录
				AKHttpUtil.GuestLogin((AppCompatActivity) mContext);

			} else {
				//直接点login，不走登陆页
				AKHttpUtil.login((AppCompatActivity) mContext, lastLoginUserName, passwordByUsername, false);
			}

		}
	}

}
