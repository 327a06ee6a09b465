/*
 * Carries a result code and an order info string. The fields are public as well as having
 * accessors, so code can change them either way.
 */
package com.calvoza.speed.model.pay;

/**
 * 描述：处理支付宝的服务器结果
 */
public class SignAliPayResultModel {
    public int code;
    public String orderInfo;

    public int getCode() {
        return this.code;
    }

    public String getOrderInfo() {
        return this.orderInfo;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    public void setOrderInfo(final String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
