/*
 * Singleton that acts as a channel SDK through plain dialogs. initChannelSDK sets a pay callback,
 * reports init success to the game with configured ids, and registers login and register listeners
 * that turn returned user data into a login-success result. Login shows a dialog whose buttons
 * call AKHttpUtil login or register, and pay only stores the order for the pay callback to read.
 * The Facebook invite and share methods show a confirm dialog and report 1 or -1 to their
 * listener, and UntiTest shows a summary of PlatformUntilTest's map.
 */
package com.fennerix.proxy.simpleAct;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.listener.AkListener;
import com.fennerix.proxy.framework.util.AKHttpUtil;
import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.PlatformUntilTest;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.proxy.simpleAct.plugin.simpleBaseResult;
import com.fennerix.proxy.simpleAct.plugin.simpleCallBack;
import com.fennerix.util.base.WDLogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class simpleLoginAct {


    public final static int DEVICE = 1;

    private static final int MY_PASSWORD_DIALOG_ID = 4;

    /**
     * Order set by pay and read by the pay callback, so the callback relies on pay having run
     * first.
     */
    private static WDPayParam _payParam;

    /**
     * Last values read from the dialog when a button is pressed, shared by every dialog.
     */
    private static String strUserId = "";
    private static String strPassword = "";
    private static String strEmail = "";

    /**
     * Starts as "250" and is replaced by the partner id when init runs.
     */
    public static String CHANNELID = "250";

    /**
     * Pay callback; it is static, so all instances share it, and initChannelSDK sets it.
     */
    private static simpleCallBack sCallBack = null;

    /**
     * Last dialog built by createDialog.
     */
    private AlertDialog customDialog;
    private ProgressDialog mProgress;
    private static EditText editUserText;
    private static EditText editPasswordText;
    private static EditText editEmailText;

    private static simpleLoginAct instance = null;
    /**
     * Empty array used only as the monitor while the singleton is created.
     */
    private static byte[] lock = new byte[0];

    /**
     * Checks instance both before and after taking the lock, so only callers that find it null
     * contend, and at most one of them creates it here.
     */
    public static simpleLoginAct getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new simpleLoginAct();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so instances other than the singleton can be made, and they all
     * share the static fields.
     */
    public simpleLoginAct() {
    }

    public void init() {

        CHANNELID = ProxyConfig.getPartnerId();

    }

    // SDK相关功能
    public void initChannelSDK() {

// PayListener 回调接口
        setCallBack(new simpleCallBack() {
            // Builds the pay-success payload from the logged-in user, when there is one, and from
            // the stored _payParam, then reports it.
            @Override
            public void onCallback(simpleBaseResult data) {
                JSONObject payResultDataJson = new JSONObject();
                try {
                    // uid and account are added only when WDSdk has user data; the order fields
                    // are always added.
                    if (WDSdk.getInstance().getUserData() != null) {
                        payResultDataJson.put("uid",WDSdk.getInstance().getUserData().getUid());
                        payResultDataJson.put("account",WDSdk.getInstance().getUserData().getPassport());
                    }
                    payResultDataJson.put("cpOrderNo",_payParam.getCpBill());
                    payResultDataJson.put("orderNo", _payParam.getOrderID());
                    // The price is sent in its string form.
                    payResultDataJson.put("amount", String.valueOf(_payParam.getPrice()));
                    payResultDataJson.put("extension", _payParam.getExtension());

                    // The payment is reported to the SDK before the game's callback receives
                    // CODE_PAY_SUCCESS.
                    WDSdk.getInstance().reportPaySuc();
                    WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_PAY_SUCCESS, payResultDataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                WDLogUtil.d("simplePayCallback");
            }
        });

        // Init success is reported at once, after the pay callback is set and before the login and
        // register listeners are.
        JSONObject initInfo = new JSONObject();
        try {
            initInfo.put("game_id", ProxyConfig.getGameId());
            initInfo.put("partner_id", ProxyConfig.getPartnerId());
            initInfo.put("channel_id", ProxyConfig.getAdChannel());
            initInfo.put("game_pkg", ProxyConfig.getPkgChannel());

            // The payload carries the game, partner, ad channel and package channel ids from
            // ProxyConfig.
            WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_INIT_SUCCESS, initInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

// 设置登录回调接口（这里调试使用，可以自定义匹配自己的登录回调接口）
        ProxyConfig.setLoginListener(new AkListener.onLoginListener() {
            // The code argument is not checked, so every call is passed on as a login success with
            // uid, account, token and review.
            @Override
            public void onFinished(int code, UserData userData) {
                //回调
                ToastUtil.showToast(WDSdk.getInstance().getActivity(), userData.toString());
                JSONObject userInfo = new JSONObject();
                try {
                    userInfo.put("uid", userData.getUid());
                    userInfo.put("account", userData.getPassport());
                    userInfo.put("token", userData.getSessionid());
                    userInfo.put("review", userData.getReview());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_LOGIN_SUCCESS, userInfo);

            }
        });

// 设置注册回调接口（这里调试使用，可以自定义匹配自己的注册回调接口）
        ProxyConfig.setRegisterLitener(new AkListener.onRegisterListener() {
            // A registration reaches the game as CODE_LOGIN_SUCCESS, without the review field that
            // login sends.
            @Override
            public void onFinished(int code, UserData userData) {
                //回调
                ToastUtil.showToast(WDSdk.getInstance().getActivity(), userData.toString());
                JSONObject userInfo = new JSONObject();
                try {
                    userInfo.put("uid", userData.getUid());
                    userInfo.put("account", userData.getPassport());
                    userInfo.put("token", userData.getSessionid());
                    // The tip shows the payload before the game callback receives it.
                    AKHttpUtil.showTipsforString("注册成功" + userInfo.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_LOGIN_SUCCESS, userInfo);
            }
        });
    }

    /**
     * Builds a new dialog on each call and shows it.
     */
    public void Login() {

        createDialog().show();
    }

    /**
     * Builds the account, password and email rows in code, each a label beside a full-width input,
     * and wires the login and register buttons.
     */
    private Dialog createDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
        LinearLayout rootView = new LinearLayout(WDSdk.getInstance().getActivity());
        LinearLayout accountLL = new LinearLayout(WDSdk.getInstance().getActivity());
        LinearLayout passwordLL = new LinearLayout(WDSdk.getInstance().getActivity());
        LinearLayout emailLL = new LinearLayout(WDSdk.getInstance().getActivity());
        TextView accountTV = new TextView(WDSdk.getInstance().getActivity());
        TextView passwordTV = new TextView(WDSdk.getInstance().getActivity());
        TextView emailTV = new TextView(WDSdk.getInstance().getActivity());

        final EditText accountET = new EditText(WDSdk.getInstance().getActivity());
        final EditText passwordET = new EditText(WDSdk.getInstance().getActivity());
        final EditText emailET = new EditText(WDSdk.getInstance().getActivity());


        rootView.setOrientation(LinearLayout.VERTICAL);
        accountLL.setOrientation(LinearLayout.HORIZONTAL);
        passwordLL.setOrientation(LinearLayout.HORIZONTAL);
        emailLL.setOrientation(LinearLayout.HORIZONTAL);

        accountTV.setText("账号：");
        passwordTV.setText("密码：");
        emailTV.setText("注册所需email：");

        // Labels are 20sp and inputs 18sp.
        accountTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        passwordTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        emailTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);


        accountET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        passwordET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        emailET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // Inputs start with the saved account and password when AppUtil has user data, and with a
        // fixed default pair otherwise; email always starts empty.
        UserData userdata = AppUtil.getUserData();
        if (userdata != null) {
            accountET.setText(userdata.getPassport());
            passwordET.setText(userdata.getPassword());
            emailET.setText("");
        } else {
            accountET.setText("sampleuser01");
            passwordET.setText("111111");
            emailET.setText("");

        }

        accountLL.addView(accountTV);
        accountLL.addView(accountET, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        passwordLL.addView(passwordTV);
        passwordLL.addView(passwordET, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        emailLL.addView(emailTV);
        emailLL.addView(emailET, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView.addView(accountLL);
        rootView.addView(passwordLL);
        rootView.addView(emailLL);


        // The root wraps its content, and the builder places it as the dialog's view.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        builder.setView(rootView);

        // Login checks the account, then the password, and toasts only the first empty one; email
        // is ignored here.
        builder.setPositiveButton("登录",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        strUserId = accountET.getText().toString();
                        strPassword = passwordET.getText().toString();

                        if (strUserId.equals("")) {
                            ToastUtil.showToast(WDSdk.getInstance().getActivity(), "用户名为空!");
                        } else {
                            if (strPassword.equals("")) {
                                ToastUtil.showToast(WDSdk.getInstance().getActivity(), "密码为空!");
                            } else {
                                AKHttpUtil.login(WDSdk.getInstance().getActivity(), strUserId, strPassword, false);
                            }
                        }
                    }
                });
        // Register needs account, password and email all non-empty, then checks only their
        // lengths: account 6 to 18, password 6 to 16. An account of "abc" shows the account tip,
        // and nothing is sent.
        builder.setNegativeButton("注册",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        strUserId = accountET.getText().toString();
                        strPassword = passwordET.getText().toString();
                        strEmail = emailET.getText().toString();
                        if (strUserId.equals("")) {
                            ToastUtil.showToast(WDSdk.getInstance().getActivity(), "用户名为空!");
                        } else {
                            if (strPassword.equals("")) {
                                ToastUtil.showToast(WDSdk.getInstance().getActivity(), "密码为空!");
                            } else {
                                if (strEmail.equals("")) {
                                    ToastUtil.showToast(WDSdk.getInstance().getActivity(), "请输入注册所需的email!");
                                } else {
                                    if (strUserId.length() < 6 || strUserId.length() > 18) {
                                        AKHttpUtil.showTipsforString("账号格式错误（6-18个字符，支持字母、数字、下划线）");
                                    } else if (strPassword.length() < 6 || strPassword.length() > 16) {
                                        AKHttpUtil.showTipsforString("密码格式错误（6-16个字母或数字，区分大小写）");
                                    } else {
                                        AKHttpUtil.Register(WDSdk.getInstance().getActivity(), strUserId, strPassword, strEmail);
                                    }

                                }
                            }
                        }
                    }
                });
        // Kept in customDialog as well as returned; Login shows it.
        customDialog = builder.create();
        return customDialog;

    }

    /**
     * Shows a toast only and keeps the order for the pay callback; no payment starts.
     */
    public void pay(WDPayParam payParam) {
        _payParam = payParam;

        ToastUtil.showMessage(WDSdk.getInstance().getActivity(),"调用GoogPlay接口成功！");
    }

    public interface LoginListenter {
        public void onFinished(String userInfo);
    }

	/**
	 * Shows the two URLs for checking; OK reports 1 and Cancel reports -1 to listener, each with a
	 * short message text, and then the dialog closes.
	 */
	public void FBGameInvite(String ApplinkUrl, String PreviewImageUrl, FacebookInterface.OnFacebookGameInviteListener listener){

        AlertDialog.Builder builder = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
        builder.setTitle("请查看信息是否正确"); //设置标题
        String Mess = "ApplinkUrl:" + ApplinkUrl + "\n PreviewImageUrl:" + PreviewImageUrl;
        builder.setMessage(Mess); //设置内容
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { //设置确定按钮
            public void onClick(DialogInterface dialog, int which) {
                listener.onFacebookGameInviteFinished(1, "{msg:'游戏邀请成功'}");
                dialog.dismiss(); //关闭dialog
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { //设置取消按钮
            public void onClick(DialogInterface dialog, int which) {
                listener.onFacebookGameInviteFinished(-1, "{msg:'游戏邀请失败'}");
                dialog.dismiss(); //关闭dialog
            }
        });

        builder.create().show();
        // show does not block, so this log runs while the dialog is still open.
        WDLogUtil.d("simplePlugin:FBGameInvite", Mess);
    }

	/**
	 * Same confirm flow as FBGameInvite, showing the type, URL and image URL and reporting 1 or -1
	 * to the share listener.
	 */
	public void FBGameShare(String Type, String Url, String ImageUrl, FacebookInterface.OnFacebookGameShareListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
        builder.setTitle("请查看信息是否正确"); //设置标题
        String Mess = "Type:" + Type + "\n Url:" + Url + "\n ImageUrl:" + ImageUrl;
        builder.setMessage(Mess); //设置内容
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { //设置确定按钮
            public void onClick(DialogInterface dialog, int which) {

				listener.onFacebookGameShareFinished(1, "{msg:'游戏分享成功'}");
                dialog.dismiss(); //关闭dialog
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { //设置取消按钮
            public void onClick(DialogInterface dialog, int which) {
				listener.onFacebookGameShareFinished(-1, "{msg:'游戏分享失败'}");
                dialog.dismiss(); //关闭dialog
            }
        });

        builder.create().show();
        WDLogUtil.d("simplePlugin:FBGameShare", Mess);
    }

    /*
    * 设置支付回调
    *
    * */
    public simpleCallBack getCallBack() {
        // Instance getter for the static callback, so it returns the same value whichever instance
        // it is called on.
        return sCallBack;
    }

    /**
     * Replaces any earlier callback.
     */
    public static void setCallBack(simpleCallBack callBack) {
        sCallBack = callBack;
    }

    /**
     * Logs every entry of PlatformUntilTest's map, then shows all entries in one dialog headed by
     * the entry count and the number of values equal to "false".
     */
    public static void UntiTest() {
		Map<String,String> Collect = PlatformUntilTest.getInstance().getMap();
		String strTest = "";
		int nNullText = 0;
		for (Map.Entry<String, String> entry : Collect.entrySet()) {
			WDLogUtil.d("Key = " + entry.getKey() + ", Value = " + entry.getValue());
			strTest =strTest + entry.getKey() + ":\n" + entry.getValue() + "\n\n";
			// Only the exact text "false" counts: three entries with one "false" give the header
			// 事件数:3没调用:1.
			if (entry.getValue().equals("false"))
				nNullText++;
		}
		strTest = "事件数:" + String.valueOf(Collect.size()) + "没调用:" + nNullText + "\n" + strTest;

		AlertDialog.Builder builder = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
		builder.setTitle("接入提示"); //设置标题
		builder.setMessage(strTest); //设置内容
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { //设置确定按钮
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss(); //关闭dialog
			}
		});

		builder.create().show();
  	}
}
