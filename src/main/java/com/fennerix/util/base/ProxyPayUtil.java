/*
 * Holds OrderInfo, a mutable record of one order that is filled through its setters. OrderInfo is
 * a static nested class, so it can be created without a ProxyPayUtil instance. Each field keeps
 * Java's default of null or 0 until its setter is called.
 */
package com.fennerix.util.base;

public class ProxyPayUtil {

    /**
     * One order as the platform pay call takes it, filled from a WDPayParam.
     */
    public static class OrderInfo {
        private String orderId;
        private String userId;
        private String goodsId;
        private String goodsName;
        private String goodsDesc;
        /**
         * An int item count; it stays 0 if it is never set.
         */
        private int count;
        /**
         * Held as a float, so a price such as 4.99 is stored as the nearest float value.
         */
        private float price;
        /**
         * Kept apart from orderId; each of the two is set through its own setter.
         */
        private String cpOrderId;
        private String cpExtParam;
        private String cpPayNotifyUrl;
        private String serverId;
        private String serverName;
        private String roleId;
        private String roleName;
        /**
         * The level is an int, while the VIP value is kept as a String.
         */
        private int roleLevel;
        private String roleVip;

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public void setCpOrderId(String cpOrderId) {
            this.cpOrderId = cpOrderId;
        }

        public void setCpExtParam(String cpExtParam) {
            this.cpExtParam = cpExtParam;
        }

        public void setCpPayNotifyUrl(String cpPayNotifyUrl) {
            this.cpPayNotifyUrl = cpPayNotifyUrl;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setRoleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
        }

        public void setRoleVip(String roleVip) {
            this.roleVip = roleVip;
        }
    }
}
