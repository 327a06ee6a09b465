/*
 * Wraps a numeric code and a ChargeConfigResultModel. cfg stays null until set, so callers need to
 * check it before reading the product list.
 */
package com.calvoza.speed.model.pay;

public class GetChargeConfigResponse {
    private ChargeConfigResultModel cfg;
    private int code;

    public ChargeConfigResultModel getCfg() {
        return this.cfg;
    }

    public int getCode() {
        return this.code;
    }

    public void setCfg(final ChargeConfigResultModel cfg) {
        this.cfg = cfg;
    }

    public void setCode(final int code) {
        this.code = code;
    }
}
