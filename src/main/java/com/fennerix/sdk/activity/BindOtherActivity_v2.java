/*
 * Shows a dialog offering three ways to bind the current login: Google, Facebook or a username
 * account. During findViewById it parses the cached JSON array of already-bound types into the
 * sorted bind_list. Each button calls CheckBindAndSet with its type; if that type is absent, bind
 * mode is switched on in ProxyConfig before the Google flow, the Facebook flow or
 * BindAccountActivity_v2 starts. The same lazy shared-instance pattern as the other dialogs
 * applies.
 */
package com.fennerix.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.util.ToastUtil;
import com.fennerix.proxy.framework.util.UserDateCacheUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.sdk.helper.GooglePlusHelper;
import com.fennerix.sdk.util.AUtils;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BindOtherActivity_v2 extends WDBaseDialogAct {
	private static BindOtherActivity_v2 instance = null;
	/**
	 * Raw JSON array text read from the cache, such as ["user_google","user_account"].
	 */
	private String mBindType = null;
	/**
	 * Bound type strings parsed from mBindType; CheckBindAndSet compares against these.
	 */
	List<String> bind_list = null;

	public BindOtherActivity_v2(Context context) {
		super(context);
	}

	public BindOtherActivity_v2(Context context, int themeResId) {
		super(context, themeResId);
	}

	public static BindOtherActivity_v2 getInstance() {
		if (instance == null) {
			synchronized (BindOtherActivity_v2.class) {
				if (instance == null) {
					instance = new BindOtherActivity_v2(mCtx);
				}
			}
		}
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadViewLayout() {
		this.setContentView(ResourcesUtil.getLayoutId(mCtx, "wd_activity_bind_other_v2"));
	}

	@Override
	protected void findViewById() {
		TextView wd_tv_top = (TextView) this.findViewById(ResourcesUtil.getViewID(mCtx, "wd_tv_top"));
		wd_tv_top.setText(ResourcesUtil.getStringId(mCtx, "wd_bind_titile"));

		try {
			mBindType = UserDateCacheUtil.getLastLoginBindArray(mCtx);
			// Created before parsing, so a malformed array leaves the list empty or partly filled
			// rather than null, and the logging loop below still runs.
			bind_list = new ArrayList<String>();
			WDLogUtil.d("mBindType = " + mBindType);
			// An empty string or "[]" skips parsing and leaves the list empty.
			if (mBindType.length() > 0 && !mBindType.equals("[]")) {
				JSONArray jsonArray = new JSONArray(mBindType);
				for (int i = 0; i < jsonArray.length(); i++) {
					bind_list.add(jsonArray.getString(i));

				}
				// Sorted alphabetically, e.g. ["user_google","user_account"] becomes
				// ["user_account","user_google"]; the membership check does not depend on order.
				Collections.sort(bind_list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WDLogUtil.d("bind_list = " + bind_list);
		for (int i = 0; i < bind_list.size(); i++) {
			WDLogUtil.d("bind_type = " + bind_list.get(i));
		}

	}

	@Override
	public void setListener() {
		SafeSetListener("wd_bind_google", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Google flow starts from WDSdk's activity, while the Facebook flow below uses
				// mCtx.
				if (!AUtils.isFastClick() && CheckBindAndSet("user_google")) {
					GooglePlusHelper.initGooglePlus(WDSdk.getInstance().getActivity());
				}

			}
		});
		SafeSetListener("wd_bind_facebook", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AUtils.isFastClick() && CheckBindAndSet("user_facebook")) {
					facebookLogin((AppCompatActivity) mCtx);
				}
			}
		});

		SafeSetListener("wd_bind_wonder", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button has no fast-click check and opens BindAccountActivity_v2 with
				// MenuWonderBind.
				if (CheckBindAndSet("user_account")) {
					BindAccountActivity_v2.getInstance().show(MenuWonderBind);
				}
			}
		});

	}

	// 已绑定该类型时提示并返回false,否则进入绑定模式
	protected boolean CheckBindAndSet(String bingType) {
		// Exact string match over the list. Example: "user_facebook" present gives a toast and
		// false with bind mode untouched; absent sets bind mode to true before returning true, so
		// the following flow runs in bind mode.
		if (bind_list != null && bind_list.size() > 0) {
			for (int i = 0; i < bind_list.size(); i++) {
				if (bind_list.get(i).equals(bingType)) {
					// The string id is resolved against the main activity, but the text is read
					// from mCtx's resources.
					String tipsStr = mCtx.getResources().getText(ResourcesUtil.getStringId(ResourcesUtil.getMainActivity(),"wd_accounthasbound")).toString();
					ToastUtil.showToast(mCtx, tipsStr);
					return false;
				}
			}
		}
		ProxyConfig.setBindMode(true);
		return true;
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
		if (BindOtherActivity_v2.instance != null) {
			BindOtherActivity_v2.instance.dismiss();
			BindOtherActivity_v2.instance=null;
		}
	}
}
