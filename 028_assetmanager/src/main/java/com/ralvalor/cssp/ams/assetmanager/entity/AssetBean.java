/*
 * Serializable holder for one account's card and device check results, with the current device and
 * the other bound devices kept as loose string-keyed maps. Each check outcome is an Integer, so
 * null stands for a check that was never filled in, and the class offers CHECK_SUCCESS (1) and
 * CHECK_FAIL (0) as the values to use. The activation constants use two scales: on the client side
 * 1 is activated and 0 is not, while on the business side 1 is activated and 2 is not, so a 0 must
 * not be read with the business constants. Asset kinds are int codes 1 to 6, and setters store
 * what they receive without any check.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * SM或CS资产信息
 */
public class AssetBean  implements Serializable {
    /**
     * Kept explicit so the serialization identity does not depend on the default the compiler
     * would compute from the class structure.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 检测成功
     */
    public static final Integer CHECK_SUCCESS = 1;

    /**
     * 检测失败
     */
    public static final Integer CHECK_FAIL = 0;

    /**
     * 客户端激活状态--已激活
     */
    public static final Integer CLIENT_ACTIVATE_STATUS = 1;

    /**
     * 客户端激活状态--未激活
     */
    public static final Integer CLIENT_UNACTIVATE_STATUS = 0;

    /**
     * 业务端激活状态--已激活
     */
    public static final Integer BUSI_ACTIVATE_STATUS = 1;

    /**
     * 业务端激活状态--未激活
     */
    public static final Integer BUSI_UNACTIVATE_STATUS = 2;


    /**
     * 手机
     */
    public static final int ASSET_TYPE_MOBILE = 1;

    /**
     * 平板
     */
    public static final int ASSET_TYPE_PAD = 2;

    /**
     * 智能路由
     */
    public static final int ASSET_TYPE_ROUTE = 3;

    /**
     * usbKey
     */
    public static final int ASSET_TYPE_USBKEY = 4;

    /**
     * tf卡
     */
    public static final int ASSET_TYPE_TF = 5;

    /**
     * 芯片
     */
    public static final int ASSET_TYPE_CHIP = 6;

    /**
     * 卡是否存在
     */
    private Integer cardExist;

    /**
     * 卡是否和设备绑定
     */
    private Integer isIdentical;

    /**
     * 验证签名
     */
    private Integer verifySignature;

    /**
     * 验证CA证书
     */
    private Integer verifyCert;

    /**
     * 验证IMEI
     */
    private Integer verifyImei;

    /**
     * 验证COS版本
     */
    private Integer verifyCos;

    /**
     * 固件版本
     */
    private Integer verifyFirmwareVersion;

    /**
     * 初始化脚本版本
     */
    private Integer verifyInitScript;

    /**
     * 账户
     */
    private String account;

    /**
     * 当前设备信息
     */
    private Map<String,Object> selfDevice;

    /**
     * 以绑定的其他设备信息
     */
    private Map<String,Object> otherDevices;

    /**
     * 卡片是否存在 1: 存在 0:不存在
     * @return
     */
    public Integer getCardExist() {
        // Per the Javadoc, 1 means the card exists and 0 that it does not; null means the value
        // was never set.
        return cardExist;
    }

    public void setCardExist(Integer cardExist) {
        this.cardExist = cardExist;
    }

    /**
     * 卡和设备绑定状态  1: 绑定状态一致 0: 绑定状态不一致
     * @return isIdentical
     */
    public Integer getIsIdentical() {
        // 1 means the card and device binding agree, 0 that they differ, and null that the value
        // was never set.
        return isIdentical;
    }

    public void setIsIdentical(Integer isIdentical) {
        this.isIdentical = isIdentical;
    }

    /**
     * Like the other verify flags, this holds whatever Integer was set; compare it with
     * CHECK_SUCCESS or CHECK_FAIL rather than with a bare literal.
     */
    public Integer getVerifySignature() {
        return verifySignature;
    }

    public void setVerifySignature(Integer verifySignature) {
        this.verifySignature = verifySignature;
    }

    public Integer getVerifyCert() {
        return verifyCert;
    }

    public void setVerifyCert(Integer verifyCert) {
        this.verifyCert = verifyCert;
    }

    public Integer getVerifyImei() {
        return verifyImei;
    }

    public void setVerifyImei(Integer verifyImei) {
        this.verifyImei = verifyImei;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it change this bean.
     */
    public Map<String, Object> getSelfDevice() {
        return selfDevice;
    }

    public void setSelfDevice(Map<String, Object> selfDevice) {
        this.selfDevice = selfDevice;
    }

    public Map<String, Object> getOtherDevices() {
        return otherDevices;
    }

    /**
     * Stores the given map reference without copying it, and accepts null.
     */
    public void setOtherDevices(Map<String, Object> otherDevices) {
        this.otherDevices = otherDevices;
    }

    public Integer getVerifyCos() {
        return verifyCos;
    }

    public void setVerifyCos(Integer verifyCos) {
        this.verifyCos = verifyCos;
    }

    public Integer getVerifyFirmwareVersion() {
        return verifyFirmwareVersion;
    }

    public void setVerifyFirmwareVersion(Integer verifyFirmwareVersion) {
        this.verifyFirmwareVersion = verifyFirmwareVersion;
    }

    public Integer getVerifyInitScript() {
        return verifyInitScript;
    }

    public void setVerifyInitScript(Integer verifyInitScript) {
        this.verifyInitScript = verifyInitScript;
    }
}
