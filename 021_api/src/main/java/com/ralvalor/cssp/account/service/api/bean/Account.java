/*
 * Serializable account profile, one per entry in an UpdateResult page, with an id, nickname
 * variants, phone, mail, avatar and thumbnail names with their download addresses, first login
 * time and activation status. The test seeds Redis JSON whose keys match account, nickname,
 * avatarDownloadUrl, firstLoginTime and activateStatus, and reads those values back from the
 * accounts returned. Each field is only get and set, with no checks.
 */
package com.ralvalor.cssp.account.service.api.bean;

import java.io.Serializable;

public class Account implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The account id. UpdateResult pages are compared by this value.
     */
    private String account;
    private String nickname;
    private String nicknamePy;
    private String nicknamePinyin;
    private String phone;
    private String mail;
    private String avatar;
    private String thumbnail;
    /**
     * The avatarDownloadsFromItsAddress test fetches the avatar bytes from this address.
     */
    private String avatarDownloadUrl;
    private String thumbnailDownloadUrl;
    /**
     * Boxed types, so a null here means no value was supplied rather than zero.
     */
    private Long firstLoginTime;
    private Integer activateStatus;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNicknamePy() {
        return nicknamePy;
    }

    public void setNicknamePy(String nicknamePy) {
        this.nicknamePy = nicknamePy;
    }

    public String getNicknamePinyin() {
        return nicknamePinyin;
    }

    public void setNicknamePinyin(String nicknamePinyin) {
        this.nicknamePinyin = nicknamePinyin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAvatarDownloadUrl() {
        return avatarDownloadUrl;
    }

    public void setAvatarDownloadUrl(String avatarDownloadUrl) {
        this.avatarDownloadUrl = avatarDownloadUrl;
    }

    public String getThumbnailDownloadUrl() {
        return thumbnailDownloadUrl;
    }

    public void setThumbnailDownloadUrl(String thumbnailDownloadUrl) {
        this.thumbnailDownloadUrl = thumbnailDownloadUrl;
    }

    public Long getFirstLoginTime() {
        return firstLoginTime;
    }

    public void setFirstLoginTime(Long firstLoginTime) {
        this.firstLoginTime = firstLoginTime;
    }

    public Integer getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(Integer activateStatus) {
        this.activateStatus = activateStatus;
    }

}
