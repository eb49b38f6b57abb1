/*
 * Bean that carries only the order id of a payment; it stays null until set.
 */
package com.cs.csgamesdk.entity;

/**
 * 支付结果
 */
public class PayResponse {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

