/*
 * Shows the first login dialog, prefilled with any account and password held in ProxyConfig. It
 * offers guest, Facebook and Google login, username login, password reset and registration. Each
 * of the guest, Facebook and Google paths clears AutoLoginLogic's first-register flag before
 * starting. The Google button is wired in the setBaseListener override, after the base listeners,
 * while the rest are wired in setListener. The Back key is intercepted in onKeyDown, and instances
 * are shared through getInstance and cleared by DestoryInstance.
 */
package com.fennerix.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.helper.GooglePlusHelper;
import com.fennerix.sdk.util.AUtils;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

public class FirstLoginActivity_v2 extends WDBaseDialogAct {
private static FirstLoginActivity_v2 instance = null;

/**
 * Lazily builds the shared instance from mCtx under a class lock, checking again inside so that
 * only one is created.
 */
public static FirstLoginActivity_v2 getInstance() {
    if (instance == null) {
        synchronized (FirstLoginActivity_v2.class) {
            if (instance == null) {
                instance = new FirstLoginActivity_v2(mCtx);
            }
        }
    }
    return instance;
}


private EditText wd_et_account;
private EditText wd_et_pwd;


public FirstLoginActivity_v2(Context context) {
    super(context);
}

public FirstLoginActivity_v2(Context context, int themeResId) {
    super(context, themeResId);
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
}

@Override
protected void loadViewLayout() {
    setContentView(ResourcesUtil.getLayoutId(mCtx, "wd_activity_first_login_v2"));
    // The title is set right after the content view, within the same hook.
    setTitleMessage(ResourcesUtil.getStringId(mCtx, "wd_member_login"));
}

@Override
protected void findViewById() {
    wd_et_account = (EditText) findViewById(ResourcesUtil.getViewID(mCtx, "wd_et_account"));
    wd_et_pwd = (EditText) findViewById(ResourcesUtil.getViewID(mCtx, "wd_et_password"));
    if(!TextUtils.isEmpty(ProxyConfig.getWonder_Account())){
        wd_et_account.setText(ProxyConfig.getWonder_Account());
        // The caret goes to the trimmed length. Example: "abc " has length 4 but trims to 3, so
        // the caret sits after "c", before the trailing space.
        wd_et_account.setSelection(wd_et_account.getText().toString().trim().length());
    }
    if(!TextUtils.isEmpty(ProxyConfig.getWonder_Password())){
        // The password is prefilled without moving the caret.
        wd_et_pwd.setText(ProxyConfig.getWonder_Password());
    }
}

@Override
public void setListener() {
    SafeSetListener("wd_tv_bottom_login_guest", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AUtils.isFastClick()) {
                // The flag is cleared before the guest request is sent.
                AutoLoginLogic.setFirstRegister(false);
                //游客登陆
                AKHttpUtil.GuestLogin((AppCompatActivity) mCtx);
            }

        }
    });

    SafeSetListener("wd_tv_bottom_facebook", new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Logs before and after the fast-click gate; a missing second line means the tap was
            // dropped.
            WDLogUtil.d("点击facebook1");
            if (!AUtils.isFastClick()) {
                WDLogUtil.d("点击facebook2");
                AutoLoginLogic.setFirstRegister(false);
                //Facebook登录
                facebookLogin((AppCompatActivity) mCtx);
            }
        }
    });

    SafeSetListener("wd_iv_password_lock", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //跳转到重置密码界面
            ResetPasswordActivity_v2.getInstance().show(MenuResetPwd);
        }
    });

    SafeSetListener("wd_first_login_loginbtn", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AUtils.isFastClick()) {
                //用户名登陆逻辑
                String userName = wd_et_account.getText().toString().trim();
                // The username is checked before the password is even read, so an empty username
                // reports only the account prompt.
                if (TextUtils.isEmpty(userName)) {
                    String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_inputaccout");
                    AKHttpUtil.showTipsforString(ErrCodeMsg);
                    showLoginMessage(ErrCodeMsg);
                    return;
                }
                String pwd = wd_et_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_inputpw");
                    AKHttpUtil.showTipsforString(ErrCodeMsg);
                    showLoginMessage(ErrCodeMsg);
                    return;
                }

                // Reached only with both fields non-empty after trimming; the cast requires mCtx
                // to be an AppCompatActivity.
                AKHttpUtil.login((AppCompatActivity) mCtx, userName, pwd,false);
            }

        }
    });


    SafeSetListener("wd_first_login_regbtn", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //跳转到注册界面
            AccountRegisterActivity_v2.getInstance().show(MenuRegistert);
        }
    });

}

@Override
protected void setBaseListener() {
    // super runs first, so the base listeners are attached before the Google one.
    super.setBaseListener();

    SafeSetListener("wd_tv_bottom_google", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WDLogUtil.d("点击google1");
            if (!AUtils.isFastClick()) {
                WDLogUtil.d("点击google2");
                AutoLoginLogic.setFirstRegister(false);
                //google+登录
                GooglePlusHelper.initGooglePlus(WDSdk.getInstance().getActivity());
            }
        }
    });
}

@Override
public void processLogic() {

}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    // For Back it returns false without calling super, so the superclass handling of that key is
    // skipped; every other key goes to super.
    if(keyCode == KeyEvent.KEYCODE_BACK){
        //屏蔽返回键
        return false;
    }

    return super.onKeyDown(keyCode, event);
}

public static void DestoryInstance() {
    // Dismisses and clears the shared instance so the next getInstance builds a new one.
    if (FirstLoginActivity_v2.instance != null) {
        FirstLoginActivity_v2.instance.dismiss();
        FirstLoginActivity_v2.instance=null;
    }
}
}
