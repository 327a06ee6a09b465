/*
 * Holds one user account's data as plain fields with getters and setters: identity (uid, mobile,
 * wxopenid), profile (nickname, headimgurl), session strings (token, devKey) and VIP state
 * (vipType, vipExpire). There is no validation or derived value. Numeric fields read 0 and strings
 * read null until set.
 */
package com.calvoza.speed.model.login;

public class GreenCurrentDevModel {
    private String devKey;
    private String headimgurl;
    /**
     * Kept as a long, so it holds digits only and reads 0 when never set.
     */
    private long mobile;
    private String nickname;
    private String token;
    private long uid;
    /**
     * Raw value as set; no unit conversion or expiry check is done in this class.
     */
    private long vipExpire;
    /**
     * Plain int with no range check; this class does not interpret it.
     */
    private int vipType;
    private String wxopenid;

    public String getDevKey() {
        return this.devKey;
    }

    public String getHeadimgurl() {
        return this.headimgurl;
    }

    public long getMobile() {
        return this.mobile;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getToken() {
        return this.token;
    }

    public long getUid() {
        return this.uid;
    }

    public long getVipExpire() {
        return this.vipExpire;
    }

    public int getVipType() {
        return this.vipType;
    }

    public String getWxopenid() {
        return this.wxopenid;
    }

    public void setDevKey(final String devKey) {
        this.devKey = devKey;
    }

    public void setHeadimgurl(final String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setMobile(final long mobile) {
        this.mobile = mobile;
    }

    public void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setUid(final long uid) {
        this.uid = uid;
    }

    public void setVipExpire(final long vipExpire) {
        this.vipExpire = vipExpire;
    }

    public void setVipType(final int vipType) {
        this.vipType = vipType;
    }

    public void setWxopenid(final String wxopenid) {
        this.wxopenid = wxopenid;
    }
}
