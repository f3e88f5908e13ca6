/*
 * Builds signed JSON request bodies for the SDK's activation, account, payment, gift, share and
 * logging endpoints, posts them through AKHttpApi, and hands each parsed reply to a listener
 * fetched from ProxyConfig. The body builders start from jsonParam (or jsonWalletParam), which
 * supplies channel, device and network fields. They then add call-specific fields, a millisecond
 * time string, and a "sign" made by StringUtil.MD5 over the game id, some call fields, that time
 * and the secret key. Reply handlers read "code" (ERRORNET when absent), branch on
 * DKMResultCode.SUCCESS and use -1003 when a JSONException occurs. Failures surface through
 * showTips, which shows a dialog for 514 and a toast otherwise. Shared state is mActivity,
 * contact_email, ProxyConfig's current UserData and the id cache file WDGlobalUUID.cfg.
 */
package com.fennerix.proxy.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.InviteData;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.plugin.AKStatistics;
import com.fennerix.proxy.framework.utils.NetUtils;
import com.fennerix.proxy.framework.utils.StringUtil;
import com.fennerix.proxy.framework.utils.http.IHttpRequestJsonCallBack;
import org.xutils.http.RequestParams;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.DKMResultCode;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers only; nothing here is created as an instance. The request methods return before
 * the server replies, and their results arrive later through the anonymous
 * IHttpRequestJsonCallBack handlers.
 */
public class AKHttpUtil {
	/**
	 * Result hook used by init. onSuccess receives the whole reply when code equals
	 * DKMResultCode.SUCCESS. onFaile receives the reply's "msg" ("" when absent) for any other
	 * code, or the fixed text "SDK init failed" when the reply cannot be parsed.
	 */
	public interface SuccessCallback {
		public void onSuccess(JSONObject jsObj);
		public void onFaile(String msg);
	}
	/**
	 * Set by login, Register, BindV2, ChangePassword, ForgetPassword, ThirdLogin and
	 * FBLoginByServer before each sends its request, and held until the next of those calls.
	 * showAlertDialog prefers this activity over WDSdk's current one, so the 514 dialog opens on
	 * the screen that made the latest such call.
	 */
	private static AppCompatActivity mActivity;
	/**
	 * Appended to the blocked-account message in showAlertDialog when it is not "". A failed login
	 * whose reply has a "data" object overwrites it with data.contact_email. optString yields ""
	 * for a missing key, so such a reply clears it and the dialog then shows the bare message.
	 */
	private static String contact_email="service@mail.example";
	/**
	 * 创建通用参数
	 */
	public static JSONObject jsonParam(String action,String serverId) {
		// Collects the base fields into a fresh object for every create method in this class
		// except createGoogleWalletPayParams. "install" is added only when action is exactly
		// "SDKInit", which createActivieParams alone passes here; the other callers pass "". Any
		// JSONException is printed, and the partly filled object is still returned, so the caller
		// gets whatever fields were put before the failure.
		JSONObject paramObj = new JSONObject();
		try {
			paramObj.put("gameid", ProxyConfig.getGameId());
			paramObj.put("referer", ProxyConfig.getAdChannel());
			paramObj.put("partner_type", ProxyConfig.getPartnerType());

			// The device id is cached in WDGlobalUUID.cfg as a bare "uuid" plus a "type" marker:
			// "1" after an advertising id was taken, "0" otherwise. Later calls rebuild the same
			// prefixed value from the cache instead of querying DeviceUtil again.
			String targetUUIDPath = AppUtil.CONFIG_PATH + "WDGlobalUUID.cfg";
			if (TextUtils.isEmpty(AppUtil.getLocalConfigData(targetUUIDPath, "uuid",""))) {
				// No cached id yet. An advertising id that is neither empty nor "0" wins: it is
				// sent as uuid "gaid_"+id and bare as idfv, then saved with type "1". Example: id
				// "abc" gives uuid "gaid_abc" and idfv "abc", and the file then holds uuid "abc"
				// and type "1".
				if (!TextUtils.isEmpty(DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity())) && !DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()).equals("0")) {
					paramObj.put("uuid", "gaid_"+DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()));
					paramObj.put("idfv", DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()));
					AppUtil.saveLocalConfigData(targetUUIDPath, "uuid", DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()));
					AppUtil.saveLocalConfigData(targetUUIDPath, "type","1");
				}else {
					// No usable advertising id. The AppsFlyerID stored in WDGlobalAFId.cfg is used
					// with the "afid_" prefix. If that is empty too, uuid is sent as "" and idfv
					// as "0".
					String targetAFIdPath = AppUtil.CONFIG_PATH + "WDGlobalAFId.cfg";
					if (!TextUtils.isEmpty(AppUtil.getLocalConfigData(targetAFIdPath,"AppsFlyerID",""))) {
						String appsFlyerId = AppUtil.getLocalConfigData(targetAFIdPath, "AppsFlyerID","");
						paramObj.put("uuid", "afid_"+appsFlyerId);
						paramObj.put("idfv", appsFlyerId);
					}else {
						paramObj.put("uuid", "");
						paramObj.put("idfv", "0");
					}
					// The AppsFlyerID is saved under type "0" even when it is "". Because an empty
					// stored uuid sends the next call back into the detection branch above, a
					// device that has neither id keeps re-checking on every request until one
					// appears.
					AppUtil.saveLocalConfigData(targetUUIDPath, "uuid",AppUtil.getLocalConfigData(targetAFIdPath, "AppsFlyerID",""));
					AppUtil.saveLocalConfigData(targetUUIDPath, "type","0");
				}
			}else {
				// Cached id present. A missing type gives uuid "" with idfv "0"; type "0" rebuilds
				// "afid_"+uuid; any other type value rebuilds "gaid_"+uuid. Example: stored uuid
				// "xyz" with type "1" gives uuid "gaid_xyz" and idfv "xyz".
				if (TextUtils.isEmpty(AppUtil.getLocalConfigData(targetUUIDPath, "type",""))) {
					paramObj.put("uuid", "");
					paramObj.put("idfv", "0");
				}else {
					if ("0".equals(AppUtil.getLocalConfigData(targetUUIDPath, "type",""))) {
						paramObj.put("uuid", "afid_"+AppUtil.getLocalConfigData(targetUUIDPath, "uuid",""));
						paramObj.put("idfv", AppUtil.getLocalConfigData(targetUUIDPath, "uuid",""));
					}else {
						paramObj.put("uuid", "gaid_"+AppUtil.getLocalConfigData(targetUUIDPath, "uuid",""));
						paramObj.put("idfv", AppUtil.getLocalConfigData(targetUUIDPath, "uuid",""));
					}
				}
			}

			paramObj.put("mac", DeviceUtil.getMInfo());
			paramObj.put("mode", DeviceUtil.getDeviceName());
			paramObj.put("os_ver", DeviceUtil.getSystemVer());
			paramObj.put("game_pkg", ProxyConfig.getPkgChannel());
			paramObj.put("sdk_ver", ProxyConfig.getVERSION());
			paramObj.put("game_ver", DeviceUtil.getVersionCode(null));
			// Read from the "DkmProxySdkData" preferences under "DkmProxySdkInstall", falling back
			// to "1" when that key was never written. It is read on every call but sent only for
			// the "SDKInit" action.
			String iFirstInstall= SharePreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"DkmProxySdkData","DkmProxySdkInstall","1");
			if(action.equals("SDKInit"))
				paramObj.put("install", iFirstInstall);
			// The network state name and operator name are each queried twice, once for these
			// debug logs and once for the body fields below.
			WDLogUtil.d("netType="+NetUtils.getNetworkStateName(WDSdk.getInstance().getActivity()));
			WDLogUtil.d("netName="+NetUtils.getOperatorName(WDSdk.getInstance().getActivity()));
			paramObj.put("net_type", NetUtils.getNetworkStateName(WDSdk.getInstance().getActivity()));
		    paramObj.put("wifi", NetUtils.getOperatorName(WDSdk.getInstance().getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	/**
	 * Same id detection and caching as jsonParam, and it reads and writes the very same
	 * WDGlobalUUID.cfg, so whichever of the two runs first fixes the id the other reuses.
	 * Differences: the caller's gameid replaces ProxyConfig's, and no "idfv" field is sent in any
	 * branch.
	 */
	public static JSONObject jsonWalletParam(String gameid, String action,String serverId) {
		JSONObject paramObj = new JSONObject();
		try {
			paramObj.put("gameid", gameid);
			paramObj.put("referer", ProxyConfig.getAdChannel());
			paramObj.put("partner_type", ProxyConfig.getPartnerType());

			String targetUUIDPath = AppUtil.CONFIG_PATH + "WDGlobalUUID.cfg";
			// The branches match jsonParam's: advertising id first (type "1"), then the
			// AppsFlyerID (type "0"), and on the cached path type "0" means "afid_" and any other
			// value means "gaid_".
			if (TextUtils.isEmpty(AppUtil.getLocalConfigData(targetUUIDPath, "uuid",""))) {
				if (!TextUtils.isEmpty(DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity())) && !DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()).equals("0")) {
					paramObj.put("uuid", "gaid_"+DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()));
					AppUtil.saveLocalConfigData(targetUUIDPath, "uuid", DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()));
					AppUtil.saveLocalConfigData(targetUUIDPath, "type",  "1");
				}else {
					String targetAFIdPath = AppUtil.CONFIG_PATH + "WDGlobalAFId.cfg";
					if (!TextUtils.isEmpty(AppUtil.getLocalConfigData(targetAFIdPath,"AppsFlyerID",""))) {
						String appsFlyerId = AppUtil.getLocalConfigData(targetAFIdPath, "AppsFlyerID","");
						paramObj.put("uuid", "afid_"+appsFlyerId);
					}else {
						paramObj.put("uuid", "");
					}
					// As in jsonParam, an empty AppsFlyerID is still stored, so a device without
					// ids re-enters detection on the next call.
					AppUtil.saveLocalConfigData(targetUUIDPath, "uuid",AppUtil.getLocalConfigData(targetAFIdPath, "AppsFlyerID",""));
					AppUtil.saveLocalConfigData(targetUUIDPath, "type", "0");
				}
			}else {
				if (TextUtils.isEmpty(AppUtil.getLocalConfigData(targetUUIDPath, "type",""))) {
					paramObj.put("uuid", "");
				}else {
					if ("0".equals(AppUtil.getLocalConfigData(targetUUIDPath, "type",""))) {
						paramObj.put("uuid", "afid_"+AppUtil.getLocalConfigData(targetUUIDPath, "uuid",""));
					}else {
						paramObj.put("uuid", "gaid_"+AppUtil.getLocalConfigData(targetUUIDPath, "uuid",""));
					}
				}
			}

			paramObj.put("mac", DeviceUtil.getMInfo());
			paramObj.put("mode", DeviceUtil.getDeviceName());
			paramObj.put("os_ver", DeviceUtil.getSystemVer());
			paramObj.put("game_pkg", ProxyConfig.getPkgChannel());
			paramObj.put("sdk_ver", ProxyConfig.getVERSION());
			paramObj.put("game_ver", DeviceUtil.getVersionCode(null));
			String iFirstInstall = SharePreferencesHelper.getInstance().getCommonPreferences(WDSdk.getInstance().getActivity(),Context.MODE_PRIVATE,"DkmProxySdkData","DkmProxySdkInstall","1");
			if(action.equals("SDKInit"))
				paramObj.put("install", iFirstInstall);
			WDLogUtil.d("netType="+NetUtils.getNetworkStateName(WDSdk.getInstance().getActivity()));
			WDLogUtil.d("netName="+NetUtils.getOperatorName(WDSdk.getInstance().getActivity()));
			paramObj.put("net_type", NetUtils.getNetworkStateName(WDSdk.getInstance().getActivity()));
			paramObj.put("wifi", NetUtils.getOperatorName(WDSdk.getInstance().getActivity()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	/**
	 * 创建激活参数
	 */
	public static JSONObject createActivieParams() {
		// Activation body: jsonParam("SDKInit", ...) fields, including install, plus screen height
		// and width pixels. The time string is taken once and used both as "time" and inside the
		// sign, so the two always match.
		String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		String gameKey = ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("SDKInit","0");
		try {
			paramObj.put("hpixels",DeviceUtil.getHeightPixels(WDSdk.getInstance().getActivity()));
			paramObj.put("wpixels",DeviceUtil.getWidthPixels(WDSdk.getInstance().getActivity()));
			paramObj.put("time", time);
			// Sign with no per-user part: MD5 of gameId+"yah$"+time+"@"+gameKey. Example: game id
			// "7", time "1000", key "k" hashes the text "7yah$1000@k".
			paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}

	/**
	 * 创建注册时候的参数
	 */
	public static JSONObject createRegisterParams(String userName,String pwd,String eMail) {
		String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		String gameKey = ProxyConfig.getSecretKey();
		// Only the StringUtil.MD5 digest of the password goes into the body; the raw text is never
		// put in the request.
		String password = StringUtil.MD5(pwd);
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			paramObj.put("username", userName);
			paramObj.put("password", password);
			paramObj.put("email", eMail);
			paramObj.put("time", time);
			// Example: game id "7", userName "u1", time "1000", key "k" hashes
			// "7yah$u1yah$1000@k". The email is sent but is not part of the sign.
			paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + userName +"yah$"+ time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	
	/**
	 * Order body: role, server, product, price, extension, pay way, channel and game order id all
	 * come from payParam. roleParam is consulted only for the notify URL below, and the sign
	 * covers uid and time.
	 */
	public static JSONObject createOrderIdParams(String uid,WDRoleParam roleParam,WDPayParam payParam) {
		String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		String gameKey = ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			paramObj.put("uid", uid);
			paramObj.put("role_id", payParam.getRoleId());
			paramObj.put("role_name", payParam.getRoleName());
			paramObj.put("role_level", payParam.getRoleLevel());
			paramObj.put("server_id", payParam.getServerId());
			paramObj.put("server_name", payParam.getServerName());
			paramObj.put("pext", payParam.getExtension());
			paramObj.put("pay_way", payParam.getPayWay());
			paramObj.put("product_id", payParam.getProductId());
			paramObj.put("game_orderid", payParam.getCpBill());
			paramObj.put("partner", payParam.getPayChannel());
			paramObj.put("money", payParam.getPrice());
			// Notify URL precedence: a non-null roleParam with a non-empty URL wins; otherwise
			// payParam's URL if non-empty; if both are "", the key is left out. getPayNotifyUrl
			// must not return null on whichever object is checked, because equals is called on it.
			if(roleParam!=null&&!roleParam.getPayNotifyUrl().equals(""))
				paramObj.put("pay_notify_url", roleParam.getPayNotifyUrl());
			else if(!payParam.getPayNotifyUrl().equals(""))
				paramObj.put("pay_notify_url", payParam.getPayNotifyUrl());
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+uid+"yah$"+time+"@"+gameKey));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	
	/**
	 * Purchase check body for the game's own id and key. The sign chains four parts: MD5 of
	 * gameId+"yah$"+uid+"yah$"+partner_token+"yah$"+time+"@"+gameKey, so the purchase token is
	 * bound to the signature.
	 */
	public static JSONObject createGooglePayParams(String uid,String orderid,String out_orderid,String server_id,String package_name,String product_id,String partner_token,String extend) {
		String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		String gameKey = ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		// An empty out_orderid becomes "test" followed by the time string, e.g. "test1000" for
		// time "1000"; the same time string is then sent as "time" and signed. A null out_orderid
		// is not accepted here, since equals is called on it.
		if(out_orderid.equals("")){
			out_orderid="test"+time;
		}
		try {
			paramObj.put("uid", uid);
			paramObj.put("orderid", orderid);
			paramObj.put("out_orderid", out_orderid);
			paramObj.put("server_id", server_id);
			paramObj.put("package_name", package_name);
			paramObj.put("product_id", product_id);
			paramObj.put("partner_token", partner_token);
			paramObj.put("time", time);
		    paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+uid+"yah$"+partner_token+"yah$"+time+"@"+gameKey));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	/**
	 * Same fields and sign layout as createGooglePayParams plus "app_name". The game id and key
	 * come from the arguments, which getGooglePay reads from the purchase payload, and the base
	 * fields come from jsonWalletParam. The body and sign can therefore carry a game id other than
	 * ProxyConfig's.
	 */
	public static JSONObject createGoogleWalletPayParams(String gameid, String gamekey,String uid,String orderid,String out_orderid,String server_id,String package_name,String product_id,String partner_token,String extend,String appwalletName) {
		String time = System.currentTimeMillis() + "";
		String gameId=gameid;
		String gameKey =gamekey;
		JSONObject paramObj = new JSONObject();
		// jsonWalletParam receives the argument gameid, so "gameid" in the body matches the id
		// used in the sign below.
		paramObj = jsonWalletParam(gameid,"","0");
		if(out_orderid.equals("")){
			out_orderid="test"+time;
		}
		try {
			paramObj.put("uid", uid);
			paramObj.put("orderid", orderid);
			paramObj.put("out_orderid", out_orderid);
			paramObj.put("server_id", server_id);
			paramObj.put("package_name", package_name);
			paramObj.put("product_id", product_id);
			paramObj.put("partner_token", partner_token);
			paramObj.put("app_name", appwalletName);
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+uid+"yah$"+partner_token+"yah$"+time+"@"+gameKey));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	
	/**
	 * Guest body: the jsonParam fields plus a "device" value built from the same id cache, with
	 * device, time and sign. Unlike jsonParam there is no idfv fallback: whenever no id is known,
	 * device stays "".
	 */
	public static JSONObject createGuestParams() {
		String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		String gameKey = ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			String device = "";
			String targetUUIDPath = AppUtil.CONFIG_PATH + "WDGlobalUUID.cfg";
			// jsonParam has already run and filled WDGlobalUUID.cfg, so this first-run branch is
			// reached only when the stored uuid is still empty, that is, when neither id was
			// available.
			if (TextUtils.isEmpty(AppUtil.getLocalConfigData(targetUUIDPath, "uuid",""))) {
				if (!TextUtils.isEmpty(DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity())) && !DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()).equals("0")) {
					device = "gaid_"+DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity());
					AppUtil.saveLocalConfigData(targetUUIDPath, "uuid", DeviceUtil.getGoogleAdId(WDSdk.getInstance().getActivity()));
					AppUtil.saveLocalConfigData(targetUUIDPath, "type",  "1");
				}else {
					String targetAFIdPath = AppUtil.CONFIG_PATH + "WDGlobalAFId.cfg";
					if (!TextUtils.isEmpty(AppUtil.getLocalConfigData(targetAFIdPath,"AppsFlyerID",""))) {
						String appsFlyerId = AppUtil.getLocalConfigData(targetAFIdPath, "AppsFlyerID","");
						device="afid_"+appsFlyerId;
					}
					AppUtil.saveLocalConfigData(targetUUIDPath, "uuid",AppUtil.getLocalConfigData(targetAFIdPath, "AppsFlyerID",""));
					AppUtil.saveLocalConfigData(targetUUIDPath, "type", "0");
				}
			}else {
			if (!TextUtils.isEmpty(AppUtil.getLocalConfigData(targetUUIDPath, "type",""))) {
				if ("0".equals(AppUtil.getLocalConfigData(targetUUIDPath, "type",""))) {
					device = "afid_"+AppUtil.getLocalConfigData(targetUUIDPath, "uuid","");
				}else {
					device = "gaid_"+AppUtil.getLocalConfigData(targetUUIDPath, "uuid","");
				}
			}
		}
			// Example: device "gaid_abc", game id "7", time "1000", key "k" hashes
			// "7yah$gaid_abcyah$1000@k". With device "" the sign is over "7yah$yah$1000@k".
			paramObj.put("device", device);
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+device+"yah$"+time+"@"+gameKey));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}

	/**
	 * Map values are cast straight to String, so a non-String value throws ClassCastException.
	 * binding_type is parsed with Integer.valueOf, and a null or non-numeric value throws
	 * NumberFormatException. Neither is caught by the JSONException handler, so both reach the
	 * caller before any request is sent.
	 */
	public static JSONObject createBindParamsV2(Map<String, Object> pMap) {
		String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		String gameKey = ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			String binding_type = (String) pMap.get("binding_type");
			String uid = (String) pMap.get("uid");
			paramObj.put("uid", uid);
			paramObj.put("time", time);
			// The sign covers uid and time only; the binding details added below can change
			// without changing the sign.
			paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + uid + "yah$" + time + "@" + gameKey));
			paramObj.put("username", pMap.get("username"));
			paramObj.put("account_type", pMap.get("account_type"));
			paramObj.put("binding_type", binding_type);
			// Type 1 adds username, MD5-hashed password and email; type 2 adds the partner uid,
			// token and names plus fb_private; type 4 adds IdToken and client_id. Any other number
			// sends only the common uid, username, account_type and binding_type fields.
			switch (Integer.valueOf(binding_type)) {
				case 1:
					String pwd = StringUtil.MD5((String)pMap.get("banding_password"));
					paramObj.put("banding_username", (String)pMap.get("banding_username"));
					paramObj.put("banding_password", pwd);
					paramObj.put("banding_email", (String)pMap.get("banding_email"));
					break;
				case 2:
					paramObj.put("partner_uid", (String)pMap.get("partner_uid"));
					paramObj.put("partner_token", (String)pMap.get("partner_token"));
					paramObj.put("business_uid", (String)pMap.get("business_uid"));
					paramObj.put("partner_name",  (String)pMap.get("partner_name"));
					paramObj.put("fb_private", (String)pMap.get("fb_private"));
					break;
				case 4:
					paramObj.put("IdToken", (String)pMap.get("IdToken"));
					paramObj.put("client_id", (String)pMap.get("client_id"));
					break;
			}

		}catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}

	public static JSONObject createThirdLoginParams(Map<String, Object> pMap) {
		String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		String gameKey = ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		String loginType = (String) pMap.get("login_type");
		// login_type must parse as an int, or NumberFormatException reaches the caller. Only 2 and
		// 6 add fields, time and sign. Any other number returns the bare jsonParam fields with no
		// login_type, time or sign.
		switch (Integer.valueOf(loginType)) {
			case 2:
				try {
					String token = (String)pMap.get("partner_token");
					paramObj.put("login_type",  loginType);
					paramObj.put("partner_uid", (String)pMap.get("partner_uid"));
					paramObj.put("partner_name", (String)pMap.get("partner_name"));
					paramObj.put("business_uid", (String)pMap.get("business_uid"));
					paramObj.put("fb_private",  (String)pMap.get("fb_private"));
					paramObj.put("partner_token", token);
					paramObj.put("time", time);
					// The token is the middle sign part. Example: token "t9", game id "7", time
					// "1000", key "k" hashes "7yah$t9yah$1000@k". Case 6 below signs its IdToken
					// the same way.
					paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+token+"yah$"+time+"@"+gameKey));
				}catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 6:
				try {
					String token = (String)pMap.get("IdToken");
					paramObj.put("login_type",  loginType);
					paramObj.put("client_id",   (String)pMap.get("client_id"));
					paramObj.put("IdToken", token);
					paramObj.put("time", time);
					paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+token+"yah$"+time+"@"+gameKey));
				}catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
		return paramObj;
	}

	/**
	 * The switch has only a default branch, so every parsed login_type takes the same path.
	 * login_type must still be numeric, because Integer.valueOf runs first.
	 */
	public static JSONObject createFBLoginParams(Map<String, Object> pMap) {
		String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		String gameKey = ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		String loginType = (String) pMap.get("login_type");
		switch (Integer.valueOf(loginType)) {
			default:
				try {
					// The map's "uid" is both the body's uid and the middle part of the sign: MD5
					// of gameId+"yah$"+uid+"yah$"+time+"@"+gameKey.
					String token = (String)pMap.get("uid");
					paramObj.put("login_type",  loginType);
					paramObj.put("partner_uid",  (String)pMap.get("partner_uid"));
					paramObj.put("partner_name", (String)pMap.get("partner_name"));
					paramObj.put("business_uid", (String)pMap.get("business_uid"));
					paramObj.put("fb_private", (String)pMap.get("fb_private"));
					paramObj.put("uid", token);
					paramObj.put("time", time);
					paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+token+"yah$"+time+"@"+gameKey));
				}catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
		return paramObj;
	}

	public static JSONObject createFBLoginLogParams(String logs_type,String code) {
		String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		String gameKey = ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {

				paramObj.put("logs_type",  logs_type);
				paramObj.put("code",  code);
				paramObj.put("time", time);
				// The log type and code are not signed; only the game id and time are.
				paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+time+"@"+gameKey));

		}catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}

	/**
	 * 创建登陆接口的参数
	 */
	public static JSONObject createLoginParams(String userName,String pwd) {
		// Login body: username, the MD5 of the password and time. The sign is MD5 of
		// gameId+"yah$"+userName+"yah$"+time+"@"+gameKey, e.g. "7yah$u1yah$1000@k" for user "u1".
		String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		String gameKey = ProxyConfig.getSecretKey();
		String passWord = StringUtil.MD5(pwd);
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			paramObj.put("username", userName);
			paramObj.put("password", passWord);
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+userName+"yah$"+time+"@"+gameKey));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	/**
	 * 创建忘记密码接口的参数
	 */
	public static JSONObject createForgetpasswordParams(String userName,String eMail) {
		// Reset request: sends username and email. The sign covers the username and time but not
		// the email.
		String time = System.currentTimeMillis() + "";
		String gameId=ProxyConfig.getGameId();
		String gameKey=ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			paramObj.put("username", userName);
			paramObj.put("email", eMail);
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+userName+"yah$"+time+"@"+gameKey));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	/**
	 * 创建用户登陆修改密码的参数
	 */
	public static JSONObject createChangepasswordParams(String userName,String oldpwd,String newpwd) {
		// Both passwords are hashed with StringUtil.MD5 before sending, and the hashed new
		// password also enters the sign.
		String time = System.currentTimeMillis() + "";
		String gameId=ProxyConfig.getGameId();
		String gameKey=ProxyConfig.getSecretKey();
		String oldpassword = StringUtil.MD5(oldpwd);
		String newpassword=StringUtil.MD5(newpwd);
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			paramObj.put("username", userName);
			paramObj.put("old_pwd", oldpassword);
			paramObj.put("new_pwd", newpassword);
			paramObj.put("time", time);
			// Example: user "u1", new password digest "d", time "1000", game id "7", key "k"
			// hashes "7yah$u1yah$dyah$1000@k".
			paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+userName+"yah$"+newpassword+"yah$"+time+"@"+gameKey));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	
	/**
	 * 创建充值的参数
	 */
	public static JSONObject createWebPayParams(String uid,WDRoleParam roleParam,WDPayParam payParam) {
		// Web pay body, also used by getWebGm. It carries uid, server and role fields, the notify
		// URL chosen by the same precedence as createOrderIdParams, and a sign over uid and time.
		String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		String gameKey = ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			paramObj.put("uid", uid);
			paramObj.put("server_id", payParam.getServerId());
			paramObj.put("server_name", payParam.getServerName());
			paramObj.put("role_id", payParam.getRoleId());
			paramObj.put("role_name", payParam.getRoleName());
			if(roleParam!=null&&!roleParam.getPayNotifyUrl().equals(""))
				paramObj.put("pay_notify_url", roleParam.getPayNotifyUrl());
			else if(!payParam.getPayNotifyUrl().equals(""))
				paramObj.put("pay_notify_url", payParam.getPayNotifyUrl());
			// Product, extension, payMonthCard and game order id are added only when payMonthCard
			// is non-empty; with "" the body has just the role and server fields. getPayMonthCard
			// must not return null here.
			if(payParam.getPayMonthCard().length()>0){
				paramObj.put("product_id", payParam.getProductId());
				paramObj.put("extension", payParam.getExtension());
				paramObj.put("payMonthCard", payParam.getPayMonthCard());
				paramObj.put("game_orderid", payParam.getCpBill());
			}
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+uid+"yah$"+time+"@"+gameKey));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	
	/**
	 * The order id list travels as one string and is signed verbatim, e.g. list "a,b" with time
	 * "1000" hashes "7yah$a,byah$1000@k" for game id "7" and key "k".
	 */
	public static JSONObject createCheckOrderIdParams(String orderIdlist) {
		String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		String gameKey = ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			paramObj.put("orderid", orderIdlist);
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+orderIdlist+"yah$"+time+"@"+gameKey));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	
	/**
	 * 创建数据上报参数
	 */
	public static JSONObject CreateSendParams(String uid,WDRoleParam roleparam,int type){
		// Report body for SendPlayerInfo: role and server fields from roleparam and the caller's
		// int as data_type. The handler catches any Exception, so a null roleparam stops after uid
		// is put and returns an object without role fields, time or sign.
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		String time=System.currentTimeMillis() + "";
		String gameId=ProxyConfig.getGameId();
		String gameKey=ProxyConfig.getSecretKey();
		try {
			paramObj.put("uid", uid);
			paramObj.put("role_id", roleparam.getRoleId());
			paramObj.put("role_name", roleparam.getRoleName());
			paramObj.put("role_level", roleparam.getRoleLevel());
			paramObj.put("server_id", roleparam.getServerId());
			paramObj.put("server_name", roleparam.getServerName());
			paramObj.put("data_type", type);
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId+"yah$"+uid+"yah$"+time+"@"+gameKey));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return paramObj;
	}

	/**
	 * The uid is sent but left out of the sign, which covers only the game id and time.
	 */
	public static JSONObject getFBLikeParams(String uid) {
		String time = System.currentTimeMillis() + "";
		String gameId=ProxyConfig.getGameId();
		String gameKey=ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			paramObj.put("uid", uid);
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	/**
	 * Share body: uid, role id and server id, with a sign over game id and time. roleparam must
	 * not be null, since its getters are called before the JSONException handler.
	 */
	public static JSONObject getFBShareParams(String uid,WDRoleParam roleparam) {
		String time = System.currentTimeMillis() + "";
		String gameId=ProxyConfig.getGameId();
		String gameKey=ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			paramObj.put("uid", uid);
			paramObj.put("role_id", roleparam.getRoleId());
			paramObj.put("server_id", roleparam.getServerId());
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	
	/**
	 * Builds the same fields as getFBShareParams. getInviteCode and getInviteGift both send it.
	 */
	public static JSONObject getInvitecodeParams(String uid,WDRoleParam roleparam) {
		String time = System.currentTimeMillis() + "";
		String gameId=ProxyConfig.getGameId();
		String gameKey=ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			paramObj.put("uid", uid);
			paramObj.put("role_id", roleparam.getRoleId());
			paramObj.put("server_id", roleparam.getServerId());
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	
	public static JSONObject getGiftcodeParams(String uid,String code,WDRoleParam roleparam) {
		String time = System.currentTimeMillis() + "";
		String gameId=ProxyConfig.getGameId();
		String gameKey=ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			paramObj.put("uid", uid);
			// The user's code is sent under the "invite_code" key.
			paramObj.put("invite_code", code);
			paramObj.put("role_id", roleparam.getRoleId());
			paramObj.put("server_id", roleparam.getServerId());
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	
	/**
	 * Only the base fields plus time and a sign over game id and time.
	 */
	public static JSONObject getAccountParams() {
		String time = System.currentTimeMillis() + "";
		String gameId=ProxyConfig.getGameId();
		String gameKey=ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			paramObj.put("time", time);
			paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	
	/**
	 * Event body: accepts a null uid and a null roleparam. The event name is not signed.
	 */
	public static JSONObject getEventLogParams(String eventType,String uid,WDRoleParam roleparam) {
		String time = System.currentTimeMillis() + "";
		String gameId=ProxyConfig.getGameId();
		String gameKey=ProxyConfig.getSecretKey();
		JSONObject paramObj = new JSONObject();
		paramObj = jsonParam("","0");
		try {
			 // A null or empty uid is sent as "".
			 if(uid!=null&&uid.length()>0)
				 paramObj.put("uid", uid);
			 else 
				 paramObj.put("uid", "");
			 // Without a role, the four role fields are the number 0 instead of strings.
			 if(roleparam!=null){
			      paramObj.put("role_id", roleparam.getRoleId());
			      paramObj.put("role_name", roleparam.getRoleName());
			      paramObj.put("server_id", roleparam.getServerId());
			      paramObj.put("role_level", roleparam.getRoleLevel());
			 }else {
				  paramObj.put("role_id", 0);
			      paramObj.put("role_name", 0);
			      paramObj.put("server_id", 0);
			      paramObj.put("role_level", 0);
			 }
			  // data_type is the string "4" here, while CreateSendParams sends the caller's int.
			  paramObj.put("data_type", "4");
			  paramObj.put("event", eventType);
			  paramObj.put("time", time);
			  paramObj.put("sign", StringUtil.MD5(gameId + "yah$" + time + "@" + gameKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return paramObj;
	}
	
	
	

	/**
	 * 设备激活初始化请求
	 * 
	 */
	public static void init(final SuccessCallback callback) {
		// Activation request: posts createActivieParams to the active URI. The reply reaches both
		// the caller's SuccessCallback and, when registered, ProxyConfig's active listener.
		JSONObject params = createActivieParams();
		String initUrl = ProxyConfig.getHost()+ProxyConfig.getUriActive();
		WDLogUtil.d(initUrl);
		AKHttpApi akHttpApi =new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, initUrl, params, new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject jsObj) {
				int code = 0;
				AkListener.onActiveListener ActiveListener=ProxyConfig.getActiveListener();
				try {
					code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;//如果code字段不存在，则取-1002
					String msg = jsObj.has("msg")?jsObj.getString("msg"):"";
					final JSONObject data = jsObj.has("data")?jsObj.getJSONObject("data"):new JSONObject();
					// On success the callback runs before the listener, and the listener gets the
					// reply's "data" or an empty object when that key is absent. On any other
					// code, onFaile and the toast or dialog from showTips come first, and the
					// listener then receives that code with null.
					if(code==DKMResultCode.SUCCESS) {
						callback.onSuccess(jsObj);
						if(ActiveListener!=null)
							ActiveListener.onFinished(code, data);
					} else {
						callback.onFaile(msg);
						showTips(code);
						if(ActiveListener!=null) {
							ActiveListener.onFinished(code, null);
						}
					}
				} catch (JSONException e) {
					// A parse failure always calls onFaile. The listener's -1003 and the matching
					// showTips happen only when a listener is registered.
					callback.onFaile("SDK init failed");
					if(ActiveListener!=null) {
						ActiveListener.onFinished(-1003, null);
						showTips(-1003);
					}
					e.printStackTrace();
				}
			}
			@Override
			public void callBack(JSONArray jsArray) {

			}
		});
	}
	/**
	 * Report of the player's role. It must run with a logged-in user, because the level is stored
	 * into ProxyConfig's UserData before sending. The reply is ignored.
	 */
	public static void SendPlayerInfo(int sendType,WDRoleParam param){
		// A non-numeric role level throws NumberFormatException here, before anything is stored or
		// sent.
		int level=Integer.parseInt(param.getRoleLevel());
		WDLogUtil.d("当前角色等级:"+level);
		ProxyConfig.getInstance().getUserData().setUser_roleLevel(level);
		String url = ProxyConfig.getHost() + ProxyConfig.getUriReport();
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				AKHttpUtil.CreateSendParams(ProxyConfig.getInstance().getUserData().getUid(), param,sendType), new IHttpRequestJsonCallBack() {
			public void callBack(JSONArray jsArray) {

			}
			public void callBack(JSONObject jsObj) {

			}
		});
	}
	/**
	 * Sends a log entry; both reply handlers are empty, so nothing reacts to the outcome.
	 */
	public static void SendFBLoginInfo(String logs_type,String code){
		WDLogUtil.d("Facebook日志上报-->logs_type:"+logs_type+" -->code:"+code);
		String url = ProxyConfig.getHost() + ProxyConfig.getFbLoginLog();
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				AKHttpUtil.createFBLoginLogParams(logs_type,code), new IHttpRequestJsonCallBack() {
					public void callBack(JSONArray jsArray) {

					}
					public void callBack(JSONObject jsObj) {

					}
				});
	}

	/**
	 * 登陆请求
	 */
	public static void login(final AppCompatActivity context, final String userName, final String password,final boolean isMobile) {
		// An empty or null userName returns at once: no progress bar, no request and no listener
		// call.
		if(TextUtils.isEmpty(userName)) {
			return;
		}
		mActivity = context;
		ProgressBarUtil.showProgressBar(context);
		String url = ProxyConfig.getHost() + ProxyConfig.getUriLogin();
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createLoginParams(userName, password), new IHttpRequestJsonCallBack() {
			public void callBack(JSONArray jsArray) {
				ProgressBarUtil.hideProgressBar(context);
			}
			public void callBack(JSONObject jsObj) {
				int code = 0;
				ProgressBarUtil.hideProgressBar(context);
				AkListener.onLoginListener LoginListener=ProxyConfig.getLoginListener();
				try {
					// Both reply forms hide the progress bar first. Success then reads the user
					// fields from "data" with optString, which yields "" for missing keys.
					code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
					if(code==DKMResultCode.SUCCESS) {
						final JSONObject userObj = jsObj.optJSONObject("data");
						final String uid = userObj.optString("uid");
						final String account = userObj.optString("username");
						final String token = userObj.optString("token");
						String fb_private = userObj.optString("fb_private");
						String newUser=userObj.has("newuser")?userObj.getString("newuser"):"";
						String bindArray=userObj.has("bind_array")?userObj.getString("bind_array"):"";
						// Persists the account with the password as typed, not the digest sent in
						// the body, under type "3". This happens before "review" is read, so when
						// getInt finds no "review" the user is already saved and the handler still
						// reports -1003.
						UserData userdata=saveLocalUserInfo(context, uid, userName, password, token,"","",fb_private,newUser,"3",bindArray,true);
						int review = userObj.getInt("review");
						userdata.setReview(review);
						// optInt yields 0 for a missing config key. pulloff is written to the
						// static ProxyConfig.IsPullOff, which is shared across the SDK.
						final JSONObject configObj = userObj.optJSONObject("config");
						int roleLevel = configObj.optInt("roleLevel");
						userdata.setWapPayRoleLevel(roleLevel);
						int fbBut = configObj.optInt("fbBut");
						userdata.setFbBut(fbBut);
						String fbHome = configObj.optString("fbHome");
						userdata.setFbHomeUrl(fbHome);
						int pulloff=configObj.optInt("pulloff");
						ProxyConfig.IsPullOff=pulloff;
						if(LoginListener!=null)
							LoginListener.onFinished(DKMResultCode.SUCCESS, userdata);
					}else {
						// The contact email is taken from the failure reply before showTips runs,
						// so a 514 dialog shown right after includes the address the server sent.
						final JSONObject userObj = jsObj.optJSONObject("data");
						if(userObj!=null) {
                            contact_email = userObj.optString("contact_email");
                        }
						showTips(code);
						if(LoginListener!=null) {
							LoginListener.onFinished(code, null);
						}
					}
				}catch (JSONException e) {
					if(LoginListener!=null) {
						LoginListener.onFinished(-1003, null);
						showTips(-1003);
					}
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Same reply handling as login, with the register listener and type "3", followed by a success
	 * toast from the "wd_regsuccess" string.
	 */
	public static void Register(final AppCompatActivity context, final String userName, final String password,final String email) {
		mActivity = context;
		ProgressBarUtil.showProgressBar(WDSdk.getInstance().getActivity());
		String url = ProxyConfig.getHost() + ProxyConfig.getUriRegister();
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createRegisterParams(userName, password,email), new IHttpRequestJsonCallBack() {
			public void callBack(JSONArray jsArray) {
				ProgressBarUtil.hideProgressBar(context);
			}
			public void callBack(JSONObject jsObj) {
				int code = 0;
				ProgressBarUtil.hideProgressBar(context);
				AkListener.onRegisterListener regListener=ProxyConfig.getRegisterLitener();
				try {
					code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
					if(code==DKMResultCode.SUCCESS) {
						final JSONObject userObj = jsObj.optJSONObject("data");
						final String uid = userObj.optString("uid");
						final String account = userObj.optString("username");
						final String token = userObj.optString("token");
						String fb_private = userObj.optString("fb_private");
						String newUser=userObj.has("newuser")?userObj.getString("newuser"):"";
						String bindArray=userObj.has("bind_array")?userObj.getString("bind_array"):"";
						UserData userdata=saveLocalUserInfo(context, uid, userName, password, token,"","",fb_private,newUser,"3",bindArray,true);
						int review = userObj.getInt("review");
						userdata.setReview(review);
						final JSONObject configObj = userObj.optJSONObject("config");
						int roleLevel = configObj.optInt("roleLevel");
						userdata.setWapPayRoleLevel(roleLevel);
						int fbBut = configObj.optInt("fbBut");
						userdata.setFbBut(fbBut);
						String fbHome = configObj.optString("fbHome");
						userdata.setFbHomeUrl(fbHome);
						int pulloff=configObj.optInt("pulloff");
						ProxyConfig.IsPullOff=pulloff;
						if(regListener!=null)
							regListener.onFinished(DKMResultCode.SUCCESS, userdata);
						// The success toast appears after the listener has been told.
						showTipsforString(ResourcesUtil.getStringFormResouse(context,"wd_regsuccess"));
					}else {
						showTips(code);
						if(regListener!=null) {
							regListener.onFinished(code, null);
						}
					}
				}catch (JSONException e) {
					if(regListener!=null) {
						regListener.onFinished(-1003, null);
						showTips(-1003);
					}
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Binding request; no progress bar is shown before sending.
	 */
	public static void BindV2(final AppCompatActivity context, Map<String, Object> pMap) {
		mActivity = context;
		String url = ProxyConfig.getHost() + ProxyConfig.getUriAccountbindV2();
		AKHttpApi akHttpApi = new AKHttpApi();
		final String binding_type = (String)pMap.get("binding_type");
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createBindParamsV2(pMap), new IHttpRequestJsonCallBack() {
					public void callBack(JSONArray jsArray) {
						ProgressBarUtil.hideProgressBar(context);
					}
					public void callBack(JSONObject jsObj) {
						int code = 0;
						ProgressBarUtil.hideProgressBar(context);
						AkListener.onAccountBindListener BindListener = ProxyConfig.getAccountBind();
						try {
							code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
							if(code==DKMResultCode.SUCCESS) {
								// A successful bind is recorded as the "bind_account" event with
								// AKStatistics before the listener and the success toast.
								AKStatistics.getInstance().setEvent("bind_account");
								if(BindListener!=null)
									BindListener.onFinished(code, null);
								showTipsforString(ResourcesUtil.getStringFormResouse(context,"wd_accountbindsuccess"));
							}else {
								// 511 and 515 each have their own string ("wd_binduse",
								// "wd_accounthasbound"), and any other code shows
								// "wd_accountbindfail". In both branches the listener gets the
								// code with null.
								switch (code) {
									case 511:
										showTipsforString(ResourcesUtil.getStringFormResouse(context,"wd_binduse"));
										break;
									case 515:
										showTipsforString(ResourcesUtil.getStringFormResouse(context,"wd_accounthasbound"));
										break;
									default:
										showTipsforString(ResourcesUtil.getStringFormResouse(context,"wd_accountbindfail"));
								}
								if(BindListener!=null)
									BindListener.onFinished(code, null);
							}
						}catch (JSONException e) {
							if(BindListener!=null) {
								BindListener.onFinished(-1003, null);
								showTips(-1003);
							}
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Password change request: hashes both passwords via createChangepasswordParams and shows a
	 * progress bar until a reply arrives.
	 */
	public static void ChangePassword(final AppCompatActivity context, final String userName, final String oldpassword,final String newpassword) {
		mActivity = context;
		String url = ProxyConfig.getHost() + ProxyConfig.getUriChangePwd();
		ProgressBarUtil.showProgressBar(context);
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createChangepasswordParams(userName, oldpassword,newpassword), new IHttpRequestJsonCallBack() {
			public void callBack(JSONArray jsArray) {
				ProgressBarUtil.hideProgressBar(context);
			}
			public void callBack(JSONObject jsObj) {
				int code = 0;
				ProgressBarUtil.hideProgressBar(context);
				AkListener.onChangePasswordListener ChangePasswordListener =ProxyConfig.getChangePassword();
				try {
					code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
					if(code==DKMResultCode.SUCCESS) {
						// The new password is saved for the account; the logged-in session, if any, keeps
						// its uid and token.
						UserData session = ProxyConfig.getInstance().getUserData();
						UserData userdata=saveLocalUserInfo(context, "", userName, newpassword, "", "","","","","3","",true);
						// saveLocalUserInfo has just replaced ProxyConfig's user data with an
						// object holding an empty uid and token; putting back the reference taken
						// before that call undoes the replacement. The listener still receives the
						// new object with the empty uid and token.
						ProxyConfig.getInstance().setUserData(session);
						if(ChangePasswordListener!=null)
							ChangePasswordListener.onFinished(DKMResultCode.SUCCESS, userdata);
						showTipsforString(ResourcesUtil.getStringFormResouse(context,"wd_passwordchangesuccess"));
					}else {
						// 505 shows "wd_oldpwfail", 509 shows "wd_withoutuser", and other codes go
						// through showTips, so a 514 here opens the blocked dialog.
						switch (code) {
							case 505:
								showTipsforString(ResourcesUtil.getStringFormResouse(context,"wd_oldpwfail"));
								break;
							case 509:
								showTipsforString(ResourcesUtil.getStringFormResouse(context,"wd_withoutuser"));
								break;
							default:
								showTips(code);
						}
						if(ChangePasswordListener!=null) {
							ChangePasswordListener.onFinished(code, null);
						}
					}
				}catch (JSONException e) {
					if(ChangePasswordListener!=null) {
						ChangePasswordListener.onFinished(-1003, null);
						showTips(-1003);
					}
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reset request: on success the listener gets the reply's "data" object, or null when that key
	 * is missing, before the "wd_sendemailsuccess" toast.
	 */
	public static void ForgetPassword(final AppCompatActivity context, final String userName, final String email) {
		mActivity = context;
		String url = ProxyConfig.getHost() + ProxyConfig.getUriForgetPwd();
		ProgressBarUtil.showProgressBar(context);
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createForgetpasswordParams(userName, email), new IHttpRequestJsonCallBack() {
			public void callBack(JSONArray jsArray) {
				ProgressBarUtil.hideProgressBar(context);
			}
			public void callBack(JSONObject jsObj) {
				int code = 0;
				AkListener.onForgetAccountListener ForgetAccountListener =ProxyConfig.getForgetAccountListener();
				ProgressBarUtil.hideProgressBar(context);
				try {
					code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
					if(code==DKMResultCode.SUCCESS) {
						final JSONObject userObj = jsObj.optJSONObject("data");
						if(ForgetAccountListener!=null)
							ForgetAccountListener.onFinished(DKMResultCode.SUCCESS, userObj);
						showTipsforString(ResourcesUtil.getStringFormResouse(context,"wd_sendemailsuccess"));
					}else {
						// 509 and 513 share the "wd_guestaccount" text; 507 and 601 have their own
						// strings, and any other code goes through showTips.
						switch (code) {
							case 507:
								showTipsforString(ResourcesUtil.getStringFormResouse(context,"wd_emaildiff"));
								break;
							case 509:
								showTipsforString(ResourcesUtil.getStringFormResouse(context,"wd_guestaccount"));
								break;
							case 513:
								showTipsforString(ResourcesUtil.getStringFormResouse(context,"wd_guestaccount"));
								break;
							case 601:
								showTipsforString(ResourcesUtil.getStringFormResouse(context,"wd_sendemailfail"));
								break;
							default:
								showTips(code);
						}
						if(ForgetAccountListener!=null) {
							ForgetAccountListener.onFinished(code, null);
						}
					}
				}catch (JSONException e) {
					if(ForgetAccountListener!=null) {
						ForgetAccountListener.onFinished(-1003, null);
						showTips(-1003);
					}
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Third-party login: no progress bar is shown or hidden, and the JSONArray form of the reply
	 * is ignored. login_type from the map both selects the body layout and becomes the saved
	 * account type.
	 */
	public static void ThirdLogin(final AppCompatActivity context, Map<String, Object> pMap) {
		mActivity = context;
		String url = ProxyConfig.getHost() + ProxyConfig.getUriThirdlogin();
		AKHttpApi akHttpApi = new AKHttpApi();
		final String loginType = (String)pMap.get("login_type");
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createThirdLoginParams(pMap), new IHttpRequestJsonCallBack() {
					public void callBack(JSONArray jsArray) {

					}
					public void callBack(JSONObject jsObj) {
						int code = 0;
						AkListener.onThirdLoginListener ThirdLoginListener =ProxyConfig.getThirdLoginListener();
						try {
							code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
							if(code==DKMResultCode.SUCCESS) {
								final JSONObject userObj = jsObj.optJSONObject("data");
								final String uid = userObj.optString("uid");
								final String userName = userObj.optString("username");
								final String token = userObj.optString("token");
								String status=userObj.optString("status");
								final String fb_private = userObj.optString("fb_private");
								String newUser=userObj.has("newuser")?userObj.getString("newuser"):"";
								String bindArray=userObj.has("bind_array")?userObj.getString("bind_array"):"";
								// Saved through saveLocalThridUserInfo with an empty password and
								// the reply's "status" as the last argument; this path does not
								// write the user data file.
								UserData userdata=saveLocalThridUserInfo(context, uid, userName, "", token,"","",fb_private,newUser,loginType,bindArray,true,status);
								int review = userObj.getInt("review");
								userdata.setReview(review);
								final JSONObject configObj = userObj.optJSONObject("config");
								int roleLevel = configObj.optInt("roleLevel");
								userdata.setWapPayRoleLevel(roleLevel);
								int fbBut = configObj.optInt("fbBut");
								userdata.setFbBut(fbBut);
								String fbHome = configObj.optString("fbHome");
								userdata.setFbHomeUrl(fbHome);
								int pulloff = configObj.optInt("pulloff");
								ProxyConfig.IsPullOff = pulloff;
								// Only type "2" records the map's partner_uid and the returned uid
								// in the "data" preferences under "fb_partner_uid" and "fb_uid".
								if(loginType.equals("2")) {
									SharePreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE, "data","fb_partner_uid",(String)pMap.get("partner_uid"));
									SharePreferencesHelper.getInstance().setCommonPreferences(context, Context.MODE_PRIVATE,"data","fb_uid",uid);
								}
								if(ThirdLoginListener!=null) {
									WDLogUtil.d("ThirdLogin 第三方登录成功");
									ThirdLoginListener.onFinished(DKMResultCode.SUCCESS, userdata);
								}

							}else {
								// Code 508 shows "wd_fbloginfail" only for type "2"; for other
								// types a 508 shows nothing. Any other code goes through showTips.
								switch (code) {
									case 508:
										if(loginType.equals("2")) {
											showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_fbloginfail"));
										}
										break;
									default:
										showTips(code);
								}
								if(ThirdLoginListener!=null) {
									ThirdLoginListener.onFinished(code, null);
								}
							}
						}catch (JSONException e) {
							if(ThirdLoginListener!=null) {
								ThirdLoginListener.onFinished(-1003, null);
								showTips(-1003);
							}
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Same reply handling as ThirdLogin, except that it hides the progress bar and does not write
	 * the fb_ preferences. The body comes from createFBLoginParams, which keys the sign on the
	 * map's uid.
	 */
	public static void FBLoginByServer(final AppCompatActivity context, Map<String, Object> pMap) {
		mActivity = context;
		 String url = ProxyConfig.getHost() + ProxyConfig.getUriFbloginByServer();

		AKHttpApi akHttpApi = new AKHttpApi();
		final String loginType = (String)pMap.get("login_type");
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createFBLoginParams(pMap), new IHttpRequestJsonCallBack() {
					public void callBack(JSONArray jsArray) {

					}
					public void callBack(JSONObject jsObj) {
						int code = 0;
						ProgressBarUtil.hideProgressBar(context);
						AkListener.onThirdLoginListener ThirdLoginListener =ProxyConfig.getThirdLoginListener();
						try {
							code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
							if(code==DKMResultCode.SUCCESS) {

								final JSONObject userObj = jsObj.optJSONObject("data");
								final String uid = userObj.optString("uid");
								final String userName = userObj.optString("username");
								final String token = userObj.optString("token");
								String status=userObj.optString("status");
								final String fb_private = userObj.optString("fb_private");
								String newUser=userObj.has("newuser")?userObj.getString("newuser"):"";
								String bindArray=userObj.has("bind_array")?userObj.getString("bind_array"):"";
								UserData userdata=saveLocalThridUserInfo(context, uid, userName, "", token,"","",fb_private,newUser,loginType,bindArray,true,status);
								int review = userObj.getInt("review");
								userdata.setReview(review);
								final JSONObject configObj = userObj.optJSONObject("config");
								int roleLevel = configObj.optInt("roleLevel");
								userdata.setWapPayRoleLevel(roleLevel);
								int fbBut = configObj.optInt("fbBut");
								userdata.setFbBut(fbBut);
								String fbHome = configObj.optString("fbHome");
								userdata.setFbHomeUrl(fbHome);
								int pulloff = configObj.optInt("pulloff");
								ProxyConfig.IsPullOff = pulloff;
								if(ThirdLoginListener!=null) {
									WDLogUtil.d("ThirdLogin uid登录方式 第三方登录成功");
									ThirdLoginListener.onFinished(DKMResultCode.SUCCESS, userdata);
								}
							}else {
								switch (code) {
									case 508:
										if(loginType.equals("2")) {
											showTipsforString(ResourcesUtil.getStringFormResouse(context, "wd_fbloginfail"));
										}
										break;
									default:
										showTips(code);

								}
								if(ThirdLoginListener!=null) {
									ThirdLoginListener.onFinished(code, null);
								}
							}
						}catch (JSONException e) {
							if(ThirdLoginListener!=null) {
								ThirdLoginListener.onFinished(-1003, null);
								showTips(-1003);
							}
							e.printStackTrace();
						}
					}
				});

	}
	/**
	 * Guest login: builds its body from the cached device id. It does not set mActivity, so a 514
	 * dialog from here opens on the activity left by an earlier call or on WDSdk's.
	 */
	public static void GuestLogin(final AppCompatActivity context) {
		ProgressBarUtil.showProgressBar(WDSdk.getInstance().getActivity());
		String url = ProxyConfig.getHost() + ProxyConfig.getUriVisitor();
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createGuestParams(), new IHttpRequestJsonCallBack() {
			public void callBack(JSONArray jsArray) {
				ProgressBarUtil.hideProgressBar(context);
			}
			public void callBack(JSONObject jsObj) {
				int code = 0;
				ProgressBarUtil.hideProgressBar(context);
				AkListener.onLoginListener LoginListener=ProxyConfig.getLoginListener();
				try {
					code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
					if(code==DKMResultCode.SUCCESS) {
						final JSONObject userObj = jsObj.optJSONObject("data");
						final String uid = userObj.optString("uid");
						final String userName = userObj.optString("username");
						final String token = userObj.optString("token");
						String status=userObj.optString("status");
						final String fb_private = userObj.optString("fb_private");
						String newUser=userObj.has("newuser")?userObj.getString("newuser"):"";
						String bindArray=userObj.has("bind_array")?userObj.getString("bind_array"):"";
						// Saved as type "1" with check false and an empty password, through the
						// guest cache rather than the user data file.
						UserData userdata=saveLocalGuestUserInfo(context, uid, userName, "", token,"","",fb_private,newUser,"1",bindArray,false,status);
						int review = userObj.getInt("review");
						userdata.setReview(review);
						final JSONObject configObj = userObj.optJSONObject("config");
						int roleLevel = configObj.optInt("roleLevel");
						userdata.setWapPayRoleLevel(roleLevel);
						int fbBut = configObj.optInt("fbBut");
						userdata.setFbBut(fbBut);
						String fbHome = configObj.optString("fbHome");
						userdata.setFbHomeUrl(fbHome);
						int pulloff=configObj.optInt("pulloff");
						ProxyConfig.IsPullOff=pulloff;
						if(LoginListener!=null)
							LoginListener.onFinished(DKMResultCode.SUCCESS, userdata);
					}else {
						showTips(code);
						if(LoginListener!=null) {
							LoginListener.onFinished(code, null);
						}
					}
				}catch (JSONException e) {
					if(LoginListener!=null) {
						LoginListener.onFinished(-1003, null);
						showTips(-1003);
					}
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Order request: the listener receives the reply's "data" object on success, or null after
	 * showTips on failure. The context parameter is not read.
	 */
	public static void getOrder(final Activity context,String uid,WDRoleParam roleParam,WDPayParam payParam) {
		String url = ProxyConfig.getHost() + ProxyConfig.getUriOrder();
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createOrderIdParams(uid, roleParam, payParam), new IHttpRequestJsonCallBack() {
			public void callBack(JSONArray jsArray) {

			}
			public void callBack(JSONObject jsObj) {
				WDLogUtil.d("getorder = " + jsObj.toString());
				AkListener.onOrderListener OrderListener=ProxyConfig.getOrderListener();
				try {
					int code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
					JSONObject data = jsObj.optJSONObject("data");
					if(code==DKMResultCode.SUCCESS) {
						String order = data.has("orderid")?data.getString("orderid"):"";
						String productId=data.has("productId")?data.getString("productId"):"";
						if(OrderListener!=null)
							OrderListener.onFinished(code, data);
					}else {
						showTips(code);
						if(OrderListener!=null)
							OrderListener.onFinished(code, null);
					}
				}catch (JSONException e) {
					if(OrderListener!=null) {
						OrderListener.onFinished(-1003, null);
						showTips(-1003);
					}
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * target is passed back unchanged with every listener call, so a caller can match replies to
	 * the order batch it queried. On success the listener gets the whole reply.
	 */
	public static void checkOrderIdStatus(final Activity context,final String target,String oderidList) {
		String url = ProxyConfig.getHost() + ProxyConfig.getUriQueryOrderstatus();
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createCheckOrderIdParams(oderidList), new IHttpRequestJsonCallBack() {
			public void callBack(JSONArray jsArray) {

			}
			public void callBack(JSONObject jsObj) {
				AkListener.onCheckOrderListener CheckOrderListener=ProxyConfig.getCheckOrderListener();
				try {
					int code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
					if(code==DKMResultCode.SUCCESS) {
						if(CheckOrderListener!=null)
							CheckOrderListener.onFinished(code, target,jsObj);
					}else {
						showTips(code);
						if(CheckOrderListener!=null)
							CheckOrderListener.onFinished(code, target,null);
					}
				}catch (JSONException e) {
					if(CheckOrderListener!=null) {
						CheckOrderListener.onFinished(-1003, target,null);
						showTips(-1003);
					}
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * Routes a purchase check by the JSON in extend. If extend does not parse, all four values
	 * stay "", so the game endpoint is used.
	 */
	public static void getGooglePay(String uid,String orderid, String out_orderid,String server_id, String package_name, String product_id,String partner_token,String extend,final AkListener.onGooglePayListener listener) {
		String Partner="",walletname="",gameId="",gameKey="";
		try {
			JSONObject Payload = new JSONObject(extend);
			Partner=Payload.optString("partner");
			walletname=Payload.optString("walletname");
			gameId=Payload.optString("gameid");
			gameKey=Payload.optString("gamekey");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Example: extend {"partner":"33","gameid":"8","gamekey":"q","walletname":"w"} goes to the
		// wallet endpoint, with body and sign built for game id "8" and key "q". Any other partner
		// value, or none, goes to getGoogleGamePay.
		if(Partner.equals("33")){
			getGoogleWalletPay(gameId,gameKey,uid, orderid, out_orderid, server_id, package_name,product_id,partner_token, extend,walletname,listener);
		}else{
			getGoogleGamePay(uid, orderid, out_orderid, server_id, package_name,product_id,partner_token, extend,walletname,listener);

		}
	}
	/**
	 * Every parsed reply, success or failure, goes straight to the listener with its code; no
	 * toast is shown here. A parse failure is only printed, and the listener is not called.
	 */
	public static void getGoogleGamePay(String uid,String orderid, String out_orderid,String server_id, String package_name, String product_id,String partner_token,String extend,String appwalletName,final AkListener.onGooglePayListener listener) {
		String url = ProxyConfig.getHost() + ProxyConfig.getUriGooglepay();
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createGooglePayParams(uid,orderid,out_orderid,server_id,package_name,product_id,partner_token,extend), new IHttpRequestJsonCallBack() {
			public void callBack(JSONArray jsArray) {

			}
			public void callBack(JSONObject jsObj) {
				try{
					int resultCode = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
					if(listener!=null) {
						listener.onFinished(resultCode, jsObj);
						WDLogUtil.d("getOrder Success : sendGooglePaySuccess = "+ ProxyConfig.getGameId());
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});
	}
	/**
	 * Same reply handling as getGoogleGamePay, but posted to the wallet URI with the payload's
	 * game id and key.
	 */
	public static void getGoogleWalletPay(String gameid, String gamekey,String uid,String orderid, String out_orderid,String server_id, String package_name, String product_id,String partner_token,String extend,String appwalletName,final AkListener.onGooglePayListener listener) {
		String url = ProxyConfig.getHost() + ProxyConfig.getUriGooglewallet();
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				createGoogleWalletPayParams(gameid,gamekey,uid,orderid,out_orderid,server_id,package_name,product_id,partner_token,extend,appwalletName), new IHttpRequestJsonCallBack() {
			public void callBack(JSONArray jsArray) {

			}
			public void callBack(JSONObject jsObj) {
				try{
					int resultCode = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
					if(listener!=null) {
						listener.onFinished(resultCode, jsObj);
						WDLogUtil.d("getOrder Success : sendGooglePaySuccess = "+ ProxyConfig.getGameId());
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}


			}
		});
	}
	/**
	 * Invite data request: on success the reply is flattened into an InviteData, and missing keys
	 * become "" (has_get becomes 0).
	 */
	public static void getInviteCode(final AppCompatActivity context,String uid,WDRoleParam roleParam) {
		String url = ProxyConfig.getHost() + ProxyConfig.getUriInviteCode();
		ProgressBarUtil.showProgressBar(context);
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				getInvitecodeParams(uid, roleParam), new IHttpRequestJsonCallBack() {
			public void callBack(JSONArray jsArray) {
				ProgressBarUtil.hideProgressBar(context);
			}
			public void callBack(JSONObject jsObj) {
				ProgressBarUtil.hideProgressBar(context);
				int code = 0;
				// JSONObject.NULL.equals guards the log line against a null reply; the has call
				// below still needs a non-null object.
				WDLogUtil.d("getInviteCode = " + (JSONObject.NULL.equals(jsObj)?null:jsObj.toString()));
				AkListener.onInviteCodeListener InviteCodeListener=ProxyConfig.getInviteCodeListener();
				try {
					code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
					String msg = jsObj.has("msg") ? jsObj.optString("msg") : "";
					JSONObject data = jsObj.optJSONObject("data");
					if(code==DKMResultCode.SUCCESS) {
						int has_get = data.has("has_get")?data.optInt("has_get"):0;
						// Three outcomes: no "newcomer_code" key gives "", an explicit JSON null
						// gives Java null, and otherwise the string value is used.
						String newcomer_code = data.has("newcomer_code")?(data.isNull("newcomer_code")?null:data.optString("newcomer_code")):"";
						String invitation_code = data.has("invitation_code") ? data.optString("invitation_code") : "";
						String invite_countAll = data.has("invite_countAll") ? data.optString("invite_countAll") : "";
						// A missing "invite_detail" becomes an empty object, so all its fields
						// come out "". A present value that is not an object makes getJSONObject
						// throw, and the listener gets -1003.
						JSONObject invite_detail_Js = data.has("invite_detail")?data.getJSONObject("invite_detail"):new JSONObject();
						String invite_count = invite_detail_Js.has("invite_count") ? invite_detail_Js.optString("invite_count") : "";
						String gift_content = invite_detail_Js.has("gift_content")?invite_detail_Js.optString("gift_content"):"";
						String email_title = invite_detail_Js.has("email_title")?invite_detail_Js.optString("email_title"):"";
						String email_describe = invite_detail_Js.has("email_describe")?invite_detail_Js.optString("email_describe"):"";
						String gift_id = invite_detail_Js.has("gift_id")?invite_detail_Js.optString("gift_id"):"";
						String img_thumb = invite_detail_Js.has("img_thumb")?invite_detail_Js.optString("img_thumb"):"";
						JSONObject invite_activity_Js = data
								.has("invite_activity")?data.getJSONObject("invite_activity"):new JSONObject();
						String invite_title = invite_activity_Js.has("invite_title")?invite_activity_Js.optString("invite_title"):"";
						String invite_description = invite_activity_Js.has("invite_description")?invite_activity_Js.optString("invite_description"):"";
						String gift_desc_one = invite_activity_Js.has("gift_desc_one")?invite_activity_Js.optString("gift_desc_one"):"";
						String gift_desc_two = invite_activity_Js.has("gift_desc_two")?invite_activity_Js.optString("gift_desc_two"):"";
						String max_invite = invite_activity_Js.has("max_invite") ? invite_activity_Js.optString("max_invite") : "";
						String start_time = invite_activity_Js.has("start_time")?invite_activity_Js.optString("start_time"):"";
						String end_time = invite_activity_Js.has("end_time")?invite_activity_Js.optString("end_time"):"";
						String newcomerPackage = invite_activity_Js.has("newcomerPackage")?invite_activity_Js.optString("newcomerPackage"):"";
						InviteData tempData = new InviteData();
						tempData.setHas_get(has_get);
						tempData.setNewcomer_code(newcomer_code);
						tempData.setInvitation_code(invitation_code);
						tempData.setInvite_countAll(invite_countAll);
						tempData.setInvite_count(invite_count);
						tempData.setGift_content(gift_content);
						tempData.setEmail_title(email_title);
						tempData.setEmail_describe(email_describe);
						tempData.setGift_id(gift_id);
						tempData.setImg_thumb(img_thumb);
						tempData.setInvite_title(invite_title);
						tempData.setInvite_description(invite_description);
						tempData.setGift_desc_one(gift_desc_one);
						tempData.setGift_desc_two(gift_desc_two);
						tempData.setMax_invite(max_invite);
						tempData.setStart_time(start_time);
						tempData.setEnd_time(end_time);
						tempData.setNewcomerPackage(newcomerPackage);						
						// The three trailing strings are "" on success; on failure the last one
						// carries the server's "msg".
						if(InviteCodeListener!=null)
							InviteCodeListener.onFinished(code, tempData,"","",""); 
					}else {
						showTips(code);
						if(InviteCodeListener!=null)
							InviteCodeListener.onFinished(code, null,"","",msg);
					}
				}catch (JSONException e) {
					WDLogUtil.d("解析json数据出现问题 ： "+e.getMessage());
					if(InviteCodeListener!=null) {
						InviteCodeListener.onFinished(-1003, null,"","","");
						showTips(-1003);
					}
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Invite gift request: reuses the invite code body and passes the whole reply to the listener
	 * on success.
	 */
	public static void getInviteGift(final AppCompatActivity context,String uid,WDRoleParam roleParam) {
		String url = ProxyConfig.getHost() + ProxyConfig.getUriInviteGift();
		ProgressBarUtil.showProgressBar(context);
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				getInvitecodeParams(uid, roleParam), new IHttpRequestJsonCallBack() {
			public void callBack(JSONArray jsArray) {
				ProgressBarUtil.hideProgressBar(context);
			}
			public void callBack(JSONObject jsObj) {
				ProgressBarUtil.hideProgressBar(context);
				int code = 0;
				AkListener.onInviteGiftListener InviteCodeListener=ProxyConfig.getInviteGiftListener();
				try {
					code = jsObj.has("code") ?jsObj.getInt("code") : DKMResultCode.ERRORNET;
					if(code==DKMResultCode.SUCCESS) {
						if(InviteCodeListener!=null)
							InviteCodeListener.onFinished(code, jsObj); 
					}else {
						showTips(code);
						if(InviteCodeListener!=null)
							InviteCodeListener.onFinished(code, null);
					}
					
				}catch (JSONException e) {
					WDLogUtil.d("解析json数据出现问题 ： "+e.getMessage());
					if(InviteCodeListener!=null) {
						InviteCodeListener.onFinished(-1003, null);
						showTips(-1003);
					}
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void getGiftCode(final AppCompatActivity context,String uid,String code,WDRoleParam roleParam) {
		String url = ProxyConfig.getHost() + ProxyConfig.getUriGetGiftCode();
		ProgressBarUtil.showProgressBar(context);
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				getGiftcodeParams(uid, code, roleParam), new IHttpRequestJsonCallBack() {
			public void callBack(JSONArray jsArray) {
				ProgressBarUtil.hideProgressBar(context);
			}
			public void callBack(JSONObject jsObj) {
				ProgressBarUtil.hideProgressBar(context);
				int code = 0;
				AkListener.onGiftCodeListener GiftCodeListener=ProxyConfig.getGiftCodeListener();
				try {
					// A null reply does nothing at all: the progress bar is hidden, but the
					// listener is not called.
					if(jsObj!=null){
						// Every non-null reply goes to the listener with its code, failures
						// included, and no toast is shown unless parsing fails.
						code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
						if(GiftCodeListener!=null)
							GiftCodeListener.onFinished(code, jsObj);
					}
				}catch (JSONException e) {
					WDLogUtil.d("解析json数据出现问题 ： "+e.getMessage());
					if(GiftCodeListener!=null) {
						GiftCodeListener.onFinished(-1003, null);
						showTips(-1003);
					}
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Like list request: the listener gets "data" on success. The catch is for any Exception, so a
	 * null reply also ends in -1003.
	 */
	public static void getFBLikeList(final AppCompatActivity context, String uid) {
		String url = ProxyConfig.getHost() + ProxyConfig.getUriFbLikeGift();
		ProgressBarUtil.showProgressBar(context);
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				getFBLikeParams(uid), new IHttpRequestJsonCallBack() {
					public void callBack(JSONArray jsArray) {
						ProgressBarUtil.hideProgressBar(context);
					}
					public void callBack(JSONObject jsObj) {
						ProgressBarUtil.hideProgressBar(context);
						AkListener.onFBLikeListListener FBLikeListListener = ProxyConfig.getFBLikeListListener();
						try {
							WDLogUtil.d("like_list_data = " + jsObj);
							int code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
							if(code==DKMResultCode.SUCCESS) {
								JSONObject data=jsObj.optJSONObject("data");
								if (FBLikeListListener!= null)
									FBLikeListListener.onFinished(DKMResultCode.SUCCESS, data);
							} else {
								// On a server failure the toast and the listener both get 0, not
								// the server's code.
								showTips(0);
								if (FBLikeListListener != null)
									FBLikeListListener.onFinished(0, null);
							}
						} catch (Exception e) {
							WDLogUtil.d("解析json数据出现问题 ： "+e.getMessage());
							if(FBLikeListListener!=null) {
								FBLikeListListener.onFinished(-1003, null);
								showTips(-1003);
							}
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Share reward request: the whole reply goes to the listener on success, and 0 is reported on
	 * failure. No progress bar is shown before sending.
	 */
	public static void getFBShare(final AppCompatActivity context, String uid, WDRoleParam roleParam) {
		String url = ProxyConfig.getHost() + ProxyConfig.getUriFbShareGift();
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				getFBShareParams(uid,roleParam), new IHttpRequestJsonCallBack() {
					public void callBack(JSONArray jsArray) {
						ProgressBarUtil.hideProgressBar(context);
					}
					public void callBack(JSONObject jsObj) {
						ProgressBarUtil.hideProgressBar(context);
						AkListener.onFBShareListener FBShareListener = ProxyConfig.getFBShareListener();
						try {
							WDLogUtil.d("fb_share = " + jsObj);
							int code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
							if(code==DKMResultCode.SUCCESS) {

								if (FBShareListener!= null)
									FBShareListener.onFinished(DKMResultCode.SUCCESS, jsObj);
							} else {
								showTips(0);
								if (FBShareListener != null)
									FBShareListener.onFinished(0, null);
							}
						} catch (Exception e) {
							WDLogUtil.d("解析json数据出现问题 ： "+e.getMessage());
							if(FBShareListener!=null) {
								FBShareListener.onFinished(-1003, null);
								showTips(-1003);
							}
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Same body and reply handling as getFBShare, but posted to the share code URI and with a
	 * progress bar.
	 */
	public static void getFBShareCode(final AppCompatActivity context, String uid, WDRoleParam roleParam) {
		String url = ProxyConfig.getHost() + ProxyConfig.getUriFbShareGiftCode();
		ProgressBarUtil.showProgressBar(context);
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				getFBShareParams(uid, roleParam), new IHttpRequestJsonCallBack() {
					public void callBack(JSONArray jsArray) {
						ProgressBarUtil.hideProgressBar(context);
					}
					public void callBack(JSONObject jsObj) {
						ProgressBarUtil.hideProgressBar(context);
						AkListener.onFBShareCodeListener FBShareCodeListener = ProxyConfig.getFBShareCodeListener();
						try {
							int code = jsObj.has("code") ? jsObj.getInt("code") : DKMResultCode.ERRORNET;
							if(code==DKMResultCode.SUCCESS) {

								if (FBShareCodeListener!= null)
									FBShareCodeListener.onFinished(DKMResultCode.SUCCESS, jsObj);
							} else {
								showTips(0);
								if (FBShareCodeListener != null)
									FBShareCodeListener.onFinished(0, null);
							}
						} catch (Exception e) {
							WDLogUtil.d("解析json数据出现问题 ： "+e.getMessage());
							if(FBShareCodeListener!=null) {
								FBShareCodeListener.onFinished(-1003, null);
								showTips(-1003);
							}
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Success is decided by the reply's "msg" being exactly "ok", not by "code"; anything else
	 * reports 0 with a toast.
	 */
	public static void getWonderAccount(final AppCompatActivity context) {
		String url = ProxyConfig.getHost() + ProxyConfig.getCreateAccount();
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				getAccountParams(), new IHttpRequestJsonCallBack() {
					public void callBack(JSONArray jsArray) {
						ProgressBarUtil.hideProgressBar(context);
					}
					public void callBack(JSONObject jsObj) {
						ProgressBarUtil.hideProgressBar(context);
						AkListener.onWonderAccountListener wonderAccountListener =ProxyConfig.getWonderAccountListener();
						try {
							String msg = (jsObj.has("msg") ? jsObj.getString("msg") : "");
							if(msg.equals("ok")) {
								if (wonderAccountListener!= null)
									wonderAccountListener.onFinished(DKMResultCode.SUCCESS, jsObj);
							} else {
								showTips(0);
								if (wonderAccountListener != null)
									wonderAccountListener.onFinished(0, null);
							}
						} catch (Exception e) {
							WDLogUtil.d("解析json数据出现问题 ： "+e.getMessage());
							if(wonderAccountListener!=null) {
								wonderAccountListener.onFinished(-1003, null);
								showTips(-1003);
							}
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Sends an event; the reply is only logged together with the event name.
	 */
	public static void getEventLog(final String event, String uid,WDRoleParam roleParam) {
		String url = ProxyConfig.getHost() + ProxyConfig.getEventLog();
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.sendForm(AKHttpApi.ProxySdkHttpMethod.POST, url,
				getEventLogParams(event, uid, roleParam), new IHttpRequestJsonCallBack() {
					public void callBack(JSONArray jsArray) {

					}
					public void callBack(JSONObject jsObj) {
						try {
							WDLogUtil.d("event = " + event + " jsObj = " + jsObj);
						}catch (Exception e) {
							e.printStackTrace();
							WDLogUtil.d("event = " + event + " jsObj = " + jsObj);
						}
					}
				});
	}
	
	public static String getWebPay(String uid,WDRoleParam roleParam,WDPayParam payParam) {
		String url = ProxyConfig.getHost() + ProxyConfig.getUriWebpay();
		RequestParams requestParams = new RequestParams(url);
		AKHttpApi akHttpApi = new AKHttpApi();
		// The generated form is written into requestParams, and its string form is returned for a
		// web page to load. No request is sent here.
		akHttpApi.generateParamsForm(requestParams,AKHttpApi.ProxySdkHttpMethod.POST,null,createWebPayParams(uid, roleParam, payParam));
		return requestParams.toString();
	}
    /**
     * Identical to getWebPay except for the target URI; both use createWebPayParams.
     */
    public static String getWebGm(String uid,WDRoleParam roleParam,WDPayParam payParam) {
        String url = ProxyConfig.getHost() + ProxyConfig.getUriWebgm();
		RequestParams requestParams = new RequestParams(url);
		AKHttpApi akHttpApi = new AKHttpApi();
		akHttpApi.generateParamsForm(requestParams,AKHttpApi.ProxySdkHttpMethod.POST,null,createWebPayParams(uid, roleParam, payParam));
		return requestParams.toString();
    }
    /**
     * Builds an H5 game link by plain string concatenation; the values are inserted as they are,
     * with no URL encoding.
     */
    public static String getH5GameUrl(){
	    String webUrl="";
	    String urlh5 = ProxyConfig.getHost() + ProxyConfig.getH5Game();
	    String versionCode="";
	    try{
	        versionCode = DeviceUtil.getVersionCode(null);
        }catch (Exception e) {
	        e.printStackTrace();
        }
        String uid="";
	    String token="";
        // Without user data, uid and token stay "" but are still appended to the link.
        if(ProxyConfig.getInstance().getUserData()!=null){
            uid = ProxyConfig.getInstance().getUserData().getUid();
            token = ProxyConfig.getInstance().getUserData().getSessionid();
        }
        String time = System.currentTimeMillis() + "";
		String gameId = ProxyConfig.getGameId();
		String gameKey = ProxyConfig.getSecretKey();
		// The sign covers only the game id and time, e.g. "7yah$1000@k". uid and token travel
		// unsigned.
		String sign=StringUtil.MD5(gameId+"yah$"+time+"@"+gameKey);
		try{
            webUrl=urlh5+"?partner_type="+ProxyConfig.getPartnerType()+"&gameid="+gameId+"&time="+time+"&sign="+sign+"&game_version="+versionCode+"&uid="+uid+"&token="+token;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return webUrl;
    }

	/**
	 * Persists a password-based login and makes it current, in three steps: write the user data
	 * file, record the account in UserDateCacheUtil, then publish it to ProxyConfig. Later code
	 * reads the session from ProxyConfig, so the returned object is also the one getUserData
	 * returns afterwards.
	 */
	public static UserData saveLocalUserInfo(Activity act, String uid, String passport, 
			String password, String token,String time,String email,String fb_private,String newUser,String type,String bind_array,boolean check) {
		// passport fills both the second and third constructor arguments.
		UserData userData = new UserData(uid, passport, passport, password,token,time,email,fb_private,newUser,type,bind_array,check);
		AppUtil.saveDatatoFile(userData);
		UserDateCacheUtil.saveLoginUser(act, uid, passport, password,bind_array,false);
		ProxyConfig.getInstance().setUserData(userData);
		return userData;
	}

	/**
	 * Third-party variant: caches through saveThirdLoginUser with the type, token, username, bind
	 * array and bind status, then publishes to ProxyConfig; no user data file is written.
	 */
	public static UserData saveLocalThridUserInfo(Activity act, String uid, String passport,
												String password, String token, String time, String email, String fb_private, String newUser, String type, String bind_array,boolean check,String bind) {
		UserDateCacheUtil.saveThirdLoginUser(act, uid, type,token,passport,bind_array,bind);
		UserData userData = new UserData(uid, passport, passport, password, token, time, email, fb_private, newUser, type,bind_array, check);
		ProxyConfig.getInstance().setUserData(userData);
		return userData;
	}
	/**
	 * Guest variant: the same two steps as saveLocalThridUserInfo but through saveGuestLoginUser.
	 */
	public static UserData saveLocalGuestUserInfo(Activity act, String uid, String passport,String password, String token, String time, String email, String fb_private, String newUser, String type, String bind_array,boolean check,String bind) {
		UserDateCacheUtil.saveGuestLoginUser(act, uid, type,token,passport,bind_array,bind);
		UserData userData = new UserData(uid, passport, passport, password, token, time, email, fb_private, newUser, type,bind_array, check);
		ProxyConfig.getInstance().setUserData(userData);
		return userData;
	}

	/* 
	 * 根据返回的code码进行弹框提示
	 */
	public static void showTips(int code) {

		// Without a current activity from WDSdk, no tip is shown at all.
		if (WDSdk.getInstance().getActivity() != null) {
			// 514 opens the blocked-account dialog; any other code shows the text from
			// AKHttpApi.ErroCodeMsg as a toast.
			if (code==514) {
				showAlertDialog(code);
			}
			else {
				ToastUtil.showToast(WDSdk.getInstance().getActivity(), AKHttpApi.ErroCodeMsg(code));
			}
		}
	}
	/**
	 * Shows the given text as a toast, again only while WDSdk has a current activity.
	 */
	public static void showTipsforString(String tips) {
		if (WDSdk.getInstance().getActivity() != null) {
			ToastUtil.showToast(WDSdk.getInstance().getActivity(), tips);
		}
	}

	public static void showAlertDialog(int code){
		Activity ac = WDSdk.getInstance().getActivity();
		// mActivity, when set by an earlier request, takes priority over WDSdk's current activity.
		if (mActivity != null)
			ac = mActivity;
		if (ac != null) {
            // The string ids are looked up against ResourcesUtil.getMainActivity, while the text
            // is read through the chosen activity's resources.
            String tipsStr = ac.getResources().getText(ResourcesUtil.getStringId(ResourcesUtil.getMainActivity(), "wd_tips")).toString();
            String okStr = ac.getResources().getText(ResourcesUtil.getStringId(ResourcesUtil.getMainActivity(), "wd_tips_button_ok")).toString();
            String message = ac.getResources().getText(ResourcesUtil.getStringId(ResourcesUtil.getMainActivity(), "wd_blocked")).toString();
            // The address is appended directly after the "wd_blocked" text, with nothing between
            // them.
            if(!"".equals(contact_email)){
                message+=contact_email;
            }
            // The dialog cannot be cancelled with back or an outside touch. The OK handler is
            // empty, so only the button's default dismissal closes it.
            android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(ac).setCancelable(false)
                    .setTitle(tipsStr)
                    .setMessage(message)
                    .setPositiveButton(okStr, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            dialog.show();
        }
	    WDLogUtil.d("");
    }
}
