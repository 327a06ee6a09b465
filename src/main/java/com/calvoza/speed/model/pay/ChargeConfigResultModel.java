/*
 * Pairs a charge type with a list of ChargeProductModel entries. This is the object carried as cfg
 * inside GetChargeConfigResponse.
 */
package com.calvoza.speed.model.pay;

import java.util.List;

public class ChargeConfigResultModel {
    /**
     * Both fields are package-private, so other code in this package can set them directly without
     * going through the setters.
     */
    int chargeType;
    List<ChargeProductModel> productList;

    public int getChargeType() {
        return this.chargeType;
    }

    public List<ChargeProductModel> getProductList() {
        return this.productList;
    }

    public void setChargeType(final int chargeType) {
        this.chargeType = chargeType;
    }

    public void setProductList(final List<ChargeProductModel> productList) {
        this.productList = productList;
    }
}
