/*
 * Serializable status record for one card: its number, activation status, the bound phone's IMEI,
 * four certificate serial numbers (RSA and SM2, each for signing and encryption), version strings,
 * and loose maps for the card's bound mobile device and the device's bound card. Every accessor
 * except getFirmwareVersion passes its field through unchanged. That getter URL-decodes the stored
 * text as UTF-8 and drops tab characters on the way out, while the setter keeps the raw text.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 资产状态
 */
public class AssetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 卡号
	 */
	private String cardNo;

    /**
     * 激活状态
     */
    private Integer activateStatus;

    /**
     * 手机IMEI码
     */
    private String imei;

    /**
     *     卡RSA签名证书序列号
     */
    private String rsaSignSn;

    /**
     *     卡RSA加密证书序列号
     */
    private String rsaEncSn;

    /**
     *     卡SM2签名证书序列号
     */
    private String sm2SignSn;

    /**
     *     卡SM2加密证书序列号
     */
    private String sm2EncSn;

    /**
     * 卡绑定的移动设备信息
     */
    private Map<String, Object> mobileAsset;

    /**
     * 移动设备绑定的卡信息
     */
    private Map<String, Object> cardAsset;

    /**
     * COS版本
     */
    private String cos;

    /**
     * 固件版本
     */
    private String firmwareVersion;

    /**
     * 初始化脚本版本
     */
    private String initScript;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

    public Integer getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(Integer activateStatus) {
        this.activateStatus = activateStatus;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getRsaSignSn() {
        return rsaSignSn;
    }

    public void setRsaSignSn(String rsaSignSn) {
        this.rsaSignSn = rsaSignSn;
    }

    public String getRsaEncSn() {
        return rsaEncSn;
    }

    public void setRsaEncSn(String rsaEncSn) {
        this.rsaEncSn = rsaEncSn;
    }

    public String getSm2SignSn() {
        return sm2SignSn;
    }

    public void setSm2SignSn(String sm2SignSn) {
        this.sm2SignSn = sm2SignSn;
    }

    public String getSm2EncSn() {
        return sm2EncSn;
    }

    public void setSm2EncSn(String sm2EncSn) {
        this.sm2EncSn = sm2EncSn;
    }

    /**
     * Both map getters hand back the stored reference, so edits a caller makes show up in this
     * object.
     */
    public Map<String, Object> getMobileAsset() {
        return mobileAsset;
    }

    public void setMobileAsset(Map<String, Object> mobileAsset) {
        this.mobileAsset = mobileAsset;
    }

    public Map<String, Object> getCardAsset() {
        return cardAsset;
    }

    public void setCardAsset(Map<String, Object> cardAsset) {
        this.cardAsset = cardAsset;
    }

    public String getCos() {
        return cos;
    }

    public void setCos(String cos) {
        this.cos = cos;
    }

    /**
     * Null, empty and whitespace-only values skip decoding and come back as stored. Otherwise '+'
     * turns into a space, %xx escapes are read as UTF-8 bytes, and then tabs are removed:
     * 'V1.0%092' decodes to 'V1.0', a tab, '2', and is returned as 'V1.02'.
     */
    public String getFirmwareVersion() {
        if(StringUtils.isNotBlank(firmwareVersion)){
            try {
                return URLDecoder.decode(firmwareVersion, "UTF-8").replace("\t","").replace("\t","");
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this fallback to the raw
                // value is not reached in practice.
                return firmwareVersion;
            }
        }
        return firmwareVersion;
    }

    /**
     * Stores the value as given; decoding happens only in the getter, so serialization and
     * anything reading the field directly see the encoded form.
     */
    public void setFirmwareVersion(String firmwareVersion) {

        this.firmwareVersion = firmwareVersion;
    }

    public String getInitScript() {
        return initScript;
    }

    public void setInitScript(String initScript) {
        this.initScript = initScript;
    }
}
