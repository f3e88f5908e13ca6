/*
 * Holds the result codes and the single-method callback interfaces that report account, payment,
 * invite, gift and Facebook reward outcomes. Every interface has one onFinished method that takes
 * an int status first. Account flows such as login, register, password change, binding, guest and
 * third-party login pass a UserData, while the rest pass a raw JSONObject or, for invite codes, an
 * InviteData with extra fields.
 */
package com.fennerix.proxy.framework.listener;

import com.fennerix.proxy.framework.bean.InviteData;
import com.fennerix.proxy.framework.util.UserData;

import org.json.JSONObject;

public class AkListener {

    /***
     * @SUCCESS 请求成功
     * @FAIL 请求失败
     */
	public static final int SUCCESS=1;
	/**
	 * Success and failure are 1 and -1, so a status of zero matches neither constant.
	 */
	public static final int FAIL=-1;

    /**
     * 登陆监听
     */
	 public interface onLoginListener {
	        public void onFinished(int status, UserData userData);
	    }
    /**
     * 注册监听
     */
    public interface onRegisterListener {
        public void onFinished(int status, UserData userData);
    }
    /**
     * 激活监听
     */
    public interface onActiveListener {
        public void onFinished(int status, JSONObject object);
    }
    /**
     * 忘记密码监听
     */
    public interface onForgetAccountListener {
        public void onFinished(int status, JSONObject object);
    }
    /**
     * 修改密码监听
     */
	 public interface onChangePasswordListener {
		 public void onFinished(int status, UserData userData);
	}
	/***
     * 走SDK 支付接口
     */
    public interface onOrderListener {
        public void onFinished(int status, JSONObject object);
    }
    /**
     * 走 sdk google pay 支付接口
     */
    public interface onGooglePayListener {
        public void onFinished(int status, JSONObject object);
    }
    /**
     * 走SDK 和 服务器， CP查询 支付结果接口
     */
    public interface onCheckOrderListener {
        /**
         * The order id comes separately from the JSONObject, so a listener can tell which order a
         * result belongs to without parsing the object.
         */
        public void onFinished(int status,String orderId, JSONObject object);
    }
    
    /**
     *  使用邀请码接口
     */
    public interface onInviteCodeListener {
        /**
         * The money, goods type and goods id arrive as strings alongside InviteData rather than
         * inside it.
         */
        public void onFinished(int status, InviteData object,String money,String goods_type,String goods_id);
    }
    /**
     *  邀请奖励接口
     */
    public interface onInviteGiftListener {
        public void onFinished(int status, JSONObject object);
    }
    /***
     * W道具领取接口
     */
    public interface onGiftCodeListener {
        public void onFinished(int status, JSONObject object);
    }
    /***
     * FB like 接口
     */
    public interface onFBLikeListListener {
        public void onFinished(int status, JSONObject object);
    }
    /**
     * FBSHare 领取W码奖励
     */
    public interface onFBShareListener {
        public void onFinished(int status, JSONObject object);
    }
    /**
     * FBSHare 领取W码奖励
     */
    public interface onFBShareCodeListener {
        public void onFinished(int status, JSONObject object);
    }
    /**
     * Wonder 账号绑定接口
     */
	public interface onAccountBindListener {
		public void onFinished(int status, UserData userData);
	}
	/**
	 * Wonder 游客已存在
	 */
	public interface onGuestListener {
		public void onFinished(int status, UserData userData);
	}
	/**
     * 第三方登陆监听
     */
    public interface onThirdLoginListener {
        public void onFinished(int status, UserData userData);
    }
    /**
     * 绑定账号
     */
    public interface onWonderAccountListener {
        /**
         * Despite its parameter name, this listener receives a JSONObject, not a UserData like the
         * other account listeners.
         */
        public void onFinished(int status, JSONObject userData);
    }
}
