/*
 * Immutable pair of a project name and a customer name, both set by the constructor and read
 * through getters; there are no setters, and either name may be null.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;

/**
 * 项目名称与客户名称
 */
public class ProjectCustomerBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String projectName;
    private String customerName;

    public ProjectCustomerBean(String projectName, String customerName) {
        this.projectName = projectName;
        this.customerName = customerName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getCustomerName() {
        return customerName;
    }
}
