/*
 * Implements the pay plugin by placing every pay request behind dialogs shown on the SDK's current
 * activity. pay reads the role info stored for entering the game. It warns when that info is
 * missing or when the two notify URLs conflict, and otherwise shows the order for confirmation.
 * From the confirmation, the order goes either to simpleLoginAct.pay or to paySimulatoin.
 * paySimulatoin reports success or failure straight to the SDK result callback, and no payment
 * takes place.
 */
package com.fennerix.proxy.simpleAct.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fennerix.proxy.framework.bean.WDPayParam;
import com.fennerix.proxy.framework.bean.WDRoleParam;
import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.plugin.IPayPlugin;
import com.fennerix.proxy.framework.util.StringUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.proxy.simpleAct.simpleLoginAct;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class simplePayPlugin implements IPayPlugin {
    /**
     * The context is ignored, and the class has no fields, so every call reads what it needs
     * through WDSdk.
     */
    public simplePayPlugin(Context mContext) {

    }

    @Override
    public void pay(final WDPayParam param) {
        // A null value stops the flow at a warning dialog, so no order is placed until
        // entered-role info exists.
        WDRoleParam roleParam = WDSdk.getInstance().getOnEnterRoleInfo();
        if (roleParam == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
            builder.setTitle("角色收集接口漏了！");
            builder.setMessage("角色收集接口没有接入，请认真检查接口createRole\n" +
                    "enterGame\n" +
                    "roleUpLevel");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        } else if (roleParam != null && !roleParam.getPayNotifyUrl().equals("") && !param.getPayNotifyUrl().equals("") && !roleParam.getPayNotifyUrl().equals(param.getPayNotifyUrl())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
            builder.setTitle("支付回调地址不一致，请检查，不需要请不要填写！");
            String messageStr = "角色收集接口支付回调地址：" + roleParam.getPayNotifyUrl() + "\n" +
                    "应用支付接口地址：" + param.getPayNotifyUrl();
            builder.setMessage(messageStr);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
            builder.setTitle("请查看充值信息是否正确");
            // Shows the whole order through WDPayParam.toString so its values can be checked
            // before paying.
            builder.setMessage(param.toString());
            builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Hands the order to simpleLoginAct for the real flow; the log line runs only
                    // after that hand-off returns.
                    simpleLoginAct.getInstance().pay(param);
                    WDLogUtil.d("simplePlugin:pay", param.toString());
                }
            });
            builder.setNegativeButton("取消充值", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setNeutralButton("客户端模拟充值流程", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Opens a second dialog instead of paying, so the client-side result callback
                    // can be exercised without a charge.
                    paySimulatoin(param);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void wapPay(WDPayParam param) {

    }

    /**
     * Lets the user choose the outcome of a fake payment and delivers it to the SDK result
     * callback with the pay success or pay failure code.
     */
    public void paySimulatoin(final WDPayParam param) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WDSdk.getInstance().getActivity());
        builder.setTitle("请查看模拟充值信息是否正确,只限于客户端回调测试");
        builder.setMessage(param.toString());
        builder.setPositiveButton("充值成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                WDLogUtil.d("simplePlugin:pay", param.toString());
                // The payload carries the order, server and role ids. A JSONException while
                // filling it is only printed, so the callback still fires with whatever keys were
                // added.
                JSONObject jb = new JSONObject();
                try {
                    jb.put("uid", param.getRoleId());
                    jb.put("orderid", param.getOrderID());
                    jb.put("server_id", param.getServerId());
                    jb.put("roleid", param.getRoleId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The SDK's own success report runs before the game's callback is told.
                WDSdk.getInstance().reportPaySuc();
                WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_PAY_SUCCESS, jb);
            }
        });
        builder.setNeutralButton("充值失败", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Failure sends no order details, unlike the success branch.
                WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_PAY_FAILURE, StringUtil.toJSON(""));
            }
        });
        builder.setNegativeButton("取消充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancelling sends no callback at all, so the game hears nothing about this order.
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
