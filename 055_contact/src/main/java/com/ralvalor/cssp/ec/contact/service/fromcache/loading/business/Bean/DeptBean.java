/*
 * Mutable holder for one department row. The mapper fills the typed fields, and params carries
 * column values that addParams merges in and getParams exposes for writing out. The typed fields
 * and params are independent: setting name does not change params.
 */
package com.ralvalor.cssp.ec.contact.service.fromcache.loading.business.Bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A t_ecss_department row (bean-mapped by column alias); params holds the whole row, written to
 * the Redis hash of the department.
 */
public class DeptBean {

    private Long id;
    private String name;
    private String code;
    private Integer sort;
    private Long parentId;
    private Long lastUpdateStatus;
    private Integer type;
    private String ecCode;
    /**
     * A LinkedHashMap keeps keys in the order they were first added. Because the map is created
     * here, params is never null.
     */
    private Map<String, Object> params = new LinkedHashMap<>();

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public Integer getSort() { return sort; }
    public void setSort(Integer sort) { this.sort = sort; }
    public Long getParentId() { return parentId; }
    public void setParentId(Long parentId) { this.parentId = parentId; }
    public Long getLastUpdateStatus() { return lastUpdateStatus; }
    public void setLastUpdateStatus(Long lastUpdateStatus) { this.lastUpdateStatus = lastUpdateStatus; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public String getEcCode() { return ecCode; }
    public void setEcCode(String ecCode) { this.ecCode = ecCode; }

    /**
     * Returns the live map, not a copy, so changes made by the caller appear in the bean.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * putAll overwrites existing keys with the incoming values. A null argument makes putAll throw
     * NullPointerException.
     */
    public void addParams(Map<String, Object> params) {
        this.params.putAll(params);
    }
}
