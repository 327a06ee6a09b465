/*
 * Carries a numeric code, an order id, a notify URL and a nested WxPrepayRspModel, with plain
 * accessors only.
 */
package com.calvoza.speed.model.pay.wxpay;

public class WxServerRspModel {
    private int code;
    private String notifyUrl;
    private String orderId;
    /**
     * Exposed through getWxPrepayRspModel and setWxPrepayRspModel, whose names differ from this
     * field name. Any lookup by field name needs wxPrepayRsp.
     */
    private WxPrepayRspModel wxPrepayRsp;

    public int getCode() {
        return this.code;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public WxPrepayRspModel getWxPrepayRspModel() {
        return this.wxPrepayRsp;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    public void setNotifyUrl(final String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setWxPrepayRspModel(final WxPrepayRspModel wxPrepayRspModel) {
        this.wxPrepayRsp = wxPrepayRspModel;
    }
}
