/*
 * A holder for ISdkLoginListener, filled field by field and checked nowhere. An unset errorCode
 * reads 0, the success value, so a failure must set its code.
 */
package com.meldatec.baselibrary.entity;

/**
 * Login result: error code 0 is success, with the platform's user id and token.
 */
public class SdkLoginResult {
    private int errorCode;
    private String errorMesage;
    private String userId;
    private String token;
    /**
     * Certification and birthday have setters but no getters in this class, so a listener can't
     * read them through it.
     */
    private boolean userCertification;
    private String userBirthday;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserCertification(boolean userCertification) {
        this.userCertification = userCertification;
    }

    public void setUserBirthday(String userBirthday) {
        this.userBirthday = userBirthday;
    }
}
