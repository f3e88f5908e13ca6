/*
 * Holds a share event's texts, links, image addresses, date window, shared flag and gift code as
 * string fields, each paired with a getter and setter that pass the value in or out unchanged.
 * Nothing here parses, validates or defaults a value, so every field is null until set and the
 * dates and flag are left for callers to interpret.
 */
package com.fennerix.proxy.framework.bean;

public class FbShareData {

    private static final String TAG = "FbShareData";
    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;
    /**
     * share_title : 标题
     */
    private String share_title;

    /**
     * share_subhead : 副标题
     */
    private String share_subhead;
    /**
     * email_title : 邮件标题
     */
    private String email_title;
    /**
     * share_link :要分享的链接
     */
    private String share_link;
    /**
     * share_describe : 分享文案
     */
    private String share_describe;
    /**
     * email_describe : 领取礼包邮件提示文案
     */
    public String email_describe;
    /**
     * event_describe:活动文案
     */
    public String event_describe;
    /**
     * background_img：分享图（无文案）-图片链接
     */
    public String background_img;
    /**
     * share_start_time : 活动开始日期
     */
    public String share_start_time;
    /**
     * share_end_time : 活动结束时间
     */
    public String share_end_time;
    /**
     * has_share : 0为没有分享过  1为已经分享
     */
    public String has_share;

    /**
     * gift_code : 礼包码
     */
    public String gift_code;

    /**
     * Public like the fields above it, so it can be assigned directly as well as through
     * setShare_img, and it starts as null.
     */
    public String share_img;

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    /**
     * Start and end dates are kept as unparsed strings; any date comparison must parse them in
     * whatever format the source supplies, and a null means the setter was never called.
     */
    public String getShare_start_time() {
        return share_start_time;
    }

    public void setShare_start_time(String share_start_time) {
        this.share_start_time = share_start_time;
    }

    public String getShare_end_time() {
        return share_end_time;
    }

    public void setShare_end_time(String share_end_time) {
        this.share_end_time = share_end_time;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_subhead() {
        return share_subhead;
    }

    public void setShare_subhead(String share_subhead) {
        this.share_subhead = share_subhead;
    }

    public String getEmail_title() {
        return email_title;
    }

    public void setEmail_title(String email_title) {
        this.email_title = email_title;
    }

    /**
     * The link is returned as stored; no URL format is checked, so a null or malformed link
     * reaches whatever uses it.
     */
    public String getShare_link() {
        return share_link;
    }

    public void setShare_link(String share_link) {
        this.share_link = share_link;
    }

    public String getShare_describe() {
        return share_describe;
    }

    public void setShare_describe(String share_describe) {
        this.share_describe = share_describe;
    }

    public String getEmail_describe() {
        return email_describe;
    }

    public void setEmail_describe(String email_describe) {
        this.email_describe = email_describe;
    }

    public String getEvent_describe() {
        return event_describe;
    }

    public void setEvent_describe(String event_describe) {
        this.event_describe = event_describe;
    }

    /**
     * Returns the raw share flag text, which is null until set, so a null check is needed before
     * comparing it with the documented values.
     */
    public String getHas_share() {
        return has_share;
    }

    public void setHas_share(String has_share) {
        this.has_share = has_share;
    }

    /**
     * Returns the stored gift code unchanged, or null if none has been assigned.
     */
    public String getGift_code() {
        return gift_code;
    }

    public void setGift_code(String gift_code) {
        this.gift_code = gift_code;
    }
}
