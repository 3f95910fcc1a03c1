/*
 * Shared constants: the DAO data source name, and status codes for developers and apps, where 0 is
 * normal and 1 is disabled.
 */
package com.ralvalor.cssp.open.as.api;

public class Constants {

    public final static String OPEN_DS_NAME = "openDS";

    /**
     * 开发者状态-正常
     */
    public final static int STATUS_NORMAL_OPENER = 0;

    /**
     * 开发者状态-禁用
     */
    public final static int STATUS_DISABLED_OPENER = 1;

    /**
     * 应用状态-正常
     */
    public final static int STATUS_NORMAL_APP = 0;

    /**
     * 应用状态-禁用
     */
    public final static int STATUS_DISABLED_APP = 1;
}
