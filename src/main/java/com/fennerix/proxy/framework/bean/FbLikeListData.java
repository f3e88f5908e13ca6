/*
 * Holds the settings of a like-for-reward offer as string fields, each read and written through a
 * matching getter and setter that do no parsing or checks. Every value, including the point cost
 * and the completion flag, is kept as text, and any field not set stays null.
 */
package com.fennerix.proxy.framework.bean;

public class FbLikeListData {

    private static final String TAG = "FbLikeListData";
    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;
    /**
     * like_target :目标链接
     */
    private String like_target;
    /**
     * like_content : Like us on Facebook按钮文案
     */
    private String like_content;
    /**
     * like_point :兑换所需福币
     */
    private String like_point;
    /**
     * gift_id : 礼包id
     */
    private String gift_id;
    /**
     * email_title : 收奖邮件标题
     */
    private String email_title;
    /**
     * email_content : 收奖邮件内容
     */
    public String email_content;
    /**
     * is_complete : 礼包是否完成（0：未完成  1：完成）
     */
    public String is_complete;

    public String getLike_target() {
        return like_target;
    }

    public void setLike_target(String like_target) {
        this.like_target = like_target;
    }

    public String getLike_content() {
        return like_content;
    }

    public void setLike_content(String like_content) {
        this.like_content = like_content;
    }

    /**
     * Returns the point cost exactly as stored; nothing here turns it into a number, so callers
     * that compare or subtract must convert it themselves and cope with null or non-numeric text.
     */
    public String getLike_point() {
        return like_point;
    }

    public void setLike_point(String like_point) {
        this.like_point = like_point;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getEmail_title() {
        return email_title;
    }

    public void setEmail_title(String email_title) {
        this.email_title = email_title;
    }

    /**
     * email_content and is_complete are public, so they can be assigned directly as well as
     * through their setters; the getters return whatever was last assigned either way.
     */
    public String getEmail_content() {
        return email_content;
    }

    public void setEmail_content(String email_content) {
        this.email_content = email_content;
    }

    /**
     * Returns the raw flag string, or null if it was never set, so compare it as a string after a
     * null check rather than as an int.
     */
    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }
}
