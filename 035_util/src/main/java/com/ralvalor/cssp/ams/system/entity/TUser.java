/*
 * Holds one system user's account data as a serializable bean: login name, password text, display
 * name, status and type codes, creation time, the bound security card id and the login IP. The
 * nested enums give the integer codes for status and type through a public boxed value field. The
 * bean itself accepts any Integer for these fields.
 */
package com.ralvalor.cssp.ams.system.entity;

import java.io.Serializable;

/**
 * 系统用户
 */
public class TUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String userName;
    /**
     * Stores whatever text is set; this bean performs no hashing or checks of its own.
     */
    private String password;
    private String name;
    private Integer status;
    private Integer type;
    private Long createTime;
    private String cardId;
    private String loginIp;

    /** 用户状态 */
    public static enum ENUM_USER_STATUS {
        normalStatus(1),
        stopStatus(2);

        /**
         * A boxed Integer, so compare it with equals, e.g.
         * normalStatus.value.equals(user.getStatus()) is true for status 1 and false for 2 or
         * null.
         */
        public Integer value;

        private ENUM_USER_STATUS(Integer v) {
            this.value = v;
        }
    }

    /** 用户类型 */
    public static enum ENUM_USER_TYPE {
        /**
         * Only one type code exists, so every user given a type from these constants gets 1.
         */
        systemUser(1);

        public Integer value;

        private ENUM_USER_TYPE(Integer v) {
            this.value = v;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

}
