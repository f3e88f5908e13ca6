/*
 * Shows a password recovery dialog that takes a username and a registered email. The find button
 * checks that both are present and that the email is well formed, then calls
 * AKHttpUtil.ForgetPassword. The result comes back through the listener registered with
 * ProxyConfig: on SUCCESS it opens the account login dialog and closes this one. Unlike the bind
 * screen, email is required here. Instances are shared through getInstance and cleared by
 * DestoryInstance.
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

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.VerifyUtil;
import com.fennerix.sdk.util.AUtils;
import com.fennerix.util.base.ResourcesUtil;

import org.json.JSONObject;

public class FindPasswordActivity_v2 extends WDBaseDialogAct {
private static FindPasswordActivity_v2 instance = null;

/**
 * Lazily builds the shared instance from mCtx under a class lock; the inner check stops a second
 * thread that waited on the lock from creating another one.
 */
public static FindPasswordActivity_v2 getInstance() {
    if (instance == null) {
        synchronized (FindPasswordActivity_v2.class) {
            if (instance == null) {
                instance = new FindPasswordActivity_v2(mCtx);
            }
        }
    }
    return instance;
}

private EditText wd_et_account;
private EditText wd_et_email;

private ImageView wd_iv_account_delete;
private ImageView wd_iv_email_delete;


public FindPasswordActivity_v2(Context context) {
    super(context);
}

public FindPasswordActivity_v2(Context context, int themeResId) {
    super(context, themeResId);
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
}

@Override
protected void loadViewLayout() {
    setContentView(ResourcesUtil.getLayoutId(mCtx, "wd_activity_find_password_v2"));

}

@Override
protected void findViewById() {
    TextView wd_tv_top = (TextView) this.findViewById(ResourcesUtil.getViewID(mCtx, "wd_tv_top"));
    wd_tv_top.setText(ResourcesUtil.getStringId(mCtx, "wd_find_password"));
    wd_et_account = (EditText) findViewById(ResourcesUtil.getViewID(mCtx, "wd_et_account"));
    wd_et_email = (EditText) findViewById(ResourcesUtil.getViewID(mCtx, "wd_et_email"));


    wd_iv_account_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_iv_account_delete"));
    wd_iv_email_delete = (ImageView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_iv_email_delete"));

    // Hints change only when getChangeTexthint() is true, with the same argument for both fields.
    if(getChangeTexthint()){
        setEditTextHint(wd_et_account, 11);
        setEditTextHint(wd_et_email, 11);
    }


}

@Override
public void setListener() {
    // The delete icon pairing happens here in setListener, whereas BindAccountActivity_v2 does it
    // in processLogic.
    setEditTextWithDelete(wd_et_account,wd_iv_account_delete);
    setEditTextWithDelete(wd_et_email,wd_iv_email_delete);

    SafeSetListener("wd_btn_find", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AUtils.isFastClick()) {
                String username = wd_et_account.getText().toString().trim();
                String email = wd_et_email.getText().toString().trim();

                // Checks stop at the first failure. Example: username "bob" with an empty email
                // shows the registered-email prompt and never reaches the format check.
                if (TextUtils.isEmpty(username)) {
                    String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_inputaccout");
                    AKHttpUtil.showTipsforString(ErrCodeMsg);
                    showLoginMessage(ErrCodeMsg);
                    return;
                }

                if (TextUtils.isEmpty(email)) {
                    String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_inputeregmail");
                    AKHttpUtil.showTipsforString(ErrCodeMsg);
                    showLoginMessage(ErrCodeMsg);
                    return;
                }

                // Format is checked only after emptiness, so a blank email gets the input prompt
                // rather than the format error.
                if (!VerifyUtil.isEmail(email)) {
                    String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_emailformaterro");
                    AKHttpUtil.showTipsforString(ErrCodeMsg);
                    showLoginMessage(ErrCodeMsg);
                    return;
                }
                // The cast requires mCtx to be an AppCompatActivity.
                AKHttpUtil.ForgetPassword((AppCompatActivity)mCtx,username, email);
            }

        }
    });

    // Codes other than SUCCESS leave this dialog open.
    ProxyConfig.setForgetAccountListener(new AkListener.onForgetAccountListener() {
        @Override
        public void onFinished(int code, JSONObject jsobj) {
            if(code==AkListener.SUCCESS){
                //普通用户登陆界面
                AccountLoginActivity_v2.getInstance().show(MenuLogin);
                // The login dialog is shown before this one is dismissed.
                dismiss();
            }
        }
    });

}

@Override
public void processLogic() {

}

public void onClick(View v) {

}

/**
 * Dismisses and clears the shared instance so the next getInstance builds a new one.
 */
public static void DestoryInstance() {
    if (FindPasswordActivity_v2.instance != null) {
        FindPasswordActivity_v2.instance.dismiss();
        FindPasswordActivity_v2.instance=null;
    }
}
}
