/*
 * Holds counts from a statistics query: one total for packages, one for apps, and seven per-status
 * app counts. The seven status fields match AppInfo.ENUM_STATUS constants by name, draft 0 through
 * soldout 6. Nothing here checks that they add up to appTotalCount.
 */
package com.ralvalor.cssp.oms.app.po;

import java.io.Serializable;

public class CountStatPo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All counts are boxed Integers, so an unset count is null, not 0. Adding them with + unboxes
     * them, which throws NullPointerException on any null.
     */
    private Integer packageTotalCount;
    private Integer appTotalCount;
    /**
     * Each count pairs with the AppInfo.ENUM_STATUS constant of the same name: appDraftCount with
     * draft (0) and appSoldoutCount with soldout (6).
     */
    private Integer appDraftCount;
    private Integer appBackoutCount;
    private Integer appAuditCount;
    private Integer appTurndownCount;
    private Integer appReleaseCount;
    private Integer appRollbackCount;
    private Integer appSoldoutCount;

    public Integer getPackageTotalCount() { return packageTotalCount; }
    public void setPackageTotalCount(Integer packageTotalCount) { this.packageTotalCount = packageTotalCount; }
    public Integer getAppTotalCount() { return appTotalCount; }
    public void setAppTotalCount(Integer appTotalCount) { this.appTotalCount = appTotalCount; }
    public Integer getAppDraftCount() { return appDraftCount; }
    public void setAppDraftCount(Integer appDraftCount) { this.appDraftCount = appDraftCount; }
    public Integer getAppBackoutCount() { return appBackoutCount; }
    public void setAppBackoutCount(Integer appBackoutCount) { this.appBackoutCount = appBackoutCount; }
    public Integer getAppAuditCount() { return appAuditCount; }
    public void setAppAuditCount(Integer appAuditCount) { this.appAuditCount = appAuditCount; }
    public Integer getAppTurndownCount() { return appTurndownCount; }
    public void setAppTurndownCount(Integer appTurndownCount) { this.appTurndownCount = appTurndownCount; }
    public Integer getAppReleaseCount() { return appReleaseCount; }
    public void setAppReleaseCount(Integer appReleaseCount) { this.appReleaseCount = appReleaseCount; }
    public Integer getAppRollbackCount() { return appRollbackCount; }
    public void setAppRollbackCount(Integer appRollbackCount) { this.appRollbackCount = appRollbackCount; }
    public Integer getAppSoldoutCount() { return appSoldoutCount; }
    public void setAppSoldoutCount(Integer appSoldoutCount) { this.appSoldoutCount = appSoldoutCount; }
}
