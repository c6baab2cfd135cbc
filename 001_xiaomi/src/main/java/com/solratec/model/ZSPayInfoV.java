/*
 * An immutable pair of product id and quantity, which toJson turns into the body that ZSPay posts
 * to the order address.
 */
package com.solratec.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * An order as the platform takes it.
 */
public class ZSPayInfoV {
    private final String productId;
    private final int quantity;

    public ZSPayInfoV(String productId, int quantity) {
        this.productId = productId;
        this.quantity = quantity;
    }

    /**
     * The JSON is built from a HashMap, so the order of the two keys in the output string is not
     * fixed, e.g. {"quantity":2,"productId":"gem_60"}.
     */
    public String toJson() {
        Map<String, Object> order = new HashMap<>();
        order.put("productId", productId);
        order.put("quantity", quantity);
        return new JSONObject(order).toString();
    }
}
