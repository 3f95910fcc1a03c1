/*
 * Serializable reply for an avatar update: the stored avatar and thumbnail values and an address
 * for downloading each. The web API test reads a property named avatarDownloadUrl from the avatar
 * reply and fetches that address, so that property name must stay as it is.
 */
package com.ralvalor.cssp.account.api.bean;

import java.io.Serializable;

public class AvatarResponseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String avatar;
    private String thumbnail;
    private String avatarDownloadUrl;
    private String thumbnailDownloadUrl;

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

}
