/*
 * Dialog for changing an account's password: it reads an account name, the old password and a new
 * password, checks them locally, then passes them to AKHttpUtil.ChangePassword. The layout, view
 * lookup, hint styling and listener setup live in overridden hooks of the base dialog class. The
 * reset button's listener takes the trimmed field texts and runs them through
 * userNameChangePassword, which stops at the first failed check. One shared instance is kept in a
 * static field: getInstance creates it, and DestoryInstance dismisses it and clears the field.
 */
package com.fennerix.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.sdk.util.AUtils;
import com.fennerix.util.base.ResourcesUtil;

//修改密码
public class ResetPasswordActivity_v2 extends WDBaseDialogAct {
	/**
	 * Null until the first getInstance call, and null again after DestoryInstance, so the next
	 * call builds a new dialog.
	 */
	private static ResetPasswordActivity_v2 instance = null; // 保存Activity dialog单一实例
    /**
     * Builds the dialog on first use with the shared static mCtx as its context, so mCtx must
     * already hold the host activity; later calls return that same object.
     */
    public static ResetPasswordActivity_v2 getInstance() {
		if (instance == null) {
			synchronized (ResetPasswordActivity_v2.class) {
					if (instance == null) {
						instance = new ResetPasswordActivity_v2(mCtx);
						}			
				}
			}				
		return instance;
	}
	private EditText wd_et_account;
	private EditText wd_et_old_password;
	private EditText wd_et_new_password;
	private ImageView wd_iv_account_delete;
	private ImageView wd_iv_old_password_hide;
	private ImageView wd_iv_new_password_hide;

	public ResetPasswordActivity_v2(Context context) {
		super(context);
	}

	public ResetPasswordActivity_v2(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadViewLayout() {
		// The layout is looked up by resource name at runtime through ResourcesUtil rather than
		// through a generated R constant.
		setContentView(ResourcesUtil.getLayoutId(mCtx, "wd_activity_reset_password_v2"));
	}

	@Override
	protected void findViewById() {
        // The title view is shared with other dialogs, so its text is set here from a string
        // resource found by name.
        TextView wd_tv_top = (TextView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_tv_top"));
        wd_tv_top.setText(ResourcesUtil.getStringId(mCtx, "wd_chage_password"));

		wd_et_account = (EditText) findViewById(ResourcesUtil.getViewID(mCtx, "wd_et_account"));
		wd_et_old_password = (EditText) findViewById(ResourcesUtil
				.getViewID(mCtx, "wd_et_old_password"));
		wd_et_new_password = (EditText) findViewById(ResourcesUtil
				.getViewID(mCtx, "wd_et_new_password"));
		wd_iv_account_delete = (ImageView) findViewById(ResourcesUtil
				.getViewID(mCtx, "wd_iv_account_delete"));
		wd_iv_old_password_hide = (ImageView) findViewById(ResourcesUtil
				.getViewID(mCtx, "wd_iv_old_password_hide"));
		wd_iv_new_password_hide = (ImageView) findViewById(ResourcesUtil
				.getViewID(mCtx, "wd_iv_new_password_hide"));

		// Shrinks the hints of all three fields to 11 dip, but only when the SDK language is "en"
		// or "th" (see getChangeTexthint).
		if (getChangeTexthint()) {
			setEditTextHint(wd_et_account, 11);
			setEditTextHint(wd_et_old_password, 11);
			setEditTextHint(wd_et_new_password, 11);
		}
	}

	/**
	 * Does nothing; clicks are handled by the listener set in setListener.
	 */
	public void onClick(View v) {
	}

	@Override
	public void processLogic() {
		if (getChangeTexthint()) {
			setEditTextHint(wd_et_account, 11);
			setEditTextHint(wd_et_old_password, 11);
			setEditTextHint(wd_et_new_password, 11);
		}
		// Adds the clear icon to the account field and a show/hide toggle to each password field;
		// after setPasswordTransformat runs, each password field starts in plain-text mode with
		// the "wd_ico_show_v2" icon.
		setEditTextWithDelete(wd_et_account, wd_iv_account_delete);
		setPasswordTransformat(wd_et_old_password,wd_iv_old_password_hide,"wd_ico_show_v2","wd_ico_hide_v2");
		setPasswordTransformat(wd_et_new_password,wd_iv_new_password_hide,"wd_ico_show_v2","wd_ico_hide_v2");
	}

	@Override
	public void setListener() {
		// Click handler for the view registered under the name "wd_btn_reset".
		SafeSetListener("wd_btn_reset", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeated taps that AUtils.isFastClick reports as too fast are ignored, so one
				// burst of taps sends at most one request.
				if(AUtils.isFastClick()){
					return;
				}
				// Each value is trimmed, so a field holding only spaces counts as empty and fails
				// the emptiness checks below.
				String userName = wd_et_account.getText().toString().trim();
				String oldpwd = wd_et_old_password.getText().toString().trim();
				String newpwd = wd_et_new_password.getText().toString().trim();
				userNameChangePassword(userName, oldpwd,newpwd);
			}

		});	
		
	}

	// 用户名修改密码
	private void userNameChangePassword(String userName, String pwd,String newPwd) {
		// The checks run in a fixed order: account, old password and new password must be
		// non-empty, then the account and new-password lengths, then the old and new passwords
		// must differ. The first check that fails shows its message through
		// AKHttpUtil.showTipsforString and returns, so at most one error is shown per tap.
		if (TextUtils.isEmpty(userName)) {
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_inputaccout");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
			return;
		} 
		
		if(TextUtils.isEmpty(pwd)){
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_inputpw");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
			return ;
		}
		
		if(TextUtils.isEmpty(newPwd)){
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_inputnewpw");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
			return ;
		}
		

		// Account length must be 6 to 18 inclusive: "abcde" (5) and a 19-character name are both
		// rejected with "wd_accferror".
		if (userName.length() < 6 || userName.length() > 18) {
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_accferror");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
			return;
		}
		// The new password must be 6 to 16 characters; the old password is only checked for
		// emptiness, so its length is left to the server.
		if (newPwd.length() < 6 || newPwd.length() > 16) {
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_pwferror");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			showLoginMessage(ErrCodeMsg);
			return;
		}
		
		// Compares the trimmed values, so "abc123" and " abc123 " count as the same; this case
		// shows only the tip and does not call showLoginMessage.
		if(pwd.equals(newPwd)){
			String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_oldandnewpwsame");
			AKHttpUtil.showTipsforString(ErrCodeMsg);
			return ;
		}	

		// mCtx must be an AppCompatActivity here, or the cast throws ClassCastException before any
		// request is made.
		AppCompatActivity activity = (AppCompatActivity) mCtx;
		AKHttpUtil.ChangePassword(activity, userName, pwd, newPwd);

	}
	/**
	 * Dismisses the shared dialog and clears the static field, so a later getInstance builds a
	 * fresh dialog with empty fields.
	 */
	public static void DestoryInstance(){
		if(instance != null){
			instance.dismiss();
			instance = null;
			}
	}
}
