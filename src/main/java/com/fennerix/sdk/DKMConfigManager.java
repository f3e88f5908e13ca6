/*
 * Holds the SDK's shared static state, such as the game and channel settings, the init-success
 * flag, the active result callback and the account-type switches. DKMPlatform writes this state
 * and reads it back across calls: its init listener sets the init flag that logout later checks,
 * and its login-style entry points store the callback that its listeners later deliver results to.
 */
package com.fennerix.sdk;

import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmBaseResult;

/**
 * DKM相关本地数据
 */
public class DKMConfigManager {
	private static String GAME_ID = null;
	public  static final String PARTNER = "1";
	/**
	 * Stays "cx_test" until setCHANNEL_TYPE replaces it.
	 */
	private static String CHANNEL_TYPE = "cx_test";
	
	
	public static String GAME_KEY = null;
	public static String DEVICE_NO = null;

	/**
	 * Set by the init listener in DKMPlatform on both success and failure, so it reflects the most
	 * recent init outcome.
	 */
	private static boolean sSDKInit = false;//sdk是否初始化成功
	
	/**
	 * One slot shared by login, Facebook login and bind, switch account and pay: each call
	 * overwrites it, so results go to whichever caller registered last.
	 */
	private static DkmCallBack sCallBack = null;//sdk回调
	
	private static DkmCallBack<DkmBaseResult>  changeAccountCallback = null;//账号切换回调

	/**
	 * sdk是否初始化成功
	 */
	public static boolean isSDKInit() {
		return sSDKInit;
	}
	/**
	 * 设置sdk初始化结果
	 * @param isSuccess
	 */
	public static void setSDKInitSuccess(boolean isSuccess) {
		sSDKInit = isSuccess;
	}
	public static String getCHANNEL_TYPE() {
		return CHANNEL_TYPE;
	}
	public static void setCHANNEL_TYPE(String cHANNEL_TYPE) {
		CHANNEL_TYPE = cHANNEL_TYPE;
	}
	public static DkmCallBack<DkmBaseResult> getChangeAccountCallback() {
		return changeAccountCallback;
	}
	public static void setChangeAccountCallback(
			DkmCallBack<DkmBaseResult> changeAccountCallback) {
		DKMConfigManager.changeAccountCallback = changeAccountCallback;
	}
	public static String getGAME_ID() {
		return GAME_ID;
	}
	public static void setGAME_ID(String gAME_ID) {
		GAME_ID = gAME_ID;
	}
	public static DkmCallBack getCallBack() {
		return sCallBack;
	}
	public static void setCallBack(DkmCallBack callBack) {
		sCallBack = callBack;
	}
	
	
	
	
	//控制变量
	public static boolean ACCOUNT_ENABLE = true;//用户名
	public static boolean PHONE_ENABLE = true;//手机
	public static boolean EMAIL_ENABLE = true;//email
	
	public static boolean isDebug = true;//是否开启调试模式
	
}
