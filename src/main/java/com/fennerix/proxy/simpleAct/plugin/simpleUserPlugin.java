/*
 * Implements the user plugin by routing login, Facebook calls and channel setup to the
 * simpleLoginAct singleton, and by answering logout and exit through the WDSdk result callback.
 * initChannelSDK wires a floating icon whose callback opens a dialog offering test data, logout or
 * exit; it then shows the icon and turns on debug mode. Role reports only show a toast and log the
 * stored role info. The back key either asks to quit and kills the process, or, when the game
 * handles exit itself, sends an exit result with the user's uid and account.
 */
package com.fennerix.proxy.simpleAct.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fennerix.proxy.framework.ProxyConfig;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.floatview.FloatManager;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.permission.AppSettingsDialog;
import com.fennerix.proxy.framework.plugin.IUserPlugin;
import com.fennerix.proxy.framework.util.CommonUtils;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.proxy.simpleAct.simpleLoginAct;
import com.fennerix.proxy.framework.recharge.wap.wapOrderId;
import com.fennerix.util.base.ResourcesUtil;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class simpleUserPlugin implements IUserPlugin {

    /**
     * Initialises the simpleLoginAct singleton as soon as the plugin is built; the context
     * argument is not used.
     */
    public simpleUserPlugin(Context mContext) {
        simpleLoginAct.getInstance().init();
    }

    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void applicationOnCreate(Context context) {

    }

    @Override
    public void initChannelSDK() {
        // Channel setup is delegated first, before the floating icon is configured.
        simpleLoginAct.getInstance().initChannelSDK();
        // The listener ignores code and item, so any float-view event opens the same three-button
        // dialog.
        FloatManager.getInstance().setFloatViewListener(new FloatManager.FloatMangetListener() {
            @Override
            public void onFinished(int code, String item) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
                builder.setTitle("提示");
                builder.setMessage("请检查测试数据!");
                builder.setIcon(ResourcesUtil.getDrawableId(WDSdk.getInstance().getActivity(), "wd_sidebar_nomal"));
                builder.setPositiveButton("测试数据", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Toast.makeText(WDSdk.getInstance().getActivity(), "测试数据", Toast.LENGTH_SHORT).show();
                        // Runs the static UntiTest routine of simpleLoginAct.
                        simpleLoginAct.UntiTest();
                    }
                });
                builder.setNegativeButton("注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Toast.makeText(WDSdk.getInstance().getActivity(), "注销", Toast.LENGTH_SHORT).show();
                        // Reuses this plugin's logout, so the game receives CODE_LOGOUT_SUCCESS
                        // with uid and account.
                        logout();
                    }
                });
                builder.setNeutralButton("关闭游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Toast.makeText(WDSdk.getInstance().getActivity(), "关闭游戏", Toast.LENGTH_SHORT).show();
                        // The exit payload holds the uid and the passport as account, or stays an
                        // empty object when getUserData is null.
                        JSONObject jb = new JSONObject();
                        try {
                            if (WDSdk.getInstance().getUserData() != null) {
                                jb.put("uid", WDSdk.getInstance().getUserData().getUid());
                                jb.put("account", WDSdk.getInstance().getUserData().getPassport());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only notifies the game with EXITGAME; the process itself is not ended
                        // here.
                        WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.EXITGAME, jb);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // The icon is set before showFloat, so it is already in place when the float is shown.
        FloatManager.getInstance().setFloatIcon("wd_sidebar_nomal");
        // Adds a true boolean extra under this key to the current activity's launch intent.
        WDSdk.getInstance().getActivity().getIntent().putExtra("com.game.dkmsdk.state_mask", true);
        showFloat();
        // Debug mode is switched on at the end of every channel init.
        ProxyConfig.setDebugMode(true);

    }

    @Override
    public void gotoBind() {

    }

    @Override
    public void login() {
        simpleLoginAct.getInstance().Login();
    }

    @Override
    public void logout() {
        // The payload is built from the current user; if getUserData is null the JSON stays empty,
        // but the logout result is still sent.
        JSONObject jb = new JSONObject();
        try {
            if (WDSdk.getInstance().getUserData() != null) {
                jb.put("uid", WDSdk.getInstance().getUserData().getUid());
                jb.put("account", WDSdk.getInstance().getUserData().getPassport());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logout always reports success, and this method makes no other call before reporting it.
        WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_LOGOUT_SUCCESS, jb);
        WDLogUtil.d("simplePlugin:logout");
    }

    @Override
    public void switchAccount() {
    }

    @Override
    public void createRole() {
        // Reads the role info WDSdk holds for role creation and logs its toString next to a toast.
        Toast.makeText(WDSdk.getInstance().getActivity(), "createRole", Toast.LENGTH_SHORT).show();
        WDLogUtil.d("simplePlugin:createRole", WDSdk.getInstance().getOnCreateRoleInfo().toString());
    }

    @Override
    public void enterGame() {
        Toast.makeText(WDSdk.getInstance().getActivity(), "enterGame", Toast.LENGTH_SHORT).show();
        // Same pattern for entering the game; simplePayPlugin.pay later reads this same
        // entered-role info before it allows a payment.
        WDLogUtil.d("simplePlugin:enterGame", WDSdk.getInstance().getOnEnterRoleInfo().toString());
    }

    @Override
    public void roleUpLevel() {
        Toast.makeText(WDSdk.getInstance().getActivity(), "roleUpLevel", Toast.LENGTH_SHORT).show();
        // Same pattern with the level-up role info.
        WDLogUtil.d("simplePlugin:roleUpLevel", WDSdk.getInstance().getOnLevelUpRoleInfo().toString());
    }

    @Override
    public void splashLog() {

    }

    @Override
    public void getPermissonLog() {

    }

    @Override
    public void checkGameUpdateLog() {

    }


    @Override
    public void loadGameResLog() {

    }

    @Override
    public void gameServicesLog() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onNewIntent(Intent newIntent) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void showFloat() {
        // The float is attached to whichever activity WDSdk currently holds, and closeFloat below
        // uses the same activity.
        FloatManager.getInstance().showFloat(WDSdk.getInstance().getActivity());
    }

    @Override
    public void closeFloat() {
        FloatManager.getInstance().closeFloat(WDSdk.getInstance().getActivity());
    }

    @Override
    public void onResume() {
        // Calls checkOderIdStatus with no arguments on every resume, so the check runs each time
        // the activity returns to the foreground.
        wapOrderId.checkOderIdStatus();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back key; every other key returns false, so the caller can
        // apply its own handling.
        boolean Flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WDLogUtil.d("onKeyDown()---Key code constant: Back key");
            // When the game does not handle exit itself, the plugin asks the user and ends the
            // process on confirmation.
            if (!WDSdk.getInstance().isCpExitGame()) {
                // 提示用户退出
                AlertDialog.Builder dialog = new AlertDialog.Builder(WDSdk.getInstance().getActivity())
                        .setTitle("退出游戏")
                        .setMessage("您确定要退出游戏么?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The flag is checked again on click because it may change while
                                // the dialog is open. If the game has taken over exit by then, an
                                // EXITGAME result is sent instead of killing the process.
                                if (!WDSdk.getInstance().isCpExitGame()) {
                                    // killProcess followed by System.exit ends the app without any
                                    // callback to the game.
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(0);
                                } else {
                                    JSONObject jb = new JSONObject();
                                    try {
                                        if (WDSdk.getInstance().getUserData() != null) {
                                            jb.put("uid", WDSdk.getInstance().getUserData().getUid());
                                            jb.put("account", WDSdk.getInstance().getUserData().getPassport());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.EXITGAME, jb);
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                dialog.show();
            } else {

                // When the game handles exit, no dialog appears; only the EXITGAME result is sent,
                // carrying uid and account when a user exists.
                JSONObject jb = new JSONObject();
                try {
                    if (WDSdk.getInstance().getUserData() != null) {
                        jb.put("uid", WDSdk.getInstance().getUserData().getUid());
                        jb.put("account", WDSdk.getInstance().getUserData().getPassport());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.EXITGAME, jb);
            }
            // Set in both branches, so the back key is reported as handled whether a dialog was
            // shown or a result was sent.
            Flag = true;
        }
        return Flag;

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void googlePay(AppCompatActivity appCompatActivity, String orderId) {

    }

    @Override
    public void wapPay(AppCompatActivity appCompatActivity, String orderId) {

    }

    @Override
    public void FBGameInvite(String ApplinkUrl, String PreviewImageUrl, FacebookInterface.OnFacebookGameInviteListener GameInviteListener) {
        // Facebook invite and share are passed unchanged, listeners included, to simpleLoginAct.
        simpleLoginAct.getInstance().FBGameInvite(ApplinkUrl, PreviewImageUrl, GameInviteListener);
    }

    @Override
    public void FBGameShare(String Type, String Url, String ImageUrl, FacebookInterface.OnFacebookGameShareListener GameShareListener) {
        simpleLoginAct.getInstance().FBGameShare(Type, Url, ImageUrl, GameShareListener);
    }

    @Override
    public void FBGameLogin() {

    }

    @Override
    public void FBGameBind() {

    }

    @Override
    public void requestOpenPermissions(int requestCode) {
        // The dialog title is the app name, and the text asks for permission to write to external
        // storage.
        String rationale_title = CommonUtils.getAppname(WDSdk.getInstance().getActivity());
        String rationale = "需要获取写入外部存储的权限,以保证应用和服务的正常运行";
        String okStr = "开始设置";
        String cancelStr = "取消";
        // Declining finishes the activity and kills the process, so this path never returns to the
        // game.
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WDSdk.getInstance().getActivity().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        };
        // requestCode goes to AppSettingsDialog; the positive button gets no listener here, so
        // what it does is up to AppSettingsDialog.
        new AppSettingsDialog.Builder(WDSdk.getInstance().getActivity(), rationale)
                .setTitle(rationale_title)
                .setPositiveButton(okStr)
                .setNegativeButton(cancelStr, negativeListener)
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    @Override
    public void facebookActivityCenter() {

    }
}
