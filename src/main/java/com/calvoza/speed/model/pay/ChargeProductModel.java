/*
 * Describes one purchasable product: an id, a duration with a type code, three integer prices and
 * a selected flag that callers can toggle. The class has only plain accessors, with no price check
 * or unit conversion.
 */
package com.calvoza.speed.model.pay;

public class ChargeProductModel {
    private int duration;
    private int durationtype;
    private int orig_price;//原价
    private int price;//现价
    private String product_id;
    /**
     * A third price, independent of price and orig_price. Nothing here keeps the three prices
     * consistent.
     */
    private int rmbprice;
    /**
     * Mutable through setSelected and false by default. No other field depends on it.
     */
    private boolean selected;

    public int getDuration() {
        return this.duration;
    }

    public int getDurationtype() {
        return this.durationtype;
    }

    public int getOrig_price() {
        return this.orig_price;
    }

    public int getPrice() {
        return this.price;
    }

    public String getProduct_id() {
        return this.product_id;
    }

    public int getRmbprice() {
        return this.rmbprice;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public void setDurationtype(final int durationtype) {
        this.durationtype = durationtype;
    }

    public void setOrig_price(final int orig_price) {
        this.orig_price = orig_price;
    }

    public void setPrice(final int price) {
        this.price = price;
    }

    public void setProduct_id(final String product_id) {
        this.product_id = product_id;
    }

    public void setRmbprice(final int rmbprice) {
        this.rmbprice = rmbprice;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
}
