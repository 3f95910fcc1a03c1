/*
 * Serializable holder for a single uploadUrl string, read and written through one getter and
 * setter pair.
 */
package com.ralvalor.cssp.account.httpclient.bean;

import java.io.Serializable;

public class RevUrlBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uploadUrl;

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

}
