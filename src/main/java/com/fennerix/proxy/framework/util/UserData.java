/*
 * Holds one account's login details exactly as passed to the constructor, plus review, payment
 * role level, Facebook button, home URL and role level values that are filled in later through
 * setters. toString renders most of them as one line of text.
 */
package com.fennerix.proxy.framework.util;

/**
 * A logged-in or saved account. sessionid is the server token; type is "1" guest, "2" Facebook,
 * "3" account, "6" Google.
 */
public class UserData {
    /**
     * These fields are package-private and have no setters here, so classes in this package may
     * read or change them directly.
     */
    String uid;
    String passport;
    String nickname;
    String password;
    String sessionid;
    String time;
    String email;
    String fb_private;
    String newUser;
    String type;
    String bind_array;
    boolean check;
    /**
     * The int fields stay 0 until their setters run.
     */
    private int review;
    private int wapPayRoleLevel;
    private int fbBut;
    /**
     * Starts as "" rather than null, but setFbHomeUrl may store null.
     */
    private String fbHomeUrl = "";
    private int user_roleLevel;

    /**
     * Stores every argument as given, with no checks, so null values are kept.
     */
    public UserData(String uid, String passport, String nickname, String password, String sessionid, String time,
                    String email, String fb_private, String newUser, String type, String bind_array, boolean check) {
        this.uid = uid;
        this.passport = passport;
        this.nickname = nickname;
        this.password = password;
        this.sessionid = sessionid;
        this.time = time;
        this.email = email;
        this.fb_private = fb_private;
        this.newUser = newUser;
        this.type = type;
        this.bind_array = bind_array;
        this.check = check;
    }

    public String getUid() {
        return uid;
    }

    public String getPassport() {
        return passport;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getFb_private() {
        return fb_private;
    }

    public int getReview() {
        return review;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public int getWapPayRoleLevel() {
        return wapPayRoleLevel;
    }

    public void setWapPayRoleLevel(int wapPayRoleLevel) {
        this.wapPayRoleLevel = wapPayRoleLevel;
    }

    public void setFbBut(int fbBut) {
        this.fbBut = fbBut;
    }

    public String getFbHomeUrl() {
        return fbHomeUrl;
    }

    public void setFbHomeUrl(String fbHomeUrl) {
        this.fbHomeUrl = fbHomeUrl;
    }

    public int getUser_roleLevel() {
        return user_roleLevel;
    }

    public void setUser_roleLevel(int user_roleLevel) {
        this.user_roleLevel = user_roleLevel;
    }

    @Override
    public String toString() {
        // sessionid is printed under the label token; password, time, fb_private, fbHomeUrl and
        // check are left out.
        return "UserData{uid=" + uid + ", passport=" + passport + ", nickname=" + nickname
                + ", token=" + sessionid + ", email=" + email + ", newUser=" + newUser + ", type=" + type
                + ", bind_array=" + bind_array + ", review=" + review + ", fbBut=" + fbBut
                + ", wapPayRoleLevel=" + wapPayRoleLevel + ", user_roleLevel=" + user_roleLevel + "}";
    }
}
