/*
 * Serializable record of one device asset: its identifiers, device details, an account, and the
 * same four ...Sn values that DeviceCertBean carries, but without the certificate bodies. Access
 * is through plain getters and setters with no checks.
 */
package com.ralvalor.cssp.oms.device.bean;

import java.io.Serializable;

public class DeviceInfoBean implements Serializable {
    /**
     * A fixed id keeps serialization from depending on the class's computed shape; fields added
     * later read as null from older streams.
     */
    private static final long serialVersionUID = 1L;

    private String assetIdentify;
    private String cardNo;
    /**
     * assetType and time are boxed, so an unset value is null rather than 0, and unboxing one that
     * was never set throws NullPointerException.
     */
    private Integer assetType;
    private String serialCode;
    private Long time;
    private String imei;
    private String model;
    private String osName;
    private String osVersion;
    private String account;
    /**
     * These four fields have the same names and types as in DeviceCertBean, so their values can be
     * copied between the two beans field by field.
     */
    private String certRsaSigSn;
    private String certRsaEncSn;
    private String certSm2SigSn;
    private String certSm2EncSn;

    public String getAssetIdentify() { return assetIdentify; }
    public void setAssetIdentify(String assetIdentify) { this.assetIdentify = assetIdentify; }
    public String getCardNo() { return cardNo; }
    public void setCardNo(String cardNo) { this.cardNo = cardNo; }
    public Integer getAssetType() { return assetType; }
    public void setAssetType(Integer assetType) { this.assetType = assetType; }
    public String getSerialCode() { return serialCode; }
    public void setSerialCode(String serialCode) { this.serialCode = serialCode; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
    public String getImei() { return imei; }
    public void setImei(String imei) { this.imei = imei; }
    public String getModel() { return model; }
    public void setModel(String model) { this.model = model; }
    public String getOsName() { return osName; }
    public void setOsName(String osName) { this.osName = osName; }
    public String getOsVersion() { return osVersion; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getCertRsaSigSn() { return certRsaSigSn; }
    public void setCertRsaSigSn(String certRsaSigSn) { this.certRsaSigSn = certRsaSigSn; }
    public String getCertRsaEncSn() { return certRsaEncSn; }
    public void setCertRsaEncSn(String certRsaEncSn) { this.certRsaEncSn = certRsaEncSn; }
    public String getCertSm2SigSn() { return certSm2SigSn; }
    public void setCertSm2SigSn(String certSm2SigSn) { this.certSm2SigSn = certSm2SigSn; }
    public String getCertSm2EncSn() { return certSm2EncSn; }
    public void setCertSm2EncSn(String certSm2EncSn) { this.certSm2EncSn = certSm2EncSn; }
}
