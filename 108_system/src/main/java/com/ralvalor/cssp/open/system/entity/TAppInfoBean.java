/*
 * Extends TAppInfo with the application's authorization servers, kept in two ways: as a single
 * string and as a list of AuthServerBean objects.
 */
package com.ralvalor.cssp.open.system.entity;

import java.util.List;

public class TAppInfoBean extends TAppInfo {

    private static final long serialVersionUID = 8735908032020592377L;

    private String authServers;

    private List<AuthServerBean> authServerBeanList;

    public String getAuthServers() {
        return authServers;
    }

    /**
     * Only assigns the string; authServerBeanList is not rebuilt, so the two forms can disagree
     * unless the caller keeps them in step.
     */
    public void setAuthServers(String authServers) {
        this.authServers = authServers;
    }

    public List<AuthServerBean> getAuthServerBeanList() {
        return authServerBeanList;
    }

    public void setAuthServerBeanList(List<AuthServerBean> authServerBeanList) {
        this.authServerBeanList = authServerBeanList;
    }
}
