/*
 * Serializable avatar upload request with avatar, thumbnail and suffix strings; the avatar test's
 * JSON body carries exactly these three properties.
 */
package com.ralvalor.cssp.account.api.bean;

import java.io.Serializable;

public class AvatarRequestBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String avatar;
    private String thumbnail;
    /**
     * No checks happen here; any value, including null, is accepted.
     */
    private String suffix;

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

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

}
