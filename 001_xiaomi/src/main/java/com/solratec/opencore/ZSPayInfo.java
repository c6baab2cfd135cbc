/*
 * Mutable product id and quantity that the game fills in. ZSPay.transformationChannelPayinfo
 * copies both into the platform form, and unset fields are copied as null and 0.
 */
package com.solratec.opencore;

/**
 * What the game asks to buy.
 */
public class ZSPayInfo {
    private String productId;
    private int quantity;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
