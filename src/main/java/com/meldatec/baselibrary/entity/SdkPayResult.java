/*
 * A plain holder with no checks: an errorCode that is never set reads 0, the paid value, so every
 * failure needs its code set.
 */
package com.meldatec.baselibrary.entity;

/**
 * Pay result: error code 0 is paid.
 */
public class SdkPayResult {
    private int errorCode;
    private String errorMesage;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMesage() {
        return errorMesage;
    }

    public void setErrorMesage(String errorMesage) {
        this.errorMesage = errorMesage;
    }
}
