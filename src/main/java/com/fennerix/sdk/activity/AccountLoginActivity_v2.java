/*
 * Implements the returning-player login dialog: it shows the last account and offers continue,
 * switch account, find password and bind. Continue runs AutoLoginLogic.AutoLogin with a listener
 * that packs the user data into JSON and reports it through the DkmCallBack held by
 * DKMConfigManager. Status 503 opens a wrong-password dialog instead of reporting. Every other
 * failure status is reported as a network error. Switch account logs out through DKMPlatform,
 * clears the login flags, and opens FirstLoginActivity_v2. processLogic picks what to show: a
 * guest name, a nickname for login types "2" and "6", or the first stored account. The account and
 * password fields come from the setters or from stored user data.
 */
package com.fennerix.sdk.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.DKMConfigManager;
import com.fennerix.sdk.DKMPlatform;
import com.fennerix.sdk.DKMResultCode;
import com.fennerix.sdk.adapter.LoginAdapter;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmBaseResult;
import com.fennerix.sdk.result.DkmLoginResult;
import com.fennerix.sdk.util.AUtils;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginActivity_v2 extends WDBaseDialogAct {

	private static AccountLoginActivity_v2 instance = null;
	
	/**
	 * Shared by every instance; taken in findViewById and fetched again in the login listener if
	 * it is still null at that point.
	 */
	private static DkmCallBack<DkmLoginResult> mCallBack;
	public static AccountLoginActivity_v2 getInstance() {
		 if (instance == null) {
		 	synchronized (AccountLoginActivity_v2.class) {
		 		if (instance == null) {
		 			instance = new AccountLoginActivity_v2(mCtx);
				}
			}
		}
		 return instance;
	 }
	
	public AccountLoginActivity_v2(Context context) {
		super(context);
	}

	public AccountLoginActivity_v2(Context context, int resStyle) {
		super(context, resStyle);
	}
	
	protected LinearLayout m_ll_userName;
	private RelativeLayout rl_more,rl_find,rl_bind;
	private PopupWindow popView;
	private ArrayList<UserData> mAllUsers;
	private LoginAdapter dropDownAdapter;
	private String account = null;
	/**
	 * Read by the switch-account flow; setPassword, setTextByUserData and processLogic's
	 * stored-account path may all have written it.
	 */
	private String password = null;
	protected TextView mAccountText;
	protected ImageView mAccountTypeIv;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadViewLayout() {
		int resId = ResourcesUtil.getLayoutId(mCtx, "wd_activity_account_login_v2");
        setContentView(resId);
        resId = ResourcesUtil.getStringId(mCtx, "wd_login_wellcome");
        setTitleMessage(resId);
	}

	@Override
	protected void findViewById() {
		m_ll_userName = (LinearLayout) findViewById(ResourcesUtil.getViewID(mCtx, "wd_ll_account"));
		mAccountText = (TextView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_tv_account"));
		mAccountTypeIv = (ImageView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_login_account_type_iv"));
		rl_more = (RelativeLayout) findViewById(ResourcesUtil.getViewID(mCtx, "wd_rl_account_switch"));
		rl_find = (RelativeLayout) findViewById(ResourcesUtil.getViewID(mCtx, "wd_login_findbtn"));
		rl_bind = (RelativeLayout) findViewById(ResourcesUtil.getViewID(mCtx, "wd_login_bindbtn"));
		mCallBack=DKMConfigManager.getCallBack();
	}
	
	/**
	 * Builds a fresh listener per tap; mContext is captured so the 503 dialogs are anchored to the
	 * context that started the login.
	 */
	private AkListener.onLoginListener GetLoginListener(final Context mContext)
	{
		return new AkListener.onLoginListener() {
			@Override
			public void onFinished(int statusCode, UserData userdata) {
				if(mCallBack==null)
				{
					mCallBack=DKMConfigManager.getCallBack();
				}
				if (statusCode == AkListener.SUCCESS) {
					// A JSONException is only printed, so the result carries whichever keys were
					// put before the failure.
					JSONObject js = new JSONObject();
					try
					{
						js.put("uid", userdata.getUid());
						js.put("account",userdata.getPassport());
						js.put("token", userdata.getSessionid());
						js.put("review", userdata.getReview());
						js.put("fb_info", userdata.getFb_private());
					}catch(JSONException e){e.printStackTrace();}
					
					WDLogUtil.d("登录成功后：uid = " + userdata.getUid());
					
					// The success code and localized message go out together with the JSON; the
					// bind-tips check that follows has no effect on this result.
					mCallBack.onCallback(new DkmLoginResult(DKMResultCode.SUCCESS, ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_loginsuccess"), js));

					if (AutoLoginLogic.IsNeedBindTipsActivity(mContext)) {
						
					}
				}else if (statusCode == 503) {
					// Status 503 is treated as a wrong password: nothing is sent to mCallBack, and
					// the dialog's positive button opens password recovery while the negative one
					// only closes it.
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(ResourcesUtil.getStringFormResouse(mContext, "wd_tips"));
					builder.setMessage(ResourcesUtil.getStringFormResouse(mContext, "wd_inputpwerr"));
					builder.setPositiveButton(ResourcesUtil.getStringFormResouse(mContext, "wd_recoveredpw"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							FindPasswordActivity_v2.getInstance().show(MenuFindPwd);
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_continue"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				} else {
					// Any status other than SUCCESS and 503 is reported as ERRORNET with no data.
					mCallBack.onCallback(new DkmLoginResult(DKMResultCode.ERRORNET, ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_errornet"), null));
				}
			}
		};
	}
	
	@Override
	public void setListener() {
		SafeSetListener("wd_login_continuebtn", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastClick drops repeated taps, so one quick double tap starts only one login.
				if (!AUtils.isFastClick())
				{					
					AutoLoginLogic.AutoLogin(mCtx,GetLoginListener(mCtx));
				}
			}
		});
		rl_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a SUCCESS logout moves on; any other code leaves this dialog open with
				// nothing changed.
				DKMPlatform.getInstance().logout(mCtx, new DkmCallBack<DkmBaseResult>() {
					@Override
					public void onCallback(DkmBaseResult result) {
						int code = result.getCode();
						switch (code) {
						case DKMResultCode.SUCCESS:
							/* 走退出流程 */
							ProxyConfig.setLoginState(false);
							ProxyConfig.setLogoutMode(false);
							// The name is taken from the displayed text, not from the account
							// field, while the password comes from the field.
							String userName = mAccountText.getText().toString().trim();
							String pwd = password;
							mAllUsers = AppUtil.getAllUserData(mCtx);
							ArrayList<UserData> filterUser=getFilterUserData();
							// The account is handed on only when at least one stored user exists
							// and both name and password are non-empty; the first-login dialog
							// opens in every case.
							if ((filterUser == null || filterUser
									.size() < 1)
									|| TextUtils.isEmpty(userName)
									|| TextUtils.isEmpty(pwd)) {
							} else {
								setAccountAndPwd(userName,pwd);
							}
							gotoFirstLoginActivity();
							break;
						default:
							
							break;
						}

					}
				});
			}
		});
		rl_find.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPasswordActivity_v2.getInstance().show(MenuFindPwd);
			}
		});
		rl_bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BindOtherActivity_v2.getInstance().show(MenuOtherBind);
			}
		});
	}

	@Override
	public void processLogic() {

		// 判断上一次游客登陆
		if (UserDateCacheUtil.isGuestLogin(mCtx)) {
			String gusetName = UserDateCacheUtil.getGuestLoginUser(mCtx);
			WDLogUtil.d("second success : gusetName = " + gusetName);
			mAccountText.setText(gusetName);
			mAccountTypeIv.setImageResource(ResourcesUtil.getDrawableId(mCtx, "wd_ico_account_v2"));
		} else if (UserDateCacheUtil.isThirdLogin(mCtx)) {
			
			// getLoginType's result is dereferenced directly, so it must not be null when
			// third-party login is flagged.
			if (UserDateCacheUtil.getLoginType(mCtx).equals("2")) {
				String facebookName = UserDateCacheUtil.getNickName(mCtx);
				WDLogUtil.d("second success : facebookName = " + facebookName);
				mAccountText.setText(facebookName);
				mAccountTypeIv.setImageResource(ResourcesUtil.getDrawableId(mCtx, "wd_ico_account_fb_v2"));
			}
			
			if (UserDateCacheUtil.getLoginType(mCtx).equals("6")) {
				String googleName = UserDateCacheUtil.getNickName(mCtx);
				WDLogUtil.d("second success : googleName = " + googleName);
				mAccountText.setText(googleName);
				mAccountTypeIv.setImageResource(ResourcesUtil.getDrawableId(mCtx, "wd_ico_account_google_v2"));
			}
		}
		else {

			// mAllUsers must be refreshed here because getFirstUserData and getFilterUserData both
			// iterate it.
			mAllUsers = AppUtil.getAllUserData(mCtx);
			UserData  userData = getFirstUserData();
			if (userData != null && userData.getPassport() != null) {
				setTextByUserData(userData);
			}
			// Values from setAccount and setPassword override the stored account's text only when
			// both are non-empty.
			if (account != null && !account.equals("") && password != null && !password.equals("")) {
				mAccountText.setText(account);
				mAccountTypeIv.setImageResource(ResourcesUtil.getDrawableId(mCtx, "wd_ico_account_v2"));
			}
			
			WDLogUtil.d("second success : userName = " + account);
		}
	}

	/**
	 * Returns the first stored user, or null when mAllUsers is empty.
	 */
	private UserData getFirstUserData() {
		UserData firstUserData = null ;
		ArrayList<UserData> filterUser = new ArrayList<UserData>();
		for (UserData user : mAllUsers) {
			if (firstUserData ==null) {
				firstUserData =  user;
			}
			filterUser.add(user);
		}
		return firstUserData;
	}
	
	/**
	 * A shallow copy of mAllUsers in the same order; never null, empty when nothing is stored.
	 */
	private ArrayList<UserData> getFilterUserData() {
		ArrayList<UserData> filterUser = new ArrayList<UserData>();
		for (UserData user : mAllUsers) {
			filterUser.add(user);
		}
		return filterUser;
	}

	/**
	 * The display comes from the first stored entry; with no entries the text is cleared, the
	 * default icon is set and the password becomes empty.
	 */
	private void setTextByUserData(UserData userData) {
		ArrayList<UserData> filterUser=getFilterUserData();
		if(filterUser == null || filterUser.size() < 1)
		{
			mAccountText.setText(null);
			mAccountTypeIv.setImageResource(ResourcesUtil.getDrawableId(mCtx, "wd_ico_account_v2"));
			password = ""; 
		}else {
			String lastLoginUserName = filterUser.get(0).getPassport();
			String passwordByUsername = filterUser.get(0).getPassword();
			WDLogUtil.d("lastLoginUserName = " + lastLoginUserName);
			mAccountText.setText(lastLoginUserName);
			// The password is replaced even when the stored one is empty, so a blank stored
			// password blocks setAccountAndPwd in the switch flow.
			password = passwordByUsername; 
			if (!TextUtils.isEmpty(lastLoginUserName)){
			mAccountText.setText(lastLoginUserName);
			mAccountTypeIv.setImageResource(ResourcesUtil.getDrawableId(mCtx, "wd_ico_account_v2"));
			if (!TextUtils.isEmpty(passwordByUsername)){
			password = passwordByUsername;
			}
			}
		}
	}
	
	/**
	 * Builds the account dropdown from a copy of the stored users.
	 */
	private void initPopView() {
		ArrayList<UserData> filterUser=getFilterUserData();
		dropDownAdapter = new LoginAdapter(this, mCtx,
				filterUser, mAccountText, m_ll_userName , rl_more, popView);

		ListView listView = new ListView(mCtx);
		listView.setCacheColorHint(0xffffffff);
		listView.setFocusable(false);
		listView.setAdapter(dropDownAdapter);
		// The width is the account row's laid-out width, so this must run after layout; before
		// then getWidth returns 0.
		popView = new PopupWindow(listView, m_ll_userName.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		popView.setFocusable(true);
		popView.setOutsideTouchable(true);
		int popImg = ResourcesUtil.getDrawableId(mCtx,"wd_login_dropdown_item_bg");
		Drawable popDraw = mCtx.getResources().getDrawable(popImg);
		popView.setBackgroundDrawable(popDraw);
		// The adapter was constructed with the old popView value, so it receives the new window
		// here before the list refreshes.
		dropDownAdapter.setPopView(popView);
		dropDownAdapter.notifyDataSetChanged();
	}
	
		/**
		 * Shows the first-login dialog and then dismisses this one.
		 */
		public void gotoFirstLoginActivity() {
			FirstLoginActivity_v2.getInstance().show(MenuFirstLogin);
			dismiss();
		}
	
	/**
	 * Dismisses the current dialog and forgets it, so the next getInstance builds a new one; with
	 * no instance this does nothing.
	 */
	public static void DestoryInstance()
	{
		if(instance != null)
		{
			instance.dismiss();
			instance = null;
		}
	}
	
	
}
