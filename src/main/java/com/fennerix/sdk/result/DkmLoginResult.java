package com.fennerix.sdk.result;

import org.json.JSONObject;

/**
 * Login result that carries the user info (uid, account, token, review, fb_info) along with the
 * code and message; the user info is null on failure.
 */
public class DkmLoginResult extends DkmBaseResult {

    private JSONObject userInfo;

    public DkmLoginResult(int code, String msg, JSONObject userInfo) {
        super(code, msg);
        // Keeps the reference as given, so later changes to that JSONObject show through
        // getUserInfo.
        this.userInfo = userInfo;
    }

    public JSONObject getUserInfo() {
        return userInfo;
    }
}
