/*
 * Methods a web payment page can call from JavaScript, each marked with JavascriptInterface.
 * payFail toasts and passes a state -1 result to the game's result callback, while backGame and
 * errorBackGame close the payment page. payOrderInfo logs and toasts an order id, then saves it
 * under the page's time so wapOrderId can check the order later.
 */
package com.fennerix.proxy.framework.recharge.wap;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.fennerix.proxy.framework.callback.WDResultCallback;
import com.fennerix.proxy.framework.util.ProgressBarUtil;
import com.fennerix.proxy.openapi.WDSdk;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayJsplugin {

    private final static String TAG = PayJsplugin.class.getSimpleName();

    public final static String ANDROIDJSPLUG = "androidPayJSPlug";

    @JavascriptInterface
    public void paySuccess(String Info) {
        JSONObject payResultDataJson = new JSONObject();
    }

    @JavascriptInterface
    public void payFail() {
        JSONObject payfailResult = new JSONObject();
        try {
            // The failure payload always has state -1, an empty data object and a fixed message;
            // the catch only logs the error.
            payfailResult.put("state", -1);
            payfailResult.put("data", new JSONObject());
            payfailResult.put("error_msg", "支付失败");
        } catch (JSONException e) {
            e.printStackTrace();

        }

        Toast.makeText(WDSdk.getInstance().getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
        WDSdk.getInstance().getResultCallback().onResult(WDResultCallback.CODE_PAY_FAILURE, payfailResult);
    }

    /**
     * 返回游戏
     */
    @JavascriptInterface
    public void backGame() {
        // The page instance may already be gone, so dismiss runs only when one exists; otherwise
        // the call does nothing.
        if (wapPaymentActivity.getInstance() != null)
            wapPaymentActivity.getInstance().dismiss();
    }

    /**
     * 错误信息返回游戏
     */
    @JavascriptInterface
    public void errorBackGame() {

        // The progress bar is hidden before the page closes, and also when no page is open.
        ProgressBarUtil.hideProgressBar(WDSdk.getInstance().getActivity());

        if (wapPaymentActivity.getInstance() != null)
            wapPaymentActivity.getInstance().dismiss();
    }


    @JavascriptInterface
    public void payOrderInfo(String info) {
        WDLogUtil.d(info);
        Toast.makeText(WDSdk.getInstance().getActivity(),info,Toast.LENGTH_SHORT).show();
        // The page's order id, kept under this payment page's time for the status check on resume.
        wapOrderId.addOrderId(WDSdk.getInstance().getActivity(), wapPaymentActivity.getInstance().getWapPayTime(), info);
    }

}
