/*
 * Holds two strings that Jackson reads and writes under the upper-case JSON keys CKMS and KDC,
 * plus an sdkName, on top of whatever TAppSdkAuthInfo carries; TAppInfoBean keeps a list of these
 * beans.
 */
package com.ralvalor.cssp.open.system.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * <p>
 * 服务器授权表
 * </p>
 *
 */
public class AuthServerBean extends TAppSdkAuthInfo {

    private static final long serialVersionUID = 8308028719720532436L;

    @JsonProperty("CKMS")
    private String ckms;
    @JsonProperty("KDC")
    private String kdc;
    /**
     * Has no annotation, so Jackson uses the property name sdkName taken from its getter and
     * setter.
     */
    private String sdkName;

    public String getSdkName() {
        return sdkName;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public String getCkms() {
        return ckms;
    }

    public void setCkms(String ckms) {
        this.ckms = ckms;
    }

    public String getKdc() {
        return kdc;
    }

    public void setKdc(String kdc) {
        this.kdc = kdc;
    }
}
