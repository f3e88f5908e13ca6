/*
 * Declares the contract a login plugin fulfils so that AkUser can drive it without knowing the
 * concrete class. It covers account actions, game-flow event hooks, Facebook invite, share, login
 * and bind, permission requests, and the activity and application callbacks the host forwards.
 * AkUser forwards every method here except googlePay and wapPay, so those two are reached only by
 * code that holds the plugin directly.
 */
package com.fennerix.proxy.framework.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.fennerix.proxy.framework.global.FacebookInterface;

public interface IUserPlugin {
	/**
	 * 登陆界面
	 */
	public void gotoBind();
	/**
	 * 自动登陆
	 */
	public void login();
	/**
	 * 切换账号
	 */
	public void switchAccount();
	
	/**
	 * Both payment methods take the activity to work in and an order string, and neither returns a
	 * result.
	 */
	public void googlePay(AppCompatActivity mContext, String orderManer);
	
	public void wapPay(AppCompatActivity mContext, String orderManer);
	public void logout();
    public void createRole();//新增玩家
    public void enterGame();//进入游戏
    public void roleUpLevel();//升级
    public void splashLog();// splash 界面
    public void initChannelSDK();//初始化渠道相关信息
	public void getPermissonLog();
	public void checkGameUpdateLog();//检查更新
	public void loadGameResLog();//加载游戏资源

	public void gameServicesLog();//游戏服务
    /**
     * 不同注意实现,看情况使用
     */
    public void showFloat();
    /**
     * 不同注意实现,看情况使用
     */
    public void closeFloat();
	/**
	 * 必须实现
	 */
	public void onActivityResult(int requestCode, int resultCode,
			Intent data);

	/**
	 * AkUser calls these activity callbacks, through onConfigurationChanged, on the calling thread
	 * without posting them, so implementations receive them in the host's lifecycle order.
	 */
	public void onCreate(Bundle savedInstanceState);

	public void onStart();

	public void onPause();

	public void onResume();

	public void onNewIntent(Intent newIntent);

	public void onStop();

	public void onDestroy();

	public void onRestart();

	/**
	 * Return true when the key was handled; AkUser hands this value back to its caller unchanged.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event);

	public void onSaveInstanceState(Bundle outState);

	public void onConfigurationChanged(Configuration newConfig);


    /**
     * 三者适配
     *
     */
    public void attachBaseContext(Context context) ;
    /**
     * 三者适配
     */
    public void applicationOnCreate(Context context) ;

	/**
	 * Fb邀请
	 */
	public void FBGameInvite(final String ApplinkUrl, final String PreviewImageUrl, final FacebookInterface.OnFacebookGameInviteListener listener);

	/**
	 * Fb分享
	 */
	public void FBGameShare(final String Type, final String Url, final String ImageUrl, final FacebookInterface.OnFacebookGameShareListener listener);

	/**
	 * Fb登陆
	 */
	public void FBGameLogin();

	/**
	 * Fb绑定
	 */
	public void FBGameBind();

	/**
	 * 请求权限
	 */
	public void requestOpenPermissions(final int requestCode);

	/**
	 * Fb活动中心
	 */
	public void facebookActivityCenter();
}
