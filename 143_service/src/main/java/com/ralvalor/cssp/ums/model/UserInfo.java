/*
 * Serializable view of the account behind a device. It combines the device name with the account's
 * nickname, mobile, mail, avatar and suffix. The fields are plain strings with unchecked getters
 * and setters, and the avatar is held inline as a string, as in User and UserMsg.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;

/**
 * 设备对应的用户信息
 */
public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    /**
     * The only field here that is not also in User, so copying from a User leaves it null unless
     * set separately.
     */
    private String deviceName;
    private String nickName;
    private String mobile;
    private String mail;
    /**
     * Held inline as a string, so its size adds directly to each serialized copy.
     */
    private String avatar;
    private String suffix;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
