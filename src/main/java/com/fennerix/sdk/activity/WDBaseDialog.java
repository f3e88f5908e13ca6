/*
 * Base dialog for the SDK's account screens, built on the static host activity context mCtx taken
 * from WDSdk. Each dialog is created without a title and cannot be cancelled by the back key or
 * outside touches. On create it hides the system bars and applies the SDK language. show(int) maps
 * a menu constant to one of the singleton dialogs, shows it if it is hidden, and records it in
 * ObjManager and dialogList. destroyAllInstances and closeAllActivity later tear those records
 * down. Subclasses also get shared helpers for hint sizing, input checks, clear and show-password
 * icons, hiding the keyboard on outside taps, and clipboard copying.
 */
package com.fennerix.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.LanguageUtil;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state that ties dialogs together is static (mCtx, dialogList, ObjManager, currentDialog,
 * sHandler), so it is shared by every subclass instance.
 */
public class WDBaseDialog extends Dialog {
	public static final int HIDDENDIALOG = 800;
	/* 顶部Menu */
    public static final int MenuFirstLogin = 0; //首次登录
	/**
	 * These menu values are the keys show(int) accepts; they are stored boxed in ObjManager and as
	 * decimal strings in dialogList.
	 */
	public static final int MenuLogin = 1;		// 登录
	public static final int MenuRegistert = 2;	// 注册
	public static final int MenuFindPwd = 3;	// 找回密码
	public static final int MenuOtherBind = 4;  // 海外版绑定
	public static final int MenuWonderBind = 5;  // 绑定账号
	public static final int MenuResetPwd = 6;	// 修改密码
	
	/* 上下文环境->注入 */
	public static Context mCtx = WDSdk.getInstance().getActivity();
    /**
     * Maps String.valueOf(openView) to the dialog that show(int) displayed, for example "6" for
     * the password-change dialog; closeAllActivity dismisses these entries and then empties the
     * map.
     */
    private static Map<String, Object> dialogList = new HashMap<String, Object>();
    
    /**
     * Landscape-only scale factors used by setWindowSize; on a 1920x1080 landscape display the
     * defaults give a 1152x1026 window. Portrait uses fixed factors instead.
     */
    public float widthScale = 0.6f;
    public float heightScale = 0.95f;

	/**
	 * The most recently shown dialog, set by show(); it is not cleared when that dialog is
	 * dismissed.
	 */
	private static Dialog currentDialog = null;

	/**
	 * Static and replaced on every setSystemUiVisibility call, so the listener posts to whichever
	 * handler was created last.
	 */
	private static Handler sHandler;
	
	/**
	 * Keys are boxed menu ints in TreeMap order. The field is set to null by destroyAllInstances
	 * and rebuilt lazily by show(int).
	 */
	public static SortedMap<Object, WDBaseDialog > ObjManager = new TreeMap<Object, WDBaseDialog>();
	/*全屏适配*/
	@SuppressLint("NewApi")
	public void setSystemUiVisibility(){
		// The Handler binds to the calling thread's looper, here the UI thread during onCreate.
		// The listener below posts mHideRunnable again on every system UI visibility change, so
		// the bars are re-hidden whenever the system shows them.
		sHandler = new Handler();
		sHandler.post(mHideRunnable);
		View decorView = WDSdk.getInstance().getActivity().getWindow().getDecorView();
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int i) {
					sHandler.post(mHideRunnable);						
				}
			});	   
	}


	
	/**
	 * Both constructors request a title-less window before any content is set, because window
	 * features must be requested before setContentView. They also turn off cancelling by the back
	 * key and by outside touches, so the dialog closes only through code.
	 */
	public WDBaseDialog(Context context) {
		super(context);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	public WDBaseDialog(Context context, int theme) {
		super(context, theme);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}
	
	/**
	 * Hides the system bars, then applies the SDK language with "default" before subclasses load
	 * their views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSystemUiVisibility();
		setSdkLanguage(mCtx, "default");
	}
	/**
	 * Only stores the factors; they take effect on the next setWindowSize call.
	 */
	public void setWindowSizeLandscape(float widthScale,float heightScale){
			this.widthScale = widthScale;
			this.heightScale = heightScale;
		}
	/**
	 * Sizes this dialog's window from the host display, so mCtx must be an Activity. Landscape
	 * uses widthScale and heightScale. Portrait uses 90% of the width and 60% of the height, so a
	 * 1080x1920 screen gives a 972x1152 window. An undefined orientation leaves the window
	 * unchanged.
	 */
	public void setWindowSize() {
		Configuration mConfiguration = mCtx.getResources().getConfiguration();
		int ori = mConfiguration.orientation;
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			WindowManager m = ((android.app.Activity) mCtx).getWindowManager();
			Display d = m.getDefaultDisplay();
			WindowManager.LayoutParams p = getWindow().getAttributes();
			p.height = (int) (d.getHeight() * heightScale);
			p.width = (int) (d.getWidth() * widthScale);
			getWindow().setAttributes(p);
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			WindowManager m = ((android.app.Activity) mCtx).getWindowManager();
			// 获得屏幕宽高(欲设置的大小)
			Display d = m.getDefaultDisplay();
			WindowManager.LayoutParams p = getWindow().getAttributes();
			p.height = (int) (d.getHeight() * 0.6);
			p.width = (int) (d.getWidth() * 0.9);
			getWindow().setAttributes(p);
		}
	}

	/**
	 * Applies the language to the shared mCtx through LanguageUtil.
	 */
	protected void setSdkLanguage(Context ctx, String language) {
		LanguageUtil.setSdkActivityLanguage(mCtx, language);
	}

	/**
	 * The EditText must already have a hint, since toString is called on getHint(). The span
	 * covers the whole hint, and the true flag makes textSize a dip value.
	 */
	protected void setEditTextHint(EditText editText, int textSize) {
		String localHint = editText.getHint().toString();
		SpannableString ss = new SpannableString(localHint);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.setHint(new SpannedString(ss));
	}

	/**
	 * Returns true only for the SDK languages "en" and "th"; callers then shrink hints to fit.
	 */
	protected boolean getChangeTexthint() {
		String lang = LanguageUtil.getSdkLanguage();
		if (lang.equals("en")||lang.equals("th")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Both values must be 6 to 50 characters inclusive. The account is checked first and only one
	 * toast is shown: an account "abcde" (5) reports the account error, and the password is not
	 * checked.
	 */
	public boolean verificationUserInfo(String accountString, String password) {
		boolean valid = false;
		if (TextUtils.isEmpty(accountString) || accountString.length() < 6
				|| accountString.length() > 50) {
			ToastUtil.showToast(mCtx, ResourcesUtil.getStringFormResouse(mCtx,
									"invaild_account_input"));
		} else if (TextUtils.isEmpty(password) || password.length() < 6
				|| password.length() > 50) {
			ToastUtil.showToast(mCtx, ResourcesUtil.getStringFormResouse(mCtx,
									"invail_password"));
		} else {
			valid = true;
		}
		return valid;
	}
	/**
	 * Shows the singleton for openView only if it is not already showing, then records it under
	 * that key, in ObjManager and in dialogList; an unknown value does nothing. ObjManager is
	 * rebuilt here because destroyAllInstances sets it to null.
	 */
	public void show(int openView){
     
		if (ObjManager == null) {
			ObjManager = new TreeMap<Object, WDBaseDialog>();	 // 保存Activity dialog
		}
		switch (openView) {
		case MenuFirstLogin:
				// getInstance creates the dialog on first use, so the same instance is tested,
				// shown and stored.
				if(!FirstLoginActivity_v2.getInstance().isShowing()){
							FirstLoginActivity_v2.getInstance().show();
				}
				ObjManager.put(openView, FirstLoginActivity_v2.getInstance());
			break;
		case MenuLogin:
			if(!AccountLoginActivity_v2.getInstance().isShowing()){
						AccountLoginActivity_v2.getInstance().show();
			}
			ObjManager.put(openView, AccountLoginActivity_v2.getInstance());
			break;
		case MenuRegistert:
			if(!AccountRegisterActivity_v2.getInstance().isShowing()){
					AccountRegisterActivity_v2.getInstance().show();
			}	
			ObjManager.put(openView, AccountRegisterActivity_v2.getInstance());
			break;
		case MenuFindPwd:	
			if(!FindPasswordActivity_v2.getInstance().isShowing()){	
					FindPasswordActivity_v2.getInstance().show();
			}	
			ObjManager.put(openView, FindPasswordActivity_v2.getInstance());
			break;
		case MenuOtherBind:
			if(!BindOtherActivity_v2.getInstance().isShowing()){		
					BindOtherActivity_v2.getInstance().show();
			}	
			ObjManager.put(openView, BindOtherActivity_v2.getInstance());		
			break;
		case MenuWonderBind:
			if(!BindAccountActivity_v2.getInstance().isShowing()){		
					BindAccountActivity_v2.getInstance().show();
			}
			ObjManager.put(openView, BindAccountActivity_v2.getInstance());
			break;
		case MenuResetPwd:
			if(!ResetPasswordActivity_v2.getInstance().isShowing()){		
				ResetPasswordActivity_v2.getInstance().show();
			}	
			ObjManager.put(openView, ResetPasswordActivity_v2.getInstance());
			break;

		default:
			break;
		}
		// Only a known menu value leaves an entry in ObjManager, so only then is the dialog copied
		// into dialogList under the key's string form, for example "3".
		if (ObjManager.get(openView) != null) {
			dialogList.put(String.valueOf(openView), ObjManager.get(openView));
		}
	}
	
	/**
	 * Nulls every stored value and drops the map, then calls DestoryInstance on each of the seven
	 * dialog classes. dialogList is not changed here; closeAllActivity empties it.
	 */
	public static void destroyAllInstances(){
		if(ObjManager != null){
			Set<Map.Entry<Object, WDBaseDialog>> es = ObjManager.entrySet();
			Iterator<Map.Entry<Object, WDBaseDialog>> it = es.iterator();
			while(it.hasNext()){
				Map.Entry<Object, WDBaseDialog> entry = it.next();
				entry.setValue(null);
				}
			ObjManager = null;
			AccountLoginActivity_v2.DestoryInstance();
			AccountRegisterActivity_v2.DestoryInstance();
			BindAccountActivity_v2.DestoryInstance();
			BindOtherActivity_v2.DestoryInstance();
			FindPasswordActivity_v2.DestoryInstance();
			FirstLoginActivity_v2.DestoryInstance();
			ResetPasswordActivity_v2.DestoryInstance();
			}		
	}
	/**
	 * Records this dialog as the current one after the platform has shown it.
	 */
	@Override
	public void show() {
		super.show();
		currentDialog = this;
	}

	public static Dialog getCurrentDialog() {
		return currentDialog;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		
	}

	/**
	 * Runs on mCtx's UI thread, so mCtx must be an AppCompatActivity. It dismisses each listed
	 * dialog that is still showing and then empties dialogList. ObjManager and the singletons are
	 * left as they are.
	 */
	public static void closeAllActivity() {
		((AppCompatActivity) mCtx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialogList != null && !dialogList.isEmpty()) {
					Set<Map.Entry<String, Object>> dialogSet = dialogList.entrySet();
					
					Iterator<Map.Entry<String, Object>> entris = dialogSet.iterator();
					while (entris.hasNext()) {
						Map.Entry<String, Object> entry = entris.next();
						
						if (((Dialog)entry.getValue()).isShowing()) {
							
							((Dialog)entry.getValue()).dismiss();
						}
					}
					dialogList.clear();
				}
			}
		});	
	}
	
	/**
	 * Returns "" when there is no user data or no stored passport, so callers never get null.
	 */
	protected String getPassport() {
		String passport = "";
		UserData mUserData = AppUtil.getUserData();
		if (mUserData != null && mUserData.getPassport() != null) {
			passport = mUserData.getPassport();
		}
		return passport;
	}

	protected String getPassword() {
		String passwordSource = "";
		UserData mUserData = AppUtil.getUserData();
		if (mUserData != null && mUserData.getPassword() != null) {
			passwordSource = mUserData.getPassword();
		}
		return passwordSource;
	}

	/*
	 * 强制隐藏输入法键盘
	 */
	protected void hideSoftInput(Context context) {
		InputMethodManager manager =null;
		manager  = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	        View view= null;
			// Only a focused view inside this dialog supplies a window token; with nothing focused
			// the keyboard is left as it is.
			view = getCurrentFocus();
			if (view != null) {
				manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a finger-down outside a focused EditText, the keyboard is hidden first, and the event
		// still goes through normal dispatch so taps on other views keep working.
		if (ev.getAction() == android.view.MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v,ev)) {
				InputMethodManager imm = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
				
				if (imm!=null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}	
			}			return super.dispatchTouchEvent(ev);
		}
		// Other actions go to the window's views first and fall back to onTouchEvent, the same
		// order Dialog uses.
		if (getWindow().superDispatchTouchEvent(ev)) {
			
			return true;
		}		return onTouchEvent(ev);
	}
	
	/**
	 * Returns true only when v is an EditText and the touch lies outside its bounds. The bounds
	 * are strict: for a field at (100,200) sized 300x50, only 100<x<400 and 200<y<250 count as
	 * inside, so a touch at x=100 hides the keyboard. A null or non-EditText view returns false.
	 */
	public  boolean isShouldHideInput(View v, MotionEvent event) {
		
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
		//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if ((event.getX() > left) && (event.getX() < right)
					&& (event.getY() > top) && (event.getY() < bottom)) {
			// 点击的是输入框区域，保留点击EditText的事件
				
				return false;
			} else {
				
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Accepts 6 to 20 ASCII letters or digits that are not all digits: "abc123" passes, while
	 * "123456" and "abc12" fail. Empty or null input returns false.
	 */
	protected boolean isUserNameCorrect(String userName) {
		if(!TextUtils.isEmpty(userName)) {
		
			Pattern pattern=Pattern.compile("^[0-9a-zA-Z]{6,20}$");
		
			Matcher matcher=pattern.matcher(userName);
			
			Pattern pattern1=Pattern.compile("^[0-9]*$");
		
			Matcher matcher1=pattern1.matcher(userName);
			
			boolean result =matcher.find();
			boolean result1 =matcher1.find();
			if(result&&!result1) {
				return true;
				
			}else {
				return false;
			}
		}
		
		return false;
	}
	
	//判断账号是字母还是数字
	protected boolean isMobileAccount(String userName) {
		boolean result1 = false;
		if(!TextUtils.isEmpty(userName)) {
		// "^[0-9]*$" would also match an empty string, but empty input never reaches it, so the
		// result is true only for an all-digit name.
		Pattern pattern1=Pattern.compile("^[0-9]*$");
		
		Matcher matcher1=pattern1.matcher(userName);
		
		result1 =matcher1.find();
		
		}
		 return result1;
	}
	
	protected boolean isMobileNumCorrect(String mobileNum) {
		boolean result1 = false;
		if(!TextUtils.isEmpty(mobileNum)) {
		
		// Exactly 11 digits with a leading 1: "10000000000" passes, while a 10-digit number or one
		// starting with 2 fails.
		Pattern pattern1=Pattern.compile("^[1][\\d]{10}$");
		
		Matcher matcher1=pattern1.matcher(mobileNum);
		
	    result1 =matcher1.find();
	   
		
		}
		return result1;
	}
	
	/*
	 * 右侧删除按钮
	 */
	protected void setEditTextWithDelete(final EditText et,final ImageView iv){
		// The clear icon starts hidden. Both listeners show it only when the trimmed text is
		// non-empty and the field is enabled and focused. Tapping it sets the text to null, and
		// afterTextChanged then hides the icon again.
		iv.setVisibility(View.GONE);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et.setText(null);
			}
		});
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			
				if (!et.getText().toString().trim().equals("") &&
						et.isEnabled() && et.hasFocus()) {	
					
					iv.setVisibility(View.VISIBLE);
				} else {
					iv.setVisibility(View.GONE);
				}
			}
		});
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				String str = et.getText().toString().trim();			
				if(hasFocus && !str.equals("") && et.isEnabled()) {
					iv.setVisibility(View.VISIBLE);
				}else{
					iv.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/*
	 * 密码显示和隐藏按钮
	 */
	protected void setPasswordTransformat(final EditText et, final ImageView iv, final String seeImage, final String noSeeImage) {
		
		// Tapping flips the field between masked and plain text and swaps the icon. The check
		// compares by identity with the shared PasswordTransformationMethod instance. The cursor
		// goes to the trimmed length, so for "abc  " it lands at 3, before the trailing spaces.
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (et.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
					et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					et.setSelection(et.getText().toString().trim().length());
					iv.setImageResource(ResourcesUtil.getDrawableId(mCtx, seeImage));
				} else {
					et.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et.setSelection(et.getText().toString().trim().length());
					iv.setImageResource(ResourcesUtil.getDrawableId(mCtx, noSeeImage));
				}
			}
		});
		
		// Setup flips the field's current mode: a field that starts masked is switched to plain
		// text with seeImage, and any other field is masked with noSeeImage.
		if (et.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
			et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			iv.setImageResource(ResourcesUtil.getDrawableId(mCtx, seeImage));
		} else {
			et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			iv.setImageResource(ResourcesUtil.getDrawableId(mCtx, noSeeImage));
		}
	}
	
	
	public boolean copy2clipboard(String copyStr, String Tips) {
		// Null or empty input returns false without touching the clipboard. Any exception is
		// printed and also gives false. On success a long toast shows Tips followed by a fixed
		// suffix.
		if (copyStr != null && !copyStr.equals("")) {
			try {
				ClipboardManager cmb =(ClipboardManager) mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData cm = ClipData.newPlainText("Label", copyStr);
				cmb.setPrimaryClip(cm);

				Toast.makeText(mCtx,Tips + "已复制到剪贴板!",
						Toast.LENGTH_LONG).show();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/*
		全屏适配
	*/
	Runnable mHideRunnable  = new Runnable() {
		@Override
		public void run() {
			int flags;
			int curApiVersion = Build.VERSION.SDK_INT;
			// API 19 and up gets sticky immersive mode with stable full-screen layout; older
			// versions only hide the navigation bar.
			if (curApiVersion >= Build.VERSION_CODES.KITKAT) {
				// This work only for android 4.4+
				flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					// Set the content to appear under the system bars so that the
					// content doesn' jump when the system bars are hidden or shown.
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					// Hide the nav bar and status bar
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
				}
			else {
				flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ;
				 }
			// The flags go to the host activity's decor view, fetched from WDSdk on each run, not
			// to this dialog's own window.
			View decorView = WDSdk.getInstance().getActivity().getWindow().getDecorView();
			decorView.setSystemUiVisibility(flags);
		}
	};


}
