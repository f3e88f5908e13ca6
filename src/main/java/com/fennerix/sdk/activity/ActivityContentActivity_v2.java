/*
 * Dialog that shows a scrollable activity description with a close button; the text keeps a fixed
 * default until setContent replaces it. One dialog is kept in a static field, and dismiss clears
 * that field, so a later getInstance builds a new dialog from mCtx.
 */
package com.fennerix.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennerix.util.base.ResourcesUtil;

public class ActivityContentActivity_v2 extends WDBaseDialogAct {
	private static ActivityContentActivity_v2 instance = null;
	private TextView wd_activity_tv;
	private Button wd_activity_close_btn;

	public static ActivityContentActivity_v2 getInstance() {
		// 单例模式获取唯一的对象实例
		if (instance == null) {
			// 先进行同步锁定 再次校验 以保证线程安全
			synchronized (ActivityContentActivity_v2.class) {
				if (instance == null) {
					instance = new ActivityContentActivity_v2(mCtx);
				}
			}
		}
		return instance;
	}

	public ActivityContentActivity_v2(Context context) {
		super(context);
	}

	public ActivityContentActivity_v2(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setListener() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(ResourcesUtil.getLayoutId(mCtx, "wd_activity_activity_v2"));
		// Tapping outside the dialog closes it as well.
		this.setCanceledOnTouchOutside(true);
	
	}

	@Override
	protected void findViewById() {
		wd_activity_tv = (TextView)findViewById(ResourcesUtil.getViewID(mCtx, "wd_activity_tv"));
		// ScrollingMovementMethod lets a long description scroll inside the TextView instead of
		// being cut off.
		wd_activity_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
		wd_activity_tv.setText("活动说明呢？");
		wd_activity_close_btn = (Button) findViewById(ResourcesUtil.getViewID(mCtx, "wd_activity_close_btn"));
		wd_activity_close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityContentActivity_v2.this.dismiss();
			}
		});
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Because the static is cleared here, closing by button, by an outside tap or through
		// DestoryInstance all release the singleton.
		instance=null;
	}

	@Override
	public void processLogic() {
	}

	public void onClick(View v) {

	}

	/**
	 * wd_activity_tv is only assigned in findViewById, so this must be called after the layout has
	 * been loaded.
	 */
	public void setContent(String content){
		wd_activity_tv.setText(content);
		
	}
	

	public static void DestoryInstance() {
		if (instance != null) {
			instance.dismiss();
			instance = null;
		}
	}

}
