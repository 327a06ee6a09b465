/*
 * Holds the fields of a prepay order as Gson reads them from JSON, with each field name matching
 * its key. Only getters exist, so the values come from parsing alone.
 */
package com.calvoza.speed.model.pay.wxpay;

import com.google.gson.annotations.SerializedName;

/**
 * The prepay order that a WeChat PayReq is built from.
 */
public class WxPrepayRspModel {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * "package" is a Java keyword, so the field is named package_ and SerializedName maps it to
     * the JSON key.
     */
    @SerializedName("package")
    private String package_;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return this.appid;
    }

    public String getPartnerid() {
        return this.partnerid;
    }

    public String getPrepayid() {
        return this.prepayid;
    }

    public String getPackage_() {
        return this.package_;
    }

    public String getNoncestr() {
        return this.noncestr;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getSign() {
        return this.sign;
    }
}
