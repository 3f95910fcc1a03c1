/*
 * Serializable full profile of one account. It holds contact data, two spell strings, registration
 * and first-login times, an activation status, avatar and thumbnail names and paths, and the
 * account's devices as DeviceMsg entries. Each field has a plain getter and setter with no checks
 * or copying. Unlike User and UserMsg it carries the image file references rather than the image
 * data, using the same four field names as ModifyUser.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户详情
 */
public class UserDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String account;
    private String nickName;
    /**
     * simpleSpell and spell are two separate strings set independently. Nothing here derives one
     * from nickName or from the other.
     */
    private String simpleSpell;
    private String spell;
    private String mobile;
    private String mail;
    /**
     * Primitive long, so it reads 0 when never set; firstLoginTime behaves the same, and 0 there
     * cannot be told apart from "not recorded".
     */
    private long registerTime;
    private long firstLoginTime;
    /**
     * A raw int that reads 0 until set. Its values are not constrained here.
     */
    private int activateStatus;
    private String avatarFileName;
    private String thumbnailName;
    private String avatarFilePath;
    private String thumbnailPath;
    /**
     * Serialized together with the profile, with each DeviceMsg written out too. The list is
     * stored by reference and is null until set, so an empty list and null are different states
     * for readers.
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

    public String getSimpleSpell() {
        return simpleSpell;
    }

    public void setSimpleSpell(String simpleSpell) {
        this.simpleSpell = simpleSpell;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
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

    public long getFirstLoginTime() {
        return firstLoginTime;
    }

    public void setFirstLoginTime(long firstLoginTime) {
        this.firstLoginTime = firstLoginTime;
    }

    public int getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(int activateStatus) {
        this.activateStatus = activateStatus;
    }

    public String getAvatarFileName() {
        return avatarFileName;
    }

    public void setAvatarFileName(String avatarFileName) {
        this.avatarFileName = avatarFileName;
    }

    public String getThumbnailName() {
        return thumbnailName;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    public String getAvatarFilePath() {
        return avatarFilePath;
    }

    public void setAvatarFilePath(String avatarFilePath) {
        this.avatarFilePath = avatarFilePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public List<DeviceMsg> getDevices() {
        return devices;
    }

    public void setDevices(List<DeviceMsg> devices) {
        this.devices = devices;
    }
}
