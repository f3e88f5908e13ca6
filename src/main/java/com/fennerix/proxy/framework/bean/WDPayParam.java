/*
 * Carries a purchase request as plain settable fields, each starting as "" except roleLevel at "0"
 * and price at 0. It turns them into the JSON handed to a wallet app, or into a short log line.
 * toJsonString writes most fields but leaves out payNotifyUrl, vip, payMonthCard and gameKey;
 * toString names only nine of them.
 */
package com.fennerix.proxy.framework.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's purchase request; the SDK fills in order id, uid, pay way and channel.
 */
public class WDPayParam {
    private String cpBill = "";
    private String extension = "";
    private String orderID = "";
    private String payNotifyUrl = "";
    private String productId = "";
    private String productName = "";
    private String productDesc = "";
    /**
     * A float; written to JSON widened to double, so 0.99f appears as 0.9900000095367432.
     */
    private float price;
    private String roleId = "";
    private String roleName = "";
    /**
     * The level is a string defaulting to "0", not an int.
     */
    private String roleLevel = "0";
    private String vip = "";
    private String serverId = "";
    private String serverName = "";
    private String uid = "";
    private String payWay = "";
    private String payChannel = "";
    private String payMonthCard = "";
    private String gameId = "";
    private String gameKey = "";
    private String orientation = "";

    public WDPayParam() {
    }

    public String getCpBill() { return cpBill; }
    public void setCpBill(String cpBill) { this.cpBill = cpBill; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public String getPayNotifyUrl() { return payNotifyUrl; }
    public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getPayWay() { return payWay; }
    public void setPayWay(String payWay) { this.payWay = payWay; }
    public String getPayChannel() { return payChannel; }
    public void setPayChannel(String payChannel) { this.payChannel = payChannel; }
    public String getPayMonthCard() { return payMonthCard; }
    public void setPayMonthCard(String payMonthCard) { this.payMonthCard = payMonthCard; }
    public String getGameId() { return gameId; }
    public void setGameId(String gameId) { this.gameId = gameId; }
    public String getGameKey() { return gameKey; }
    public void setGameKey(String gameKey) { this.gameKey = gameKey; }
    public String getOrientation() { return orientation; }
    public void setOrientation(String orientation) { this.orientation = orientation; }

    /**
     * The pay info handed to a wallet app.
     */
    public String toJsonString() {
        // Keys match the field names, e.g. orderID keeps its capital letters.
        JSONObject obj = new JSONObject();
        try {
            // A field set to null is left out, since JSONObject.put with a null value removes the
            // key.
            obj.put("cpBill", cpBill);
            obj.put("extension", extension);
            obj.put("orderID", orderID);
            obj.put("productId", productId);
            obj.put("productName", productName);
            obj.put("productDesc", productDesc);
            // A NaN or infinite price makes put throw; the catch then returns only the keys put
            // before it, cpBill through productDesc.
            obj.put("price", price);
            obj.put("roleId", roleId);
            obj.put("roleName", roleName);
            obj.put("roleLevel", roleLevel);
            obj.put("serverId", serverId);
            obj.put("serverName", serverName);
            obj.put("uid", uid);
            obj.put("payWay", payWay);
            obj.put("payChannel", payChannel);
            obj.put("gameId", gameId);
            obj.put("orientation", orientation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Never throws and never returns null; at worst some keys are missing.
        return obj.toString();
    }

    @Override
    public String toString() {
        // A log line only; extension, productDesc, roleLevel, serverName, payWay, payChannel,
        // gameId, gameKey and the other fields not named here are left out.
        return "productId=" + productId + ", productName=" + productName + ", price=" + price
                + ", cpBill=" + cpBill + ", orderID=" + orderID + ", serverId=" + serverId
                + ", roleId=" + roleId + ", roleName=" + roleName + ", uid=" + uid;
    }
}
