/*
 * User and lifecycle plugin that forwards most calls one for one to the DKMSDK singleton. DKMSDK
 * therefore sees attachBaseContext, applicationOnCreate, initChannelSDK and the activity callbacks
 * in the order the host makes them. Constructing the plugin already runs DKMSDK's init. Role, log
 * and some lifecycle hooks are empty. requestOpenPermissions is the only method with logic of its
 * own: it builds an AppSettingsDialog from string resources, and cancelling that dialog ends the
 * process.
 */
package com.fennerix.bridge.wd.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.fennerix.bridge.wd.DKMSDK;
import com.fennerix.proxy.framework.global.FacebookInterface;
import com.fennerix.proxy.framework.permission.AppSettingsDialog;
import com.fennerix.proxy.framework.plugin.IUserPlugin;
import com.fennerix.proxy.framework.util.CommonUtils;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.ResourcesUtil;

public class User implements IUserPlugin{

    /**
     * The plugin initialises DKMSDK as soon as it is created, before attachBaseContext or
     * applicationOnCreate can have been forwarded; the context argument is not stored.
     */
    public User(Context context) {
        DKMSDK.getInstance().init();
    }

    @Override
    public void attachBaseContext(Context context) {
        DKMSDK.getInstance().attachBaseContext(context);
    }

    @Override
    public void applicationOnCreate(Context context) {
        DKMSDK.getInstance().applicationOnCreate(context);
    }

    @Override
    public void initChannelSDK() {
        DKMSDK.getInstance().initChannelSDK();
    }

    @Override
    public void gotoBind() {
        DKMSDK.getInstance().gotoBind();
    }

    @Override
    public void login() {
        DKMSDK.getInstance().login();
    }

    @Override
    public void logout() {
        DKMSDK.getInstance().logout();
    }

    @Override
    public void switchAccount() {
        DKMSDK.getInstance().switchAccount();
    }

    /**
     * The role hooks below are empty, so role creation, entering the game and level-ups never
     * reach DKMSDK through this plugin.
     */
    @Override
    public void createRole() {
    }

    @Override
    public void enterGame() {
    }

    @Override
    public void roleUpLevel() {
    }

    /**
     * The startup log hooks are empty as well; calling them has no effect.
     */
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DKMSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onCreate, and onSaveInstanceState below, are not forwarded, unlike the other activity
     * callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        DKMSDK.getInstance().onStart();
    }

    @Override
    public void onPause() {
        DKMSDK.getInstance().onPause();
    }

    @Override
    public void onResume() {
        DKMSDK.getInstance().onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        DKMSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop() {
        DKMSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        DKMSDK.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        DKMSDK.getInstance().onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // DKMSDK's answer is returned unchanged, so DKMSDK alone decides whether the key event
        // counts as handled.
        return DKMSDK.getInstance().onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Ignores both arguments and does nothing.
     */
    @Override
    public void googlePay(AppCompatActivity activity, String strInfo) {

    }

    @Override
    public void wapPay(AppCompatActivity activity, String strInfo) {
        // Both arguments are dropped, and null is passed to DKMSDK as the payment parameters.
        DKMSDK.getInstance().wapPay(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DKMSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void showFloat() {
        DKMSDK.getInstance().showFloat();
    }

    @Override
    public void closeFloat() {
        DKMSDK.getInstance().closeFloat();
    }

    @Override
    public void FBGameInvite(String ApplinkUrl, String PreviewImageUrl, FacebookInterface.OnFacebookGameInviteListener listener) {
        DKMSDK.getInstance().FBGameInvite(ApplinkUrl, PreviewImageUrl, listener);
    }

    @Override
    public void FBGameShare(String Type, String Url, String ImageUrl, FacebookInterface.OnFacebookGameShareListener listener) {
        DKMSDK.getInstance().FBGameShare(Type, Url, ImageUrl, listener);
    }

    @Override
    public void FBGameLogin() {
        DKMSDK.getInstance().FBGameLogin();
    }

    @Override
    public void FBGameBind() {
        DKMSDK.getInstance().FBGameBind();
    }

    @Override
    public void requestOpenPermissions(int requestOpenPermissionsCode) {
        // All four texts are looked up by name in the main activity's string resources; the title
        // is the application name taken from the WDSdk activity.
        String permissionWrite = ResourcesUtil.getStringFormResouse(ResourcesUtil.getMainActivity(),"wd_permission_write_external_storage");
        String rationaleFormat = ResourcesUtil.getStringFormResouse(ResourcesUtil.getMainActivity(),"wd_rationale_format");
        String rationaleTitel=CommonUtils.getAppname(WDSdk.getInstance().getActivity());
        // The app name is followed directly by the filled format. For a format "%s is needed" and
        // permission text "Storage", the rationale reads "<app name>Storage is needed", with no
        // separator.
        String rationale = rationaleTitel +String.format(rationaleFormat,permissionWrite);
        String okStr = ResourcesUtil.getStringFormResouse(ResourcesUtil.getMainActivity(),"wd_permission_button_ok");
        String cancelStr= ResourcesUtil.getStringFormResouse(ResourcesUtil.getMainActivity(),"wd_permission_button_cancel");
        // Cancelling finishes the current activity, then kills this process and exits, so the app
        // cannot go on without the permission.
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WDSdk.getInstance().getActivity().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        };
        // The caller's request code is attached to the dialog; the positive button gets only its
        // label and no listener here.
        AppSettingsDialog dialog = new AppSettingsDialog.Builder(WDSdk.getInstance().getActivity(), rationale)
                .setTitle(rationaleTitel)
                .setPositiveButton(okStr)
                .setNegativeButton(cancelStr,negativeListener).setRequestCode(requestOpenPermissionsCode)
                .build();
        dialog.show();
    }

    @Override
    public void facebookActivityCenter() {
        DKMSDK.getInstance().facebookActivityCenter();
    }


}
