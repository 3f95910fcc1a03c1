/*
 * Plain holder of an account's id, account name and pwd. LoginBusinessImpl compares pwd with the
 * password in the request using String.equals.
 */
package com.ralvalor.cssp.ras.business.vo;

public class AccountInfo {

    private Long id;
    private String account;
    private String pwd;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
