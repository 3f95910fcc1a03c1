/*
 * Mutable holder for one person row. Besides the typed fields and a deleted flag, it has a params
 * map that collects column values plus a comma-joined "mobile" entry. addMobile and addParams both
 * write into that one map.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.Bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A t_ecss_person row (bean-mapped by column alias); params holds the whole row plus "mobile"
 * (the person's mobiles, comma separated), written to the Redis hash of the person.
 */
public class PersonBean {

    private Long id;
    private String name;
    private String account;
    private Long deptId;
    private Integer sort;
    private Long lastUpdateStatus;
    private Integer type;
    private String ecCode;
    /**
     * Starts as false until the mapper or a caller sets it.
     */
    private boolean deleted;
    private Map<String, Object> params = new LinkedHashMap<>();

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public Long getDeptId() { return deptId; }
    public void setDeptId(Long deptId) { this.deptId = deptId; }
    public Integer getSort() { return sort; }
    public void setSort(Integer sort) { this.sort = sort; }
    public Long getLastUpdateStatus() { return lastUpdateStatus; }
    public void setLastUpdateStatus(Long lastUpdateStatus) { this.lastUpdateStatus = lastUpdateStatus; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public String getEcCode() { return ecCode; }
    public void setEcCode(String ecCode) { this.ecCode = ecCode; }
    public boolean isDeleted() { return deleted; }
    public void setDeleted(boolean deleted) { this.deleted = deleted; }

    /**
     * The first call stores the number as it is; later calls append a comma and the number. For
     * example, 13900000011 and then 13900000012 give "13900000011,13900000012". Passing the same
     * number twice adds it twice.
     */
    public void addMobile(String mobile) {
        Object mobiles = params.get("mobile");
        params.put("mobile", mobiles == null ? mobile : mobiles + "," + mobile);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * If the incoming map contains "mobile", it replaces the numbers collected so far, and any
     * later addMobile appends to that new value.
     */
    public void addParams(Map<String, Object> params) {
        this.params.putAll(params);
    }
}
