/*
 * Parses a text string into a JSON object and exposes its fields through getters for role,
 * verification, payment and share data. Each getter reads one fixed key through JsonUtil, so the
 * result for a missing key or a wrong type depends on JsonUtil.GetString and GetLong. Invalid
 * input does not throw: the object is left empty, so every getter finds its key absent.
 */
package com.pellalix.channel;

import android.util.Log;

import com.pellalix.android.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewUserInfo {
    
    /**
     * Never null after construction, because both the success path and the parse-error path assign
     * it.
     */
    private JSONObject json;

    public NewUserInfo(String strInfo) {
        try {
            json = new JSONObject(strInfo);
        } catch (JSONException e) {
            // A malformed string such as "{role_id:" leaves an empty object and logs the parser's
            // message.
            json = new JSONObject();
            Log.e("NewUserInfo", e.getMessage());
        }
    }

    public String getZoneId() {
        return JsonUtil.GetString(json, "role_zoneId");
    }

    public String getZoneName() {
        return JsonUtil.GetString(json, "role_zoneName");
    }

    public String getRoleId() {
        return JsonUtil.GetString(json, "role_id");
    }

    public String getRoleName() {
        return JsonUtil.GetString(json, "role_name");
    }

    public String getRoleUserId() {
        return JsonUtil.GetString(json, "role_userId");
    }

    public String getRoleUserName() {
        return JsonUtil.GetString(json, "role_userName");
    }

    public String getRoleLevel() {
        return JsonUtil.GetString(json, "role_level");
    }

    public String getRoleCurrency() {
        return JsonUtil.GetString(json, "role_currency");
    }

    public String getRoleDiamond() {
        return JsonUtil.GetString(json, "role_diamond");
    }

    public String getRoleVip() {
        return JsonUtil.GetString(json, "role_vip");
    }

    public String getRoleGuildName() {
        return JsonUtil.GetString(json, "role_guildName");
    }

    /**
     * The only getter that does not return text: the creation time is read as a long.
     */
    public long getRoleCreatTime() {
        return JsonUtil.GetLong(json, "role_createTime");
    }

    public String getVerifyUrl() {
        return JsonUtil.GetString(json, "verify_url");
    }

    public String getVerifyTimestamp() {
        return JsonUtil.GetString(json, "verify_timestamp");
    }

    public String getVerifyToken() {
        return JsonUtil.GetString(json, "verify_token");
    }
    
    public String getVerifyUnityDevice() {
        return JsonUtil.GetString(json, "verify_unityDevice");
    }
    
    public String getPayOrderId() {
        return JsonUtil.GetString(json, "pay_orderId");
    }

    public String getPayProductId() {
        return JsonUtil.GetString(json, "pay_productId");
    }

    public String getPayAmount() {
        return JsonUtil.GetString(json, "pay_amount");
    }

    public String getPayDiamond() {
        // Reads the key pay_gold; no getter reads a pay_diamond key.
        return JsonUtil.GetString(json, "pay_gold");
    }    

    public String getFacebookTitle() {
        return JsonUtil.GetString(json, "facebook_title");
    }

    public String getFacebookDes() {
        return JsonUtil.GetString(json, "facebook_des");
    }    

    public String getFacebookImgUrl() {
        return JsonUtil.GetString(json, "facebook_imageUrl");
    }
    
    public String getFacebookLinkUrl() {
        return JsonUtil.GetString(json, "facebook_linkUrl");
    }
    
    public String getFuncName() {
        return JsonUtil.GetString(json, "funcName");
    }
    
    @Override
    public String toString() {
        // Returns the stored JSON as compact text, or "{}" when parsing failed.
        return json != null ? json.toString() : "";
    }
}
