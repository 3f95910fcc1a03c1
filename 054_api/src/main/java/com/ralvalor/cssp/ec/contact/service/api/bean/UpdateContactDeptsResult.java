/*
 * Serializable page of department changes. It holds the department list, the highest department
 * update id in this page, and a flag that says whether more pages remain, coded 1 for yes and 2
 * for no.
 */
package com.ralvalor.cssp.ec.contact.service.api.bean;

import java.io.Serializable;
import java.util.List;

public class UpdateContactDeptsResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 还有更多数据
     */
    public static final int HASMORE_YES = 1;
    /**
     * 没有更多数据
     */
    public static final int HASMORE_NO = 2;

    /**
     * 部门列表
     */
    private List<DeptInfo> depts;

    /**
     * 当前更新的部门最大id
     */
    private long deptLastUpdateId;

    /**
     * 是否还有更多
     */
    private int hasMore;

    public List<DeptInfo> getDepts() {
        return depts;
    }

    public void setDepts(List<DeptInfo> depts) {
        this.depts = depts;
    }

    public long getDeptLastUpdateId() {
        return deptLastUpdateId;
    }

    public void setDeptLastUpdateId(long deptLastUpdateId) {
        this.deptLastUpdateId = deptLastUpdateId;
    }

    /**
     * Returns 0 if never set, because the field is a primitive int, and 0 is neither HASMORE_YES
     * nor HASMORE_NO.
     */
    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
