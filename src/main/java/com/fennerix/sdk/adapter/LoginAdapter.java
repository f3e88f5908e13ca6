/*
 * Adapter for the saved-accounts dropdown, with one row per UserData showing its passport. Tapping
 * a row sets that user on DKMPlatform, fills the username field and, when one is supplied, the
 * password field, then closes the popup. The delete icon removes the stored data file and the list
 * entry. When the list becomes empty, it hides the selector and either sends
 * AccountLoginActivity_v2 back to its first-login screen or clears the username. Each constructor
 * takes a different set of optional views; any not passed stay null and are checked before use.
 */
package com.fennerix.sdk.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennerix.proxy.framework.util.AppUtil;
import com.fennerix.proxy.framework.util.UserData;
import com.fennerix.sdk.DKMPlatform;
import com.fennerix.sdk.activity.AccountLoginActivity_v2;
import com.fennerix.util.base.ResourcesUtil;

import java.util.ArrayList;

public class LoginAdapter extends BaseAdapter {
	private static final String TAG = "LoginAdapter";
	/**
	 * The constructors replace this with the caller's list object, so deletions here also change
	 * the caller's list.
	 */
	private ArrayList<UserData> mUsers = new ArrayList<UserData>();
	private Context context;
	private RelativeLayout mAccountSelect;
	private PopupWindow popView;
	private TextView mUserName;
	private TextView mPassword;
	private LinearLayout llUserName;
	private LinearLayout llPassword;
	private Dialog dialogInstance = null;

	public LoginAdapter(Dialog dialogInstance,Context context, ArrayList<UserData> users, TextView mUserName,
			TextView mPassword,LinearLayout llUserName,LinearLayout llPassword,RelativeLayout mAccountSelect,PopupWindow popView) {
		this.mUsers = users;
		this.dialogInstance = dialogInstance;
		this.context = context;
		this.mUserName = mUserName;
		this.mPassword = mPassword;
		this.llUserName = llUserName;
		this.llPassword = llPassword;
		this.popView = popView;
		this.mAccountSelect = mAccountSelect;
	}
	
	public LoginAdapter(Dialog dialogInstance,Context context, ArrayList<UserData> mUsers, TextView mUserName,
			LinearLayout llUserName,RelativeLayout mAccountSelect,PopupWindow popview) {
		this.mUsers = mUsers;
		this.dialogInstance = dialogInstance;
		this.context = context;
		this.mUserName = mUserName;
		this.llUserName = llUserName;
		this.popView = popview;
		this.mAccountSelect = mAccountSelect;
	}

	public LoginAdapter(Dialog dialogInstance,Context context, ArrayList<UserData> users, TextView mUserName,
			TextView mPassword,RelativeLayout mAccountSelect,PopupWindow popView) {
		this.mUsers = users;
		this.dialogInstance = dialogInstance;
		this.context = context;
		this.mUserName = mUserName;
		this.mPassword = mPassword;
		this.popView = popView;
		this.mAccountSelect = mAccountSelect;
	}

	/**
	 * With no dialog passed, deleting the last account clears the username instead of redirecting.
	 */
	public LoginAdapter(Context context, ArrayList<UserData> users, TextView mUserName,
			TextView mPassword,RelativeLayout mAccountSelect,PopupWindow popView) {
		this.mUsers = users;
		this.context = context;
		this.mUserName = mUserName;
		this.mPassword = mPassword;
		this.popView = popView;
		this.mAccountSelect = mAccountSelect;
	}

	/**
	 * Lets the popup be attached after the adapter exists; the click handlers dismiss whichever
	 * popup is set last.
	 */
	public void setPopView(PopupWindow popView){
		this.popView = popView;
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift down after a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse the ViewHolder stored in the tag, which avoids new findViewById
		// calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(ResourcesUtil.getLayoutId(context, "wd_login_dropdown_item"), null);
			holder.btn = (ImageView) convertView
					.findViewById(ResourcesUtil.getViewID(context,
							"wd_login_dropdown_delete"));
			holder.tv = (TextView) convertView.findViewById(ResourcesUtil.getViewID(context,
							"wd_login_dropdown_text"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserData userData = mUsers.get(position);
		holder.tv.setText(userData.getPassport());
		// 设置下拉列表显示
		holder.tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DKMPlatform.getInstance().setUserData(userData);
				checkGusetname(userData);
				popView.dismiss();
			}
		});
		
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deleting the account shown in the username field calls AppUtil.getUserData, but
				// only when a password field exists.
				if (mUsers != null && mUsers.size() >= 1) {
					AppUtil.deleteDataFile(mUsers.get(position));
					if(mPassword != null && mUsers.get(position).getPassport().equals(mUserName.getText().toString()))
						AppUtil.getUserData();
					mUsers.remove(position);
					if (mUsers.size() < 1) {// 删除后，列表中Item为0个时，
						mAccountSelect.setVisibility(View.INVISIBLE);
						popView.dismiss();
						// The match is on the exact simple class name, so a subclass would not
						// redirect. The return skips notifyDataSetChanged.
						if(dialogInstance != null && "AccountLoginActivity_v2".equals(dialogInstance.getClass().getSimpleName())){
							((AccountLoginActivity_v2)dialogInstance).gotoFirstLoginActivity();
							return;
						}else{
							mUserName.setText(null);
						}
					}
					notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	/**
	 * Always returns true. mUserName must be non-null; the password field and both background
	 * layouts are optional.
	 */
	private boolean checkGusetname(UserData userData) {
		mUserName.setText(userData.getPassport());
		if(llUserName != null)
			llUserName.setBackgroundResource(ResourcesUtil.getDrawableId(context, "wd_edit_text_active"));
		mUserName.setEnabled(true);
		if (mPassword != null) {
			mPassword.setText(userData.getPassword());
			mPassword.setEnabled(true);
		}
		if(llPassword != null)
			llPassword.setBackgroundResource(ResourcesUtil.getDrawableId(context, "wd_edit_text_active"));
		
		return true;
	}

	class ViewHolder {
		private TextView tv;
		private ImageView btn;
	}
}
