/*
 * Serializable profile update carrying account, nickname, mobile, mail, an avatar and its suffix.
 * It stores the avatar string as given, with no decoding, size check or suffix check, so UserInfo
 * and UserMsg, which share these field names, can take values field by field.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;

/**
 * 用户信息更新（avatar 为 Base64 图片，suffix 为其后缀）
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String nickName;
    private String mobile;
    private String mail;
    /**
     * Held as one String, so the whole encoded image stays in memory and is written out on every
     * serialization of this object.
     */
    private String avatar;
    private String suffix;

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
