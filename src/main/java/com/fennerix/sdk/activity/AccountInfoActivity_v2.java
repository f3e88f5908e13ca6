/*
 * Shows a card with a quick-registered account's name and password and a tip in which the app
 * name, in square brackets, is coloured red. It then renders that card to a bitmap and writes it
 * as a JPEG under the camera folder of external storage, and asks the media scanner to index the
 * file. The name and password stored by setAccountInfo are read when findViewById formats the
 * texts, so they must be set before that step runs. One instance is kept in a static field; it is
 * built lazily from the base class's mCtx and dropped by DestoryInstance.
 */
package com.fennerix.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennerix.proxy.framework.util.AppInfo;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AccountInfoActivity_v2 extends WDBaseDialogAct{
	
	private static AccountInfoActivity_v2 instance =null; 
	/**
	 * Double-checked creation, so every caller between DestoryInstance calls gets the same dialog
	 * object, built on whatever mCtx holds at first use.
	 */
	public static AccountInfoActivity_v2 getInstance() {
		 if (instance == null) {
		 	synchronized (AccountInfoActivity_v2.class) {
		 		if (instance == null) {
		 			instance = new AccountInfoActivity_v2(mCtx);
				}
			}
		}
		 return instance;
	 }
	
	public AccountInfoActivity_v2(Context context, int resStyle) {
		super(context, resStyle);
	}

	public AccountInfoActivity_v2(Context context) {
		super(context);
	}

	/**
	 * Computed once at class load: the external storage root when it is mounted, otherwise the
	 * fixed fallback path.
	 */
	private static final String SAVE_PIC_PATH = Environment.getExternalStorageState()  
            .equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment  
            .getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
    private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/DCIM/Camera/";  
    
	private TextView tvtip,tvusername,tvuserpwd;
    
    private LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void loadViewLayout() {
		int resId = ResourcesUtil.getLayoutId(mCtx, "wd_accountlogin_info_v2");
        setContentView(resId);
	}

	@Override
	protected void findViewById() {
		contentLayout = (LinearLayout) findViewById(ResourcesUtil.getViewID(mCtx, "content"));
		tvusername = (TextView) findViewById(ResourcesUtil.getViewID(mCtx, "tvusername"));
		tvuserpwd = (TextView) findViewById(ResourcesUtil.getViewID(mCtx, "tvuserpwd"));
		tvtip = (TextView) findViewById(ResourcesUtil.getViewID(mCtx, "tvtip"));

		// The format strings take the raw values as their argument, so the stored name and
		// password appear in plain text on the card and in the saved image.
		String username = mCtx.getString(ResourcesUtil.getStringId(mCtx, "wd_quick_reg_account"), mUsername);
		String userpwd = mCtx.getString(ResourcesUtil.getStringId(mCtx, "wd_quick_reg_password"), mUserpwd);
		tvusername .setText(username);
		tvuserpwd.setText(userpwd);
		
		String gamename="["+AppInfo.getAppName()+"]";
		String tips = mCtx.getString(ResourcesUtil.getStringId(mCtx, "wd_accountlogin_infp_tip_v2"),gamename);
		// The span covers gameNameStart up to gameNameStart plus the bracketed name's length; for
		// a tip "Play [X] now" the name "[X]" starts at 5, so characters 5 to 8 are coloured.
		int gameNameStart = tips.indexOf(gamename);
		SpannableString msp = new SpannableString(tips);   
		// The colour comes from the resources of the SDK's current activity rather than mCtx.
		msp.setSpan(new ForegroundColorSpan(WDSdk.getInstance().getActivity().getResources().getColor(
				ResourcesUtil.getColorId(WDSdk.getInstance().getActivity(), "wd_red_FF4444"))), 
				gameNameStart, gamename.length()+gameNameStart,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
		tvtip.setText(msp);
		
		// Measured and laid out once the texts are set, so the snapshot holds all of them.
		contentLayout.setDrawingCacheEnabled(true);
		// UNSPECIFIED in both directions lets the card take its natural size, and layout then
		// gives it that size, so getWidth and getHeight in loadBitmapFromView match the content.
		contentLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
		contentLayout.layout(0, 0, contentLayout.getMeasuredWidth(), contentLayout.getMeasuredHeight()); 
		
		Bitmap bitmap = loadBitmapFromView(contentLayout, false);
		if (bitmap != null) {
			try {
				// The file name depends only on the user name, so saving the same account again
				// overwrites the earlier image.
				saveFile(bitmap,"WonderGame-"+mUsername+".jpg" , "");
			} catch (IOException e) {
				// A write failure is only printed; the dialog still shows normally.
				e.printStackTrace();
			}
		} else {
			WDLogUtil.i("CACHE_BITMAP", "DrawingCache=null");
		}
	}
	
	private String mUsername="";
	private String mUserpwd="";
	public void setAccountInfo(String username,String password){
		mUsername=username;
		mUserpwd=password;
	}
	
	@Override
	public void setListener() {
	}

	@Override
	public void processLogic() {
	}

	public void onClick(View v) {
	}
	
	/**
	 * Only forgets the card, so the next quick register builds a new one; the card on screen stays
	 * until the user closes it (its one caller shows it just before).
	 */
	public static void DestoryInstance()
	{
		instance = null;
	}
	
	/**
	 * Creates the folder chain and the file if absent, writes the bitmap as JPEG at quality 100
	 * (opening the stream truncates an existing file), then hands the file to ImageShow so it is
	 * indexed.
	 */
	public void saveFile(Bitmap bm, String fileName, String path)  
            throws IOException {  
        String subForder = SAVE_REAL_PATH + path;  
        File foder = new File(subForder);  
        if (!foder.exists()) {  
            foder.mkdirs();  
        }  
        File myCaptureFile = new File(subForder, fileName);  
        if (!myCaptureFile.exists()) {  
            myCaptureFile.createNewFile();  
        }  
  
        BufferedOutputStream bos = new BufferedOutputStream(  
                new FileOutputStream(myCaptureFile));  
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
        bos.flush();  
        bos.close();
        ImageShow(myCaptureFile);
    }  
	/**
	 * Draws the view into a new ARGB_8888 bitmap of the view's current size; null comes back only
	 * for a null view.
	 */
	public Bitmap loadBitmapFromView(View v, boolean isParemt) {  
        if (null == v) {  
            return null;  
        }  
        Bitmap screenshot;  
        
		screenshot = Bitmap.createBitmap(v.getWidth(),  
		        v.getHeight(), Bitmap.Config.ARGB_8888);  
		Canvas c = new Canvas(screenshot);  
		// Shifting by the negative scroll offsets puts the visible part of a scrolled view at the
		// bitmap's origin.
		c.translate(-v.getScrollX(), -v.getScrollY());  
		v.draw(c);  
        
        return screenshot;  
    }  
	/**
	 * The scan broadcast is sent through the SDK's current activity so the saved image becomes
	 * visible to gallery apps.
	 */
	public void ImageShow(File file){
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);   
		Uri uri = Uri.fromFile(file);   
		intent.setData(uri);   
		WDSdk.getInstance().getActivity().sendBroadcast(intent); 
	}
}
