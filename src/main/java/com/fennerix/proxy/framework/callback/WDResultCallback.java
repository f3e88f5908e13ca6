/*
 * Defines the single callback through which results are reported, each as one of the int codes
 * declared here plus a JSONObject of details.
 */
package com.fennerix.proxy.framework.callback;

import org.json.JSONObject;

public interface WDResultCallback {
    /**
     * Each code is a distinct constant and 18 is the highest in use, so a new code needs an unused
     * number to stay distinguishable in onResult; most codes come as success and failure pairs for
     * one operation.
     */
    int CODE_INIT_SUCCESS = 1;                //初始化成功
    int CODE_INIT_FAILURE = 2;                //初始化失败

    int CODE_LOGIN_SUCCESS = 3;               //登录成功
    int CODE_LOGIN_FAILURE = 4;               //登录失败

    int CODE_SWITCH_ACCOUNT_SUCCESS = 5;      //切换账号成功
    int CODE_SWITCH_ACCOUNT_FAILURE = 6;      //切换账号失败

    int CODE_LOGOUT_SUCCESS = 7;              //退出登录成功
    int CODE_LOGOUT_FAILURE = 8;              //退出登录失败

    int CODE_PAY_SUCCESS = 9;                 //支付成功
    int CODE_PAY_WAIT = 10;                    //支付处理中
    int CODE_PAY_FAILURE = 11;                //支付失败

    int EXITGAME = 12;                        //退出游戏

    int CODE_GOOGLEPLAY_INITSUCCESS = 13;             //googlePlay服务初始化成功
    int CODE_GOOGLEPLAY_INITFAILURE = 14;             //googlePlay服务初始化失败

    int CODE_BINDACCOUNT_SUCCESS = 15;                //绑定成功
    int CODE_BINDACCOUNT_FAILURE = 16;                //绑定失败

    int WEB_BACKGROUND_GONE = 17;
    int CODE_PAY_CANCEL = 18;                  //取消支付

    void onResult(int code, JSONObject data);
}
