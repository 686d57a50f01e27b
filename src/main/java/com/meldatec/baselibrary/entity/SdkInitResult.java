package com.meldatec.baselibrary.entity;

/**
 * The channel's or the platform's init result: error code 0 is success.
 */
public class SdkInitResult {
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
