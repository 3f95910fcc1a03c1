/*
 * Serializable set of common request parameters: userName, version and password, each a plain
 * string with a getter and setter. Fields stay null until set, and nothing here validates or
 * combines them.
 */
package com.ralvalor.cssp.account.httpclient.bean;

import java.io.Serializable;

public class CommonParas implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;
    private String version;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
