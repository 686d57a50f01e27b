package com.meldatec.baselibrary.http.entity;

import org.json.JSONObject;

/**
 * The platform's order: its number, and whether the channel takes the payment.
 */
public class PayCreateEntity {
    private final String orderNo;
    private final boolean channelPay;

    public PayCreateEntity(JSONObject data) {
        orderNo = data.optString("order_no");
        channelPay = data.optBoolean("channel_pay");
    }

    public String getOrderNo() {
        return orderNo;
    }

    public boolean isChannelPay() {
        return channelPay;
    }
}
