/*
 * Base class for the SDK's login-flow dialogs: building views, showing error tips, handling back
 * and close, and reporting login results. onCreate runs initView, which calls the subclass hooks
 * in a fixed order and then wires the shared back/close buttons and the login callbacks on
 * ProxyConfig. Results from login, third-party login and register all reach onFinishedLogin, which
 * dismisses the static loading dialog. On success it sends a JSON result to the DKMConfigManager
 * callback; on failure it shows the error text in the tip area. Views are found by resource name,
 * so a layout without a given id is skipped rather than failing.
 */
package com.fennerix.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpApi;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.DKMConfigManager;
import com.fennerix.sdk.DKMResultCode;
import com.fennerix.sdk.listener.DkmCallBack;
import com.fennerix.sdk.result.DkmLoginResult;
import com.fennerix.sdk.view.ProgressDialog;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WDBaseDialogAct extends WDBaseDialog {
	private static final String TAG =  WDBaseDialogAct.class.getSimpleName();
	/**
	 * Static, so one loading dialog reference is shared by every instance of every subclass;
	 * showLoading dismisses the old one before replacing it.
	 */
	protected static ProgressDialog mDialog = null;
	protected  TextView tv_title;
	protected RelativeLayout rl_wrong_tips;
	protected TextView tv_message;
	public WDBaseDialogAct(Context context) {
		// The dialog theme is looked up by its resource name rather than passed in.
		super(context, ResourcesUtil.getStyleId(mCtx, "wd_Translucent_dialog"));
	}

	public WDBaseDialogAct(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// Bind mode is cleared each time a dialog is created, and again when backtoOldActivity
		// closes one.
		ProxyConfig.setBindMode(false);
	}
	@Override
	public void show() {
		super.show();
		// Each time the dialog is shown, the error tip from an earlier attempt is hidden and
		// emptied.
		resetLoginMessage();
	}
	protected void backtoOldActivity(){
		ProxyConfig.setBindMode(false);
		
		// A failing dismiss is only logged, so pressing back never throws out of the click
		// handler.
		try{
			dismiss();
    	}catch(Exception e){
    		Log.e(TAG,String.valueOf(e));
    	}
	}
	
	protected void setAccountAndPwd(String account,String pwd){
		ProxyConfig.setWonder_Account(account);
		ProxyConfig.setWonder_Password(pwd);
	}
	
	protected void showBackBtn(boolean b){
		if(b){
			SafeSetVisible("wd_iv_back", View.VISIBLE);
		}else{
			SafeSetVisible("wd_iv_back", View.INVISIBLE);
		}
	}
	
	/**
	 * The argument is a string resource id; the title view is found once, made visible and cached.
	 */
	protected void setTitleMessage(int title){
		if(tv_title == null){
			tv_title = (TextView)SafeSetVisible("wd_title_tv", View.VISIBLE);
		}
		if(tv_title != null){
			tv_title.setText(title);
		}
	}
	
	protected void resetLoginMessage(){
		// The lookup makes the tip views visible for a moment, but they are hidden again below in
		// the same call.
		if(rl_wrong_tips == null){
			rl_wrong_tips = (RelativeLayout)SafeSetVisible("wd_rl_wrong_tips", View.VISIBLE);
		}
		if(tv_message == null){
			tv_message = (TextView)SafeSetVisible("wd_tv_message", View.VISIBLE);
		}
		if(rl_wrong_tips != null && tv_message != null){
			rl_wrong_tips.setVisibility(View.GONE);
			tv_message.setVisibility(View.GONE);
			tv_message.setText("");
		}
	}
	
	/**
	 * Returns false when either tip view is missing from the layout, so callers can tell whether
	 * the message was shown.
	 */
	protected boolean showLoginMessage(String message){
		if(rl_wrong_tips == null){
			rl_wrong_tips = (RelativeLayout)SafeSetVisible("wd_rl_wrong_tips", View.VISIBLE);
		}
		if(tv_message == null){
			tv_message = (TextView)SafeSetVisible("wd_tv_message", View.VISIBLE);
		}
		boolean ret = false;
		if(rl_wrong_tips != null && tv_message != null){
			rl_wrong_tips.setVisibility(View.VISIBLE);
			tv_message.setVisibility(View.VISIBLE);
			tv_message.setText(message);
			ret = true;
		}
		return ret;
	}
	
	protected void facebookLogin(AppCompatActivity ac) {
		AutoLoginLogic.facebookLogin(ac);
	}
	
	
	

	protected abstract void findViewById();
	protected abstract void loadViewLayout();
	protected abstract void processLogic();
	protected abstract void setListener();

	/**
	 * The layout must load before findViewById can resolve views. The base listeners run last, so
	 * their back and close handlers replace any that a subclass set on those two ids.
	 */
	protected void initView() {
		loadViewLayout();
		findViewById();
		setListener();
		processLogic();
		setBaseListener();
		setLoginListener();
		
	}


	
	protected void setBaseListener(){
		SafeSetVisible("wd_rl_wrong_tips", View.GONE);
		SafeSetListener("wd_iv_back", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backtoOldActivity();
			}
		});
		SafeSetListener("wd_iv_close", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * A resource id of 0 means the name is not in the layout, and null is returned. Exceptions are
	 * printed, and the view found so far, or null, is returned.
	 */
	protected View SafeSetListener(String uiId,View.OnClickListener onClickListener){
		View ui =null;
		 try{
			 int viewID =ResourcesUtil.getViewID(mCtx,  uiId);
			 if(viewID !=0){
					ui = findViewById(viewID);
			 }
			if(ui!=null){
				ui.setOnClickListener(onClickListener);
			}
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return ui;
	}
	
	/**
	 * Returns the view so callers can cast and cache it; the visibility change is a side effect of
	 * the lookup.
	 */
	protected View SafeSetVisible(String uiId,int visible){
		View ui =null;
		 try{
			 int viewID =ResourcesUtil.getViewID(mCtx,  uiId);
			 if(viewID !=0){
					ui = findViewById(viewID);
			 }
			if(ui!=null){
				ui.setVisibility(visible);
			}
		 }catch(Exception e){
			 e.printStackTrace();
		 }
		return ui;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	

    /**
     * Each dialog registers its own handlers on ProxyConfig when it is built; all three login-type
     * results go through onFinishedLogin.
     */
    protected void setLoginListener() {
        ProxyConfig.setLoginListener(new AkListener.onLoginListener() {

            @Override
            public void onFinished(int mode, UserData data) {
            	onFinishedLogin(mode,data);
            }
        });
        ProxyConfig.setThirdLoginListener(new AkListener.onThirdLoginListener() {

            @Override
            public void onFinished(int mode, UserData data) {
            	onFinishedLogin(mode,data);
            }
        });
        ProxyConfig.setRegisterLitener(new AkListener.onRegisterListener() {

            @Override
            public void onFinished(int mode, UserData data) {
            	onFinishedLogin(mode,data);
            }
        });
        
        ProxyConfig.setChangePassword(new AkListener.onChangePasswordListener() {

            @Override
            public void onFinished(int mode, UserData data) {
				// After a successful password change, the account dialog is filled with the new
				// credentials and shown, and the reset-password instance is discarded.
				if(mode == AkListener.SUCCESS){
					AccountLoginActivity_v2.getInstance().setAccount(data.getPassport());
					AccountLoginActivity_v2.getInstance().setPassword(data.getPassword());
					AccountLoginActivity_v2.getInstance().show(MenuLogin);
					ResetPasswordActivity_v2.DestoryInstance();
				}

            }
        });
        

    }
	
    
    /**
     * Dismisses a loading dialog already showing before the shared reference takes the new one.
     */
    protected void showLoading(){
    	dismissLoading();
    	mDialog = ProgressDialog.createDialog(mCtx);
    	mDialog.show();
    }
    
    /**
     * The reference is nulled, so a second call, or a call with no dialog showing, does nothing.
     */
    protected void dismissLoading(){
    	if(mDialog != null){
    		mDialog.dismiss();
    		mDialog = null;
    	}
    }
	
    
    /**
     * The loading dialog is dismissed for both outcomes. On failure the mode code is turned into a
     * message by AKHttpApi.ErroCodeMsg and shown in the tip area.
     */
    private void onFinishedLogin(int mode, UserData data) {
        dismissLoading();      
    	DkmCallBack<DkmLoginResult> callBack = DKMConfigManager.getCallBack();
        
        if (mode == AkListener.SUCCESS) {
        	closeAllActivity();
        	JSONObject js = new JSONObject();
			// If a put throws, the keys after it are missing, but the success callback still fires
			// with the partial JSON.
			try {
				js.put("uid", data.getUid());
				js.put("account", data.getPassport());
				js.put("token", data.getSessionid());
                js.put("review", data.getReview());
				js.put("fb_info", data.getFb_private());
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		WDLogUtil.d("onFinishedLogin 登录成功并回调");
			// The first-register flag is cleared before the game callback receives the result.
			AutoLoginLogic.setFirstRegister(false);
			callBack.onCallback(new DkmLoginResult(DKMResultCode.SUCCESS, ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_loginsuccess"), js));
		} else {
	    	showLoginMessage(AKHttpApi.ErroCodeMsg(mode));	
		} 
	}
	
	

}
