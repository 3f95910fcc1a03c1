/*
 * Serializable OMS administrator account: login name, password, status and type codes, a card id,
 * a login IP, an identity number and a creation time. Status and type are stored as integers. The
 * two nested enums give their codes, which match core's UserStatus and UserType.
 */
package com.ralvalor.cssp.oms.system.entity;

import java.io.Serializable;

public class TUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String userName;
    private String password;
    /**
     * Takes ENUM_USER_STATUS codes: 1 is normal and 2 is stopped.
     */
    private Integer status;
    /**
     * Takes ENUM_USER_TYPE codes: 1 is the system's own administrator and 2 is a customer's user.
     */
    private Integer type;
    /**
     * A single card id on the user row itself. Cards bound through IUserService.saveUserCert are
     * kept as separate TUserCert rows that carry this user's id.
     */
    private String cardId;
    private String loginIp;
    private String idNumber;
    private Long createTime;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public String getCardId() { return cardId; }
    public void setCardId(String cardId) { this.cardId = cardId; }
    public String getLoginIp() { return loginIp; }
    public void setLoginIp(String loginIp) { this.loginIp = loginIp; }
    public String getIdNumber() { return idNumber; }
    public void setIdNumber(String idNumber) { this.idNumber = idNumber; }
    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }

    /** Account status (same codes as core cons.UserStatus). */
    public enum ENUM_USER_STATUS {
        /**
         * Read the code through value, e.g. ENUM_USER_STATUS.stopStatus.value is 2, and store it
         * with setStatus.
         */
        normalStatus(1), stopStatus(2);
        public Integer value;
        ENUM_USER_STATUS(Integer value) { this.value = value; }
    }

    /** Account kind (same codes as core cons.UserType). */
    public enum ENUM_USER_TYPE {
        /**
         * Same pattern for setType, e.g. ENUM_USER_TYPE.consumerUser.value is 2.
         */
        systemUser(1), consumerUser(2);
        public Integer value;
        ENUM_USER_TYPE(Integer value) { this.value = value; }
    }
}
