/*
 * Immutable pay result delivered to onPayResult listeners; OrderManager sends code 11 with the
 * gateway's error text when no order is created.
 */
package com.dralelin.sdk.base;

/**
 * Pay result: 10 paid, 11 failed, 20 cancelled.
 */
public class AimiPayResult {
    private int errorCode;
    private String msg;

    public AimiPayResult(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }
}
