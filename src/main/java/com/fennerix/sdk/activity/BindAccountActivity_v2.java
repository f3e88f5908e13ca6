/*
 * Shows a dialog that collects a username, password and optional email, checks them locally and
 * sends a request to bind them to the last logged-in user. getInstance lazily builds one shared
 * instance from the static mCtx, and DestoryInstance dismisses and clears it so the next call
 * builds a fresh one. loadViewLayout, findViewById, processLogic and setListener override
 * WDBaseDialogAct hooks. A tap on the bind button passes the trimmed fields through userNameBind's
 * checks into OfficialBind, which reads cached login data and calls AKHttpUtil.BindV2. The outcome
 * arrives later through the listener registered with ProxyConfig.
 */
package com.fennerix.sdk.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.framework.util.VerifyUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.util.AUtils;
import com.fennerix.util.base.ResourcesUtil;

import java.util.TreeMap;

public class BindAccountActivity_v2 extends WDBaseDialogAct {
/**
 * Shared instance: null until the first getInstance call, and null again after DestoryInstance.
 */
private static BindAccountActivity_v2 instance = null;

/**
 * Creation happens inside a lock on the class, so concurrent first callers get the same object; it
 * is built from whatever mCtx holds at that moment.
 */
public static BindAccountActivity_v2 getInstance() {
    if (instance == null) {
        synchronized (BindAccountActivity_v2.class) {
            // Checked again because another thread may have created the instance while this one
            // waited for the lock.
            if (instance == null) {
                instance = new BindAccountActivity_v2(mCtx);
            }
        }
    }
    return instance;
}

private EditText wd_et_account;
private EditText wd_et_pwd;
private EditText wd_et_email;

private ImageView wd_iv_account_delete;
private ImageView wd_iv_password_delete;
private ImageView wd_iv_email_delete;

public BindAccountActivity_v2(Context context) {
    super(context);
}

public BindAccountActivity_v2(Context context, int themeResId) {
    super(context, themeResId);
}

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
}

@Override
protected void loadViewLayout() {
    this.setContentView(ResourcesUtil.getLayoutId(mCtx, "wd_activity_bind_account_v2"));
}

@Override
protected void findViewById() {
    TextView wd_tv_top = (TextView) this.findViewById(ResourcesUtil.getViewID(mCtx, "wd_tv_top"));
    // Uses the same title string key as BindOtherActivity_v2.
    wd_tv_top.setText(ResourcesUtil.getStringId(mCtx, "wd_bind_titile"));
    wd_et_account = (EditText) this.findViewById(ResourcesUtil.getViewID(mCtx, "wd_et_account"));
    wd_et_pwd = (EditText) this.findViewById(ResourcesUtil.getViewID(mCtx, "wd_et_password"));
    wd_et_email = (EditText) this.findViewById(ResourcesUtil.getViewID(mCtx, "wd_et_email"));


    wd_iv_account_delete = (ImageView) this.findViewById(ResourcesUtil.getViewID(mCtx, "wd_iv_account_delete"));
    wd_iv_password_delete = (ImageView) this.findViewById(ResourcesUtil.getViewID(mCtx, "wd_iv_password_delete"));
    wd_iv_email_delete = (ImageView) this.findViewById(ResourcesUtil.getViewID(mCtx, "wd_iv_email_delete"));

    // Hints change only when getChangeTexthint() is true, and all three fields get the same
    // argument.
    if(getChangeTexthint()){
        setEditTextHint(wd_et_account, 11);
        setEditTextHint(wd_et_pwd, 11);
        setEditTextHint(wd_et_email, 11);
    }

}

@Override
public void processLogic() {
    // Each input is paired with its own delete icon; swapping a pair would link a field to the
    // wrong icon.
    setEditTextWithDelete(wd_et_account,wd_iv_account_delete);
    setEditTextWithDelete(wd_et_pwd,wd_iv_password_delete);
    setEditTextWithDelete(wd_et_email,wd_iv_email_delete);
}

@Override
public void setListener() {
    SafeSetListener("wd_btn_bind", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that AUtils.isFastClick flags are ignored, so rapid repeats do not reach
            // validation.
            if (!AUtils.isFastClick()) {
                //用户名绑定逻辑
                String banding_username = wd_et_account.getText().toString().trim();
                String pwd = wd_et_pwd.getText().toString().trim();
                String email=wd_et_email.getText().toString().trim();
                // Values are trimmed first, so a field holding only spaces counts as empty in the
                // checks.
                userNameBind(banding_username,pwd,email);
            }

        }
    });

    // On SUCCESS it returns to the previous screen, then reports CODE_BINDACCOUNT_SUCCESS with
    // null data to the SDK result callback; any other code is ignored here.
    ProxyConfig.setAccountBind(new AkListener.onAccountBindListener() {
        @Override
        public void onFinished(int code, UserData userData) {
            if (code == AkListener.SUCCESS) {
                backtoOldActivity();
                WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_BINDACCOUNT_SUCCESS, null);

            }
        }
    });

}

/**
 * 用户绑定
 */
private void userNameBind(String username, String password, String email) {

    // Checks run in a fixed order and stop at the first failure, and each failure shows its
    // message through both showTipsforString and showLoginMessage. Example: username "abc" with an
    // empty password gives the password-empty message, because emptiness is checked before length.
    if (TextUtils.isEmpty(username)) {
        String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_inputaccout");
        AKHttpUtil.showTipsforString(ErrCodeMsg);
        showLoginMessage(ErrCodeMsg);
        return;
    } else if (TextUtils.isEmpty(password)) {
        String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_inputpw");
        AKHttpUtil.showTipsforString(ErrCodeMsg);
        showLoginMessage(ErrCodeMsg);
        return;
    } else if (username.length() < 6 || username.length() > 18) {
        String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_accferror");
        AKHttpUtil.showTipsforString(ErrCodeMsg);
        showLoginMessage(ErrCodeMsg);
        return;
    } else if (password.length() < 6 || password.length() > 16) {
        String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_pwferror");
        AKHttpUtil.showTipsforString(ErrCodeMsg);
        showLoginMessage(ErrCodeMsg);
        return;
    } else if (!TextUtils.isEmpty(email) && !VerifyUtil.isEmail(email)) {
        String ErrCodeMsg = ResourcesUtil.getStringFormResouse(mCtx, "wd_emailformaterro");
        AKHttpUtil.showTipsforString(ErrCodeMsg);
        showLoginMessage(ErrCodeMsg);
        return;
    }

    OfficialBind(username, password, email);
}

public void OfficialBind(String bindUserName, String password, final String email) {
    // The bind attaches to the account cached from the last login, not to anything typed here.
    final String UserId = UserDateCacheUtil.getLastLoginUserId(mCtx);
    final String User = UserDateCacheUtil.getLastLoginUser(mCtx);

    // If either cached value is the empty string, no request is sent and an alert explains the
    // failure.
    if (User.equals("") || UserId.equals("")) {
        String strTips = ResourcesUtil.getStringFormResouse(mCtx, "wd_accountbindfail");
        showBandTips(strTips);
        return;
    }
    String account_type = UserDateCacheUtil.getLoginTypeStr(mCtx);
    // TreeMap keeps keys in alphabetical order, so they iterate from account_type to username
    // regardless of insertion order.
    TreeMap<String, Object> paramObj = new TreeMap<String, Object>();
    paramObj.put("uid", UserId);
    paramObj.put("username", User);
    paramObj.put("banding_username", bindUserName);
    // Holds the empty string when the user left email blank.
    paramObj.put("banding_email", email);
    paramObj.put("banding_password", password);
    paramObj.put("binding_type", "1");//绑定类型,1普通账户
    paramObj.put("account_type", account_type);//登录类型,user_account表示普通账户登录,user_google表示google登录,user_facebook表示facebook登录
    // The cast needs mCtx to be an AppCompatActivity, or a ClassCastException is thrown.
    AKHttpUtil.BindV2((AppCompatActivity) mCtx, paramObj);
}


    public void showBandTips(String strName)
    {
        // Modal alert with the tips title and a single confirm button whose only action is to
        // dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        builder.setTitle(ResourcesUtil.getStringFormResouse(mCtx, "wd_tips"));
        builder.setMessage(strName);
        builder.setPositiveButton(ResourcesUtil.getStringFormResouse(mCtx, "wd_sure"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


/**
 * Dismisses before clearing, so a visible dialog is closed and the next getInstance uses the
 * current mCtx.
 */
public static void DestoryInstance() {
    if (BindAccountActivity_v2.instance != null) {
        BindAccountActivity_v2.instance.dismiss();
        BindAccountActivity_v2.instance=null;
    }
}
}
