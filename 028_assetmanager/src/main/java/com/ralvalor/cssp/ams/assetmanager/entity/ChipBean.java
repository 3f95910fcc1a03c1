/*
 * Carries the outcome of checking one chip or card for an account: per-check Integer flags, the
 * account and customer name, and two maps of device attributes split into the account's own
 * devices and other devices. The public constants give the codes those flags and the asset type
 * values take. Every field is set on its own through its setter and starts null, so a reader must
 * treat an unset check as distinct from a failed one.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;
import java.util.Map;

public class ChipBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final Integer CHECK_SUCCESS = 1; // 符合导入格式类型
    public static final Integer CHECK_FAIL = 0;// 不符合类型
    public static final Integer CLIENT_ACTIVATE_STATUS = 1; // 安全服务客户端已激活
    public static final Integer CLIENT_UNACTIVATE_STATUS = 0;// 安全服务客户端未激活
    public static final Integer BUSI_ACTIVATE_STATUS = 1; // 业务子系统客户端已激活
    /**
     * Unlike the client pair above, the unactivated business-subsystem code is 2, not 0, so tests
     * against these two must not assume 0 means unactivated.
     */
    public static final Integer BUSI_UNACTIVATE_STATUS = 2; // 业务子系统客户端未激活
    /**
     * These asset type codes 1 through 6 equal the value field of the Type enum, PHONE(1) through
     * CHIP(6), so changing one set means changing the other.
     */
    public static final int ASSET_TYPE_MOBILE = 1; // 类型是手机
    public static final int ASSET_TYPE_PAD = 2; // 类型是PAD
    public static final int ASSET_TYPE_ROUTE = 3; // 类型是路由器
    public static final int ASSET_TYPE_USBKEY = 4; // 类型是USbkey
    public static final int ASSET_TYPE_TF = 5; // 类型是TF
    public static final int ASSET_TYPE_CHIP = 6; // 类型是芯片

    private Integer cardExist; // %卡号是否存在
    /**
     * Note the inverted sense: here 0 means the card numbers match, while the verify flags below
     * use 1 for success.
     */
    private Integer isIdentical; // %卡号相同返回值0，卡号不相同返回值1
    private Integer verifySignature; // 验签成功返回值1，失败或其他异常返回值0
    private Integer verifyCert; // 验书成功返回值1，失败或其他异常返回值0
    private String account; // 用户账号
    private Integer verifyCos;// 校验COS是否在允许范围内，是返回1，否返回0
    private Integer verifyFirmwareVersion;// 校验FirmwareVersion是否在允许范围内，是返回1，否返回0
    private Integer verifyInitScript;// 校验initScript是否在允许范围内，是返回1，否返回0
    /**
     * Nothing in this class derives this value from the activation flags; the caller computes it
     * and stores it through the setter.
     */
    private Integer isLeaveFactory;// 两个激活字段都为1，立即设置为在库的值为1，否则为0
    private String customerName;//当前客户名称
    public String getCustomerName() {
        return customerName;
    }
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    // 芯片在库－－－－－－－－－－－－－－－－－－－

    public Integer getCardExist() {
        return cardExist;
    }

    public void setCardExist(Integer cardExist) {
        this.cardExist = cardExist;
    }

    public Integer getIsIdentical() {
        return isIdentical;
    }

    public void setIsIdentical(Integer isIdentical) {
        this.isIdentical = isIdentical;
    }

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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * The setter stores the caller's map itself, not a copy, so later changes to that map show
     * through this bean.
     */
    private Map<String, Object> selfDevice; // 本人设备map [ key：值]

    public Map<String, Object> getSelfDevice() {
        return selfDevice;
    }

    public void setSelfDevice(Map<String, Object> selfDevice) {
        this.selfDevice = selfDevice;
    }

    private Map<String, Object> otherDevices;// 别人设备map [ key：值]

    public Map<String, Object> getOtherDevices() {
        return otherDevices;
    }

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

    public Integer getIsLeaveFactory() {
        return isLeaveFactory;
    }

    public void setIsLeaveFactory(Integer isLeaveFactory) {
        this.isLeaveFactory = isLeaveFactory;
    }

}
