/*
 * Holds a signed-in user's profile fields with getters and setters, formats the VIP expiry, and
 * decides whether a login is needed. Expiry values are Unix times in seconds, compared against the
 * millisecond clock divided by 1000.
 */
package com.calvoza.speed.shared;

import android.text.TextUtils;

import app.core.AppConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

import model.BaseModel;

import vpn.UserPb;

import app.util.TimeProvider;

public class LoginedUserModel extends BaseModel {
    private String devKey;

    private String nickname;
    private String headimgurl;
    /**
     * Expiry as a Unix time in seconds. getExpireStr compares it with the clock divided by 1000.
     */
    private long vipExpire;
    private int vipType;
    private long created;
    private String cliip;
    private String wxopenid;

    private long Update;
    private int userStatus;

    /**
     * Rounds half up to one decimal place: for example, 1.6666 becomes 1.7 and 1.25 becomes 1.3.
     */
    private double getSize(double val){
        BigDecimal result = new BigDecimal(val);
        //保留小数点后1位，四舍五入法
        return result.setScale(1, RoundingMode.HALF_UP).doubleValue();
    }
    /**
     * Formats the gap between now and the expiry: under 60 s as seconds, under an hour as minutes
     * to one decimal, under a day as whole hours, and otherwise as whole days. Example: a gap of
     * 90 gives "1.5m", 7200 gives "2h" and 200000 gives "2 day".
     */
    public String getExpireStr() {
        long timeExpire = vipExpire;
        long nowtime = TimeProvider.getInstance().currentTimeMillis();

        // abs makes a past expiry print the same as one the same distance ahead.
        long remain = Math.abs(nowtime / 1000 - timeExpire);
        if (remain < 60) return remain + "s";

        if (remain < 3600) return getSize(remain * 1f / 60) + "m";

        if (remain >= 3600 && remain < 86400) return remain / 60 / 60 + "h";

        return remain / 60 / 60 / 24 + " day";
    }

    /**
     * Takes seconds, multiplies them by 1000 for Date, and formats in the device's default time
     * zone. A null input gives an empty string.
     */
    public String getExpireTime(Long time) {
        if(time != null) {
            Date date = new Date(time * 1000); // java 日期格式日志类时间戳10位需要*1000
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 格式化输出
            return sdf2.format(date);
        }
        else{
            return "";
        }
    }

    public static LoginedUserModel toUserByPb(UserPb upb) {
        // conversion is not available; always throws NullPointerException
        new LoginedUserModel();
        throw null;
    }

    public LoginedUserModel(){

    }

    public String getCliip() {
        return cliip;
    }

    public long getCreated() {
        return created;
    }

    public String getDevKey() {
        return devKey;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public long getUpdate() {
        return Update;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public long getVipExpire() {
        return vipExpire;
    }

    public int getVipType() {
        return vipType;
    }

    public String getWxopenid() {
        return wxopenid;
    }

    public void setCliip(String cliip) {
        this.cliip = cliip;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUpdate(long update) {
        Update = update;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public void setVipExpire(long vipExpire) {
        this.vipExpire = vipExpire;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setWxopenid(String wxopenid) {
        this.wxopenid = wxopenid;
    }


    /**
     * A kIsLogout flag of 0, which is also the default when unset, always means a login is needed.
     * Otherwise the user counts as logged in when the inherited getMobile is nonzero or wxopenid
     * is non-empty.
     */
    public boolean isNeedLogin() {
        int logoutflag = AppConfig.getInstance().getInt("kIsLogout", 0);
        if(logoutflag == 0) return true;

        if(getMobile() != 0){
            return false;
        }
        if(!TextUtils.isEmpty(getWxopenid())) return false;

        return true;
    }


}
