/*
 * Serializable account summary for listing. It carries account, nickname, mobile, mail,
 * registration time, avatar, suffix and the account's devices. Every field is a plain
 * getter/setter pair. It combines User's inline avatar fields with the DeviceMsg device list used
 * by UserDetail.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */
public class UserMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String nickName;
    private String mobile;
    private String mail;
    /**
     * Primitive long that reads 0 when never set.
     */
    private long registerTime;
    private String avatar;
    private String suffix;
    /**
     * Stored by reference and null until set. Readers must handle both null and an empty list.
     */
    private List<DeviceMsg> devices;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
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

    public List<DeviceMsg> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceMsg> devices) {
        this.devices = devices;
    }
}
