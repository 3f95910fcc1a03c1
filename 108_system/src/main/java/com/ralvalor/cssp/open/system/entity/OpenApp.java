/*
 * Serializable holder of one application's identity, package details, SDK settings and the four
 * kdc values used by adk encryption. Each field has a plain getter and setter with no checks,
 * defaults or conversions. Callers fill and read it field by field, so any rule on ranges or
 * required values must be kept by that calling code. Unset int and long fields read as 0, while
 * the Strings and the boxed kdcSuit read as null.
 */
package com.ralvalor.cssp.open.system.entity;

import java.io.Serializable;

public class OpenApp implements Serializable {

    /**
     * Java serialization rejects a stream whose stored identifier differs from this one, so
     * changing it stops earlier serialized instances from being read.
     */
    private static final long serialVersionUID = 4270429190307243559L;
    private String appId;
    private String name;
    private String secretKey;// APP密钥
    private String pkgName;// PKG包名
    private String pkgSign;// PKG签名
    /**
     * A primitive int, unlike the boxed Long of kdcSuit, so it can never be null and reads as 0
     * when it was never set.
     */
    private int suit;// SDK 版本
    /**
     * Nothing here limits the value to the listed codes; any int is stored as given.
     */
    private int type;// SDK 类型(0为Demo，1为外测，2为正式)
    /**
     * A raw long with no unit or time zone fixed by this class; it reads as 0 until it is set.
     */
    private long time;// 过期时间
    private String copyright;// 版权字符串
    private String interVersion;// 最低SDK版本
    private String version;
    private String pkgHashVal;
    private String token;

    /**
     * adk加密使用的kdc套件
     */
    private Long kdcSuit;
    /**
     * adk加密是否启用kdc套件
     */
    private int kdcAuthType;
    /**
     * adk加密返回内容json版本
     */
    private String kdcVersion;
    /**
     * adk加密返回内容签名
     */
    private String kdcSignature;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgSign() {
        return pkgSign;
    }

    public void setPkgSign(String pkgSign) {
        this.pkgSign = pkgSign;
    }

    public int getSuit() {
        return suit;
    }

    public void setSuit(int suit) {
        this.suit = suit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    /**
     * Stores any long, including 0 or a negative value, without a check.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getInterVersion() {
        return interVersion;
    }

    public void setInterVersion(String interVersion) {
        this.interVersion = interVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPkgHashVal() {
        return pkgHashVal;
    }

    public void setPkgHashVal(String pkgHashVal) {
        this.pkgHashVal = pkgHashVal;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    
    /**
     * May return null when the suite was never set, so unboxing the result into a long throws
     * NullPointerException.
     */
    public Long getKdcSuit() {
		return kdcSuit;
	}

	public void setKdcSuit(Long kdcSuit) {
		this.kdcSuit = kdcSuit;
	}
	
	

	/**
	 * Reads as 0 when it was never set, so callers cannot tell an unset value from an explicit 0.
	 */
	public int getKdcAuthType() {
		return kdcAuthType;
	}

	public void setKdcAuthType(int kdcAuthType) {
		this.kdcAuthType = kdcAuthType;
	}

	public String getKdcVersion() {
		return kdcVersion;
	}

	public void setKdcVersion(String kdcVersion) {
		this.kdcVersion = kdcVersion;
	}

	public String getKdcSignature() {
		return kdcSignature;
	}

	public void setKdcSignature(String kdcSignature) {
		this.kdcSignature = kdcSignature;
	}

	
    
}
