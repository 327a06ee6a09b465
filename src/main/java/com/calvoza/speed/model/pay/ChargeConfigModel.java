/*
 * Bundles three ProductModel offers, named month, year and lifelong by field, together with two
 * integer style flags. The class has only plain accessors. Any of the three products may be null,
 * and the style ints read 0 when unset, with no range check.
 */
package com.calvoza.speed.model.pay;

public class ChargeConfigModel {
    /**
     * Stored as given. Nothing in this class reads it to choose among the three products.
     */
    private int chargeStyle;
    private ProductModel lifeLongModel;
    private ProductModel monModel;
    private int showBillStyle;
    private ProductModel yearModel;

    public int getChargeStyle() {
        return this.chargeStyle;
    }

    public ProductModel getLifeLongModel() {
        return this.lifeLongModel;
    }

    public ProductModel getMonModel() {
        return this.monModel;
    }

    public int getShowBillStyle() {
        return this.showBillStyle;
    }

    public ProductModel getYearModel() {
        return this.yearModel;
    }

    public void setChargeStyle(final int chargeStyle) {
        this.chargeStyle = chargeStyle;
    }

    public void setLifeLongModel(final ProductModel lifeLongModel) {
        this.lifeLongModel = lifeLongModel;
    }

    public void setMonModel(final ProductModel monModel) {
        this.monModel = monModel;
    }

    public void setShowBillStyle(final int showBillStyle) {
        this.showBillStyle = showBillStyle;
    }

    public void setYearModel(final ProductModel yearModel) {
        this.yearModel = yearModel;
    }
}
