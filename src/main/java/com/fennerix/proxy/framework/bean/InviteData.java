/*
 * Carries the settings of an invite-friends reward event as fields, each with a getter and setter
 * pair: display texts, newcomer and invitation codes, invite counts and limit, gift details, an
 * event window and reward email text. Values are stored exactly as given, with no parsing or
 * validation. Some string fields start as empty strings and others as null, so what a getter
 * returns for an unset field depends on that field's initializer, which must be checked before
 * relying on a non-null value.
 */
package com.fennerix.proxy.framework.bean;

public class InviteData {


    private static final String TAG = "InviteData";
    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only int field in the class; it is 0 until setHas_get is called, unlike the string
     * fields.
     */
    private int has_get;

    /**
     * img_thumb : 埋点图片
     */
    private String img_thumb = "";
    /**
     * title : 庆祝玩家登录送福币
     */
    private String invite_title = "";
    /**
     * description : 邀请码（登录后使用）
     */
    private String invite_description = "";

    /**
     * The newcomer and invitation codes start as null, so their getters return null rather than an
     * empty string until set.
     */
    private String newcomer_code;

    private String invitation_code;

    /**
     * Both invite counts are held as text; nothing here keeps invite_count within invite_countAll
     * or max_invite, so callers must parse and compare them.
     */
    private String invite_countAll;

    private String invite_count;

    public int getHas_get() {
        return has_get;
    }

    public void setHas_get(int has_get) {
        this.has_get = has_get;
    }

    public String getNewcomer_code() {
        return newcomer_code;
    }

    public void setNewcomer_code(String newcomer_code) {
        this.newcomer_code = newcomer_code;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getInvite_countAll() {
        return invite_countAll;
    }

    public void setInvite_countAll(String invite_countAll) {
        this.invite_countAll = invite_countAll;
    }

    public String getInvite_count() {
        return invite_count;
    }

    public void setInvite_count(String invite_count) {
        this.invite_count = invite_count;
    }

    /**
     * Reads gift_content, which is declared further down; field order in Java does not affect this
     * access, and the value is null until set.
     */
    public String getGift_content() {
        return gift_content;
    }

    public void setGift_content(String gift_content) {
        this.gift_content = gift_content;
    }
    /**
     *  gift_content : 福币1000个
     */
    private String gift_content;
    /**
     * gift_id : 礼包ID
     */
    private String gift_id;
    /**
     * gift_desc_one : 登录并领取新手礼包
     */
    private String gift_desc_one = "";
    /**
     * gift_desc_two : 好友登录即得福币
     */
    private String gift_desc_two = "";
    /**
     * max_invite : 邀请好友上限 例10（若玩家邀请10人，那么第11人开始不能领福币）
     */
    private String max_invite = "";
    /**
     * start_time : 开始时间
     */
    private String start_time = "";
    /**
     * end_time : 结束时间
     */
    private String end_time = "";

    /**
     * email_title : 收奖邮件标题
     */
    private String email_title;
    /**
     * email_describe: 收奖邮件内容
     */
    public String email_describe;


    /**
     * Starts as an empty string, so getNewcomerPackage returns null only if null was passed to the
     * setter.
     */
    private String newcomerPackage = "";

    public String getEmail_title() {
        return email_title;
    }

    public void setEmail_title(String email_title) {
        this.email_title = email_title;
    }

    public String getEmail_describe() {
        return email_describe;
    }

    public void setEmail_describe(String email_describe) {
        this.email_describe = email_describe;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getImg_thumb() {
        return img_thumb;
    }

    public void setImg_thumb(String img_thumb) {
        this.img_thumb = img_thumb;
    }


    public String getInvite_title() {
        return invite_title;
    }

    public void setInvite_title(String invite_title) {
        this.invite_title = invite_title;
    }

    public String getInvite_description() {
        return invite_description;
    }

    public void setInvite_description(String invite_description) {
        this.invite_description = invite_description;
    }

    public String getGift_desc_one() {
        return gift_desc_one;
    }

    public void setGift_desc_one(String gift_desc_one) {
        this.gift_desc_one = gift_desc_one;
    }

    public String getGift_desc_two() {
        return gift_desc_two;
    }

    public void setGift_desc_two(String gift_desc_two) {
        this.gift_desc_two = gift_desc_two;
    }

    /**
     * Returns the limit as unparsed text that defaults to an empty string; code that treats it as
     * a number must handle that empty default before parsing.
     */
    public String getMax_invite() {
        return max_invite;
    }

    public void setMax_invite(String max_invite) {
        this.max_invite = max_invite;
    }

    /**
     * Start and end times default to empty strings and are returned unparsed, so an empty value
     * can simply mean the setter was never called.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getNewcomerPackage() {
        return newcomerPackage;
    }

    public void setNewcomerPackage(String newcomerPackage) {
        this.newcomerPackage = newcomerPackage;
    }
}
