/*
 * Registration dialog that signs up an account, either from the typed fields or from a generated
 * account that the quick-register button fetches. Both paths set the first-register preference to
 * "NO" through AutoLoginLogic, so CheckAndLogin stops opening the first-login dialog. Both paths
 * end in userNameRegister, which validates the input and only then calls AKHttpUtil.Register. One
 * dialog is kept in a static field: getInstance builds it from the base class's shared static
 * mCtx, and DestoryInstance drops it. The listeners set in setListener read the EditText fields,
 * so findViewById must have assigned them first.
 */
package com.fennerix.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.VerifyUtil;
import com.fennerix.sdk.util.AUtils;
import com.fennerix.util.base.ResourcesUtil;

import org.json.JSONObject;

/**
 * 账号注册页面
 * 
 */
public class AccountRegisterActivity_v2 extends WDBaseDialogAct {
	private static AccountRegisterActivity_v2 instance = null;
	private EditText wd_et_account;
	private EditText wd_et_pwd;
	private EditText wd_et_email;
	private ImageView wd_iv_account_delete;
	private ImageView wd_iv_password_delete;
	private ImageView wd_iv_email_delete;

	/**
	 * Returns the stored dialog, creating it from mCtx on first use or after DestoryInstance has
	 * cleared it.
	 */
	public static AccountRegisterActivity_v2 getInstance() {
		// 单例模式获取唯一的对象实例
		if (instance == null) {
			// 先进行同步锁定 再次校验 以保证线程安全
			synchronized (AccountRegisterActivity_v2.class) {
				if (instance == null) {
					instance = new AccountRegisterActivity_v2(mCtx);
				}
			}
		}
		return instance;
	}

	public AccountRegisterActivity_v2(Context context) {
		super(context);
	}

	public AccountRegisterActivity_v2(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setListener() {
		wd_et_account.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The account field starts with its cursor hidden (findViewById hides it), and the
				// first tap makes it visible.
				wd_et_account.setCursorVisible(true);
			}
		});
		SafeSetListener("wd_btn_quickregister", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps rejected by AUtils.isFastClick are dropped before any request is sent or
				// any flag is changed.
				if(AUtils.isFastClick()) {
					return;
				}
				// Each accepted tap starts a generated-account request and installs a new callback
				// for its reply.
				AKHttpUtil.getWonderAccount((AppCompatActivity) mCtx);
				ProxyConfig.setWonderAccountListener(new AkListener.onWonderAccountListener() {
					
					@Override
					public void onFinished(int code, JSONObject jsObj) {
						try{
													
							AutoLoginLogic.setFirstRegister(false);
							 String user = "", pass = "",email="";
							// A failure already had its tip from getWonderAccount; a reply without
							// a "data" object gets the bad-reply tip. Neither shows a card or
							// sends a registration.
							JSONObject data = jsObj == null ? null : jsObj.optJSONObject("data");
							if (data == null) {
								if (code == AkListener.SUCCESS) {
									AKHttpUtil.showTips(-1003);
								}
								return;
							}
							// A missing key leaves the empty-string default, and
							// userNameRegister's empty checks then reject an empty user or pass.
							if (data.has("user")) {
								user = data.optString("user");
							}
							if (data.has("pass")) {
								pass = data.optString("pass");
							}
							if(data.has("email")){
								email =data.optString("email");
							}							
							AccountInfoActivity_v2.getInstance().setAccountInfo(user, pass);
							AccountInfoActivity_v2.getInstance().show();
							AccountInfoActivity_v2.DestoryInstance();
							ToastUtil.showMessage(mCtx,ResourcesUtil.getStringId(mCtx,"wd_quick_reg_toast") );
							AKHttpUtil.getEventLog("quick_register_event", null, null);
							// The generated credentials go through the same checks as typed ones,
							// and an empty email passes because the email check only runs on
							// non-empty text.
							userNameRegister(user, pass,email);
						} 
						catch (Exception e) {
							e.printStackTrace();
						}
							
					}
				});
			}
		});

		SafeSetListener("wd_btn_register", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AUtils.isFastClick()) {
					return;
				}
				AutoLoginLogic.setFirstRegister(false);
				// Trimming means input made only of spaces counts as empty and gets the
				// empty-field tip.
				String userName = wd_et_account.getText().toString().trim();
				String pwd = wd_et_pwd.getText().toString().trim();
				String email=wd_et_email.getText().toString().trim();
				
				userNameRegister(userName, pwd,email);
			}
		});

	}

	@Override
	protected void loadViewLayout() {
		setContentView(ResourcesUtil.getLayoutId(mCtx, "wd_activity_account_register_v2"));
		setTitleMessage(ResourcesUtil.getStringId(mCtx, "wd_register_titile"));
		showBackBtn(true);
	}

	@Override
	protected void findViewById() {
		wd_et_account = (EditText) findViewById(ResourcesUtil.getViewID(mCtx, "wd_et_account"));
		wd_et_account.setCursorVisible(false);
		wd_et_pwd = (EditText) findViewById(ResourcesUtil.getViewID(mCtx, "wd_et_password"));
		wd_et_email = (EditText) findViewById(ResourcesUtil.getViewID(mCtx,"wd_et_email"));

		wd_iv_account_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_iv_account_delete"));
		wd_iv_password_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_iv_password_delete"));
		wd_iv_email_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_iv_email_delete"));

		// When the base class's getChangeTexthint returns true, the same setEditTextHint call is
		// applied to all three inputs.
		if(getChangeTexthint() ){
			setEditTextHint(wd_et_account,11);
			setEditTextHint(wd_et_pwd,11);
			setEditTextHint(wd_et_email,11);
		}
		
	}

	@Override
	public void processLogic() {
		// 设置输入框
		setEditTextWithDelete(wd_et_account, wd_iv_account_delete);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which is shown both as a tip and
	 * through showLoginMessage. Only input that passes every check reaches AKHttpUtil.Register.
	 * Lengths are inclusive: an account of 6 to 18 characters and a password of 6 to 16 pass, so
	 * "abc12" (5 characters) fails with wd_accferror even if the password is fine. Email is
	 * optional and is checked with VerifyUtil.isEmail only when something was typed.
	 */
	private void userNameRegister(String userName, String pwd,String email){
		/**
		 * 1. 检查帐号 2. 检查密码 3. 开始请求
		 */
		String ErrCodeMsg="";
		if (TextUtils.isEmpty(userName)) {
			ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_inputaccout");
			// 帐号不能为空
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
		}else if (TextUtils.isEmpty(pwd)) {
			ErrCodeMsg =  ResourcesUtil.getStringFormResouse(mCtx, "wd_inputpw");
			// 密码不能为空
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
		}else if (userName.length() < 6 || userName.length() > 18) {
			ErrCodeMsg =  ResourcesUtil.getStringFormResouse(mCtx, "wd_accferror");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
		} else if (pwd.length() < 6 || pwd.length() > 16) {
			ErrCodeMsg =  ResourcesUtil.getStringFormResouse(mCtx, "wd_pwferror");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);				
		}else if(!TextUtils.isEmpty(email)&&!VerifyUtil.isEmail(email)) {
			ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_emailformaterro");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
		}else {
			AKHttpUtil.Register((AppCompatActivity) mCtx, userName, pwd,email);
		}
	}

	/**
	 * Dismisses the dialog and clears the static field, so the next getInstance builds a fresh
	 * dialog.
	 */
	public static void DestoryInstance() {
		if (instance != null) {
			instance.dismiss();
			instance = null;
		}
	}

}
