package com.fennerix.proxy.framework.util;

import com.fennerix.proxy.framework.utils.http.IHttpRequestJsonCallBack;
import com.fennerix.sdk.DKMResultCode;
import com.fennerix.util.base.WDLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Iterator;
import java.util.Map;

/**
 * HTTP client for the platform API. A request sends every top-level key of the params as a form
 * field; the JSON reply reaches the callback on the main thread. A network failure or a reply
 * that is not JSON reaches it as {"code":-1002}.
 */
public class AKHttpApi {

    public enum ProxySdkHttpMethod {
        POST, GET
    }

    public AKHttpApi() {
    }

    /**
     * params must not be null. Each value is sent as its String.valueOf text, so a nested object
     * goes as its JSON text and JSONObject.NULL as "null". A cancelled request never reaches cb.
     */
    public void sendForm(ProxySdkHttpMethod method, final String url, JSONObject params, final IHttpRequestJsonCallBack cb) {
        RequestParams rp = new RequestParams(url);
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // With GET xUtils moves body parameters into the query string.
            rp.addBodyParameter(key, String.valueOf(params.opt(key)));
        }
        WDLogUtil.d("request " + url + " " + params);
        // Any method other than POST, including null, is sent as GET.
        x.http().request(method == ProxySdkHttpMethod.POST ? HttpMethod.POST : HttpMethod.GET, rp,
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        WDLogUtil.d("response " + url + " " + result);
                        Object body;
                        try {
                            // Only the first JSON value is read. An empty reply throws here, and a
                            // bare string or number is neither object nor array, so both end as
                            // the error object.
                            body = new JSONTokener(result).nextValue();
                        } catch (JSONException e) {
                            body = null;
                        }
                        if (body instanceof JSONObject) {
                            cb.callBack((JSONObject) body);
                        } else if (body instanceof JSONArray) {
                            // An array reply goes to the JSONArray overload of cb, not the
                            // JSONObject one.
                            cb.callBack((JSONArray) body);
                        } else {
                            cb.callBack(netErrorJson());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // An exception thrown by the callback itself also lands here; it must not
                        // deliver a second result.
                        WDLogUtil.e("request " + url + " failed: " + ex);
                        if (!isOnCallback) {
                            cb.callBack(netErrorJson());
                        }
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /** Puts every field of params into the query string of rp, so rp.toString() is a GET url. */
    public void generateParamsForm(RequestParams rp, ProxySdkHttpMethod method, Map<String, String> headers, JSONObject params) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                rp.addHeader(header.getKey(), header.getValue());
            }
        }
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            rp.addQueryStringParameter(key, String.valueOf(params.opt(key)));
        }
    }

    /**
     * A new object on every call, so a callback that edits it cannot change later error replies.
     * The literal always parses, so the throw is never reached.
     */
    private static JSONObject netErrorJson() {
        try {
            return new JSONObject("{\"code\":-1002}");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text shown for a result code. */
    public static String ErroCodeMsg(int code) {
        // Case labels must be distinct compile-time constants, so DKMResultCode.SUCCESS and
        // ERRORNET can equal no other code listed here. An unlisted code such as 404 falls to the
        // default text with 404 appended.
        switch (code) {
            case 0:
                return "操作失败";
            case DKMResultCode.SUCCESS:
                return "操作成功";
            case DKMResultCode.ERRORNET:
                return "网络错误，请稍后重试";
            case -1003:
                return "数据解析错误";
            case -1008:
                return "Google登录失败";
            case 503:
                return "密码错误";
            case 505:
                return "原密码错误";
            case 507:
                return "邮箱与账号绑定的邮箱不一致";
            case 508:
                return "Facebook登录失败";
            case 509:
                return "用户不存在";
            case 511:
                return "该账号已被使用";
            case 513:
                return "游客账号无法找回密码";
            case 515:
                return "该账号已绑定";
            case 601:
                return "邮件发送失败";
            default:
                return "请求失败，错误码：" + code;
        }
    }
}
