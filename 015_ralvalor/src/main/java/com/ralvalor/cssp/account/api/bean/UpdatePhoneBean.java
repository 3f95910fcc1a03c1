/*
 * Serializable phone change request holding the new phone and its SMS authCode; the phone test
 * sends JSON with exactly these two names.
 */
package com.ralvalor.cssp.account.api.bean;

import java.io.Serializable;

public class UpdatePhoneBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phone;
    private String authCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

}
