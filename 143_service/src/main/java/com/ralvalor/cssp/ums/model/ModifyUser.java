/*
 * Serializable carrier for an edit to an account's profile: nickname, mobile, mail, and avatar and
 * thumbnail image references. The setters assign as given and nothing is validated. Each image has
 * a file name and a path kept in separate fields, and these four fields share their names with
 * UserDetail, so values copy across field by field.
 */
package com.ralvalor.cssp.ums.model;

import java.io.Serializable;

/**
 * 用户信息修改
 */
public class ModifyUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Picks the account the other fields apply to. Nothing here checks that it is set.
     */
    private String account;
    private String nickName;
    private String mobile;
    private String mail;
    /**
     * The name and the path of one image are independent fields. Setting one never changes the
     * other, so callers must keep each pair in step; the thumbnail pair works the same way.
     */
    private String avatarFileName;
    private String thumbnailName;
    private String avatarFilePath;
    private String thumbnailPath;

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
}
