/*
 * Shows a full-screen dialog that hosts a WebView for a wap payment page and tells the SDK result
 * callback that the payment is waiting for a check. Call setWapurl before show(), because show()
 * validates the URL; if it is not http or https, show() shows a toast and closes at once. While
 * the page runs, a loading dialog covers each navigation. Links on the pay page's host stay in the
 * WebView, and other http, https, tel, sms, mailto and map links go to other apps. Each way of
 * closing ends in dismiss(), which reports CODE_PAY_WAIT and clears the shared static instance.
 */
package com.fennerix.proxy.framework.recharge.wap;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.recharge.AppProgressDialog;
import com.fennerix.proxy.framework.recharge.DkmpsdkAlertDailog;
import com.fennerix.proxy.framework.recharge.DkmpsdkGameDialogHelper;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.activity.WDBaseDialogAct;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

public class wapPaymentActivity extends WDBaseDialogAct {

	private static final String TAG = wapPaymentActivity.class.getSimpleName();
	private WebView mWebView;
	private ImageView wd_payment_iv_close;
	private ImageView wd_iv_payment_back;
	/**
	 * Static, so its value is shared by all instances. It starts as the cancel text, the close
	 * button sets it to "OK", and a confirmed back press sets it to the localized cancel string.
	 */
	private static String payMsg = "取消支付";
	private String wapurl = null;
	private String platformBillNo;
	private String cpBillNo;
	private String uid;
	private String account;
	private float price;
	/**
	 * Static handle returned by getInstance; dismiss() sets it back to null.
	 */
	private static wapPaymentActivity instance = null;
	/**
	 * Set in show() to the current epoch time in milliseconds, as a decimal string. It stays empty
	 * until the first show().
	 */
	private String mTime = "";

	public wapPaymentActivity(Context ctx) {
		super(ctx);
	}

	public wapPaymentActivity(Context ctx, int id) {
		super(ctx, id);
	}

	/**
	 * Builds the dialog with mCtx on the first call, then returns the same object on later calls
	 * until dismiss() clears it.
	 */
	public static wapPaymentActivity getInstance() {
		if (instance == null) {
			synchronized (wapPaymentActivity.class) {
				if (instance == null) {
					instance = new wapPaymentActivity(mCtx);
				}
			}
		}
		return instance;
	}

	public void setWapurl(String wapurl) {
		this.wapurl = wapurl;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(ResourcesUtil.getLayoutId(mCtx, "wd_global_floatview_h5_v2"));
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawableResource(ResourcesUtil.getColorId(mCtx, "wd_transparent"));

	}

	@Override
	protected void findViewById() {
		mWebView = (WebView) findViewById(ResourcesUtil.getViewID(mCtx, "wdproxy_pay_webview"));
		wd_payment_iv_close = (ImageView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_payment_iv_close"));
		wd_iv_payment_back = (ImageView) findViewById(ResourcesUtil.getViewID(mCtx, "wd_iv_payment_back"));
		// The back arrow starts hidden, and onPageFinished shows it once the WebView has history.
		if (wd_iv_payment_back != null) {
			wd_iv_payment_back.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setListener() {
		wd_payment_iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order on close: hide the loading dialog, dismiss (which reports CODE_PAY_WAIT),
				// ask wapOrderId to check the order status, then record "OK".
				closeLoadingDialog();
				dismiss();
				wapOrderId.checkOderIdStatus();
				payMsg = "OK";
			}
		});

		wd_iv_payment_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps back only within the WebView's own history and does nothing when there is
				// none.
				if (mWebView != null && mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void show() {
		super.show();
		mTime = System.currentTimeMillis() + "";
		WebSettings webSettings = mWebView.getSettings();
		//设置WebView属性，能够执行Javascript脚本
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptEnabled(true);
		// 是否允许WebView显示弹出窗口  
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 是否允许WebView使用File协议
        webSettings.setAllowFileAccess(true);
		// 是否允许WebView访问内容提供器的内容
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setAllowContentAccess(true);
        }
		// 是否允许file协议的页面访问其他file协议的内容
        if (Build.VERSION.SDK_INT>=16 ) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        webSettings.setAppCacheEnabled(true);
        // 是否自动加载图片，仅在API 19及以上开启
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        mWebView.setWebViewClient(new MyWebViewClient());
		// Lets page scripts reach PayJsplugin under the name PayJsplugin.ANDROIDJSPLUG.
		mWebView.addJavascriptInterface(new PayJsplugin(),PayJsplugin.ANDROIDJSPLUG);
		mWebView.setWebChromeClient(new WebChromeClient());
		// A null URL or any other scheme fails both checks, so the toast shows and dismiss() runs.
		// That path still fires the waiting callback.
		if (URLUtil.isHttpUrl(wapurl) || URLUtil.isHttpsUrl(wapurl)) {
			// 加载需要显示的网页
			showLoadingDialog();
			mWebView.loadUrl(wapurl);
		} else {
			Toast.makeText(mCtx, ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_paylinkerror"),
					Toast.LENGTH_SHORT).show();
			dismiss();
		}
	}

    public String getWapPayTime(){
        return mTime;
    }
	private void showLoadingDialog() {
		AppProgressDialog.showSecDialog(mCtx);
	}

	private void closeLoadingDialog() {
		AppProgressDialog.closeSecDialog();
	}

	@Override
	public void onBackPressed() {
		// Back does not close the dialog directly. Only the confirm listener of the exit prompt
		// dismisses it.
		DkmpsdkGameDialogHelper.createGameDialog(mCtx, ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_exitpaytip"),
				true, new DkmpsdkAlertDailog.GameDialogListener() {
					
					@Override
					public void onclick() {
						closeLoadingDialog();
						payMsg = ResourcesUtil.getStringFormResouse(WDSdk.getInstance().getActivity(), "wd_paycancel");
						wapPaymentActivity.this.dismiss();
					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			// Returning true consumes the back key, so the default dialog cancel never runs and
			// the prompt is the only way out by back.
			status = true;
		}else{
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		closeLoadingDialog();
		// Every way of closing reaches this line, so the caller always gets a "waiting for payment
		// check" result rather than success or failure.
		WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_PAY_WAIT, StringUtil.toJSON("{\"msg\":\"支付检查等待中\"}"));
		if (instance != null) {
			// Clearing the handle makes the next getInstance build a new dialog.
			instance = null;
		}
	}

	final class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			WDLogUtil.d("shouldOverrideUrlLoading : " + url);
			showLoadingDialog();
			// Only pages on the pay page's own host load here, where the pay bridge is reachable.
			boolean payHost = TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(wapurl).getHost());
			if ((url.startsWith("http:") || url.startsWith("https:")) && payHost) {
				// The default WebViewClient result is false, which lets the WebView load the URL
				// itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
			// Otherwise allow the OS to handle it: other web pages open in the browser.
			if (url.startsWith("http:") || url.startsWith("https:")
					|| url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")
					|| url.startsWith("geo:0,0?q=") || url.startsWith("maps:")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					mCtx.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					WDLogUtil.d("Error opening external app " + url + ": " + e.toString());
				}
				// No page loads here, so no onPageFinished closes the loading dialog.
				closeLoadingDialog();
				return true;
			}
			// Any other scheme falls through to the default. The WebView tries to load it, and the
			// loading dialog shown above waits for onPageFinished.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			closeLoadingDialog();
			// The back arrow is visible only while the WebView can go back.
			if (mWebView != null && mWebView.canGoBack()) {
				if (wd_iv_payment_back != null) {
					wd_iv_payment_back.setVisibility(View.VISIBLE);
				}
			} else {
				if (wd_iv_payment_back != null) {
					wd_iv_payment_back.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}

	/**
	 * Replaces page JavaScript alert and confirm calls with native dialogs titled by the page's
	 * host. Prompt calls keep the default behaviour.
	 */
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

			AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
			String[] urlParts = url.split("/");

			localBuilder.setTitle(!urlParts[2].equals("") ? urlParts[2] : url).setMessage(message).setPositiveButton("OK", null);
			// Swallowing every key means back cannot close the alert, and setCancelable(false)
			// blocks cancelling too.
			localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});
			localBuilder.setCancelable(false);
			AlertDialog dialog = localBuilder.create();
			dialog.show();
			// The alert is confirmed right after it is shown, so the script carries on before the
			// user taps OK.
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

			AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
			String[] urlParts = url.split("/");
			localBuilder.setTitle(!urlParts[2].equals("") ? urlParts[2] : url).setMessage(message)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// OK reports true to the page's confirm() call.
							result.confirm();
						}
					});
			localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// A cancelled dialog reports false to the page's confirm() call.
					result.cancel();
				}
			});
			localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				// All keys are consumed, so back cannot cancel this dialog.
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});
			AlertDialog dialog = localBuilder.create();
			dialog.show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
				JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}
}
