/*
 * Serializable department record handed to callers: its id, name, code, sort order, parent id, an
 * update stamp, a type and the EC code. It has no logic; each field is read and written through
 * its own getter and setter.
 */
package com.ralvalor.cssp.ec.contact.service.api.bean;

import java.io.Serializable;

/**
 * A department as cached in the Redis hash ecContact:d:&lt;id&gt; (read back through JSON).
 */
public class DeptInfo implements Serializable {

    /**
     * Fixed at 1, so serialized instances remain compatible while the field set stays the same.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String code;
    private Integer sort;
    private Long parentId;
    /**
     * This is a primitive long, so a department built without a stamp reports 0, not null. Person
     * holds the same field as a boxed Long.
     */
    private long lastUpdateStatus;
    private Integer type;
    private String ecCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /**
     * Callers comparing stamps get 0 for an unset value and must not treat it as a real stamp.
     */
    public long getLastUpdateStatus() {
        return lastUpdateStatus;
    }

    public void setLastUpdateStatus(long lastUpdateStatus) {
        this.lastUpdateStatus = lastUpdateStatus;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getEcCode() {
        return ecCode;
    }

    public void setEcCode(String ecCode) {
        this.ecCode = ecCode;
    }
}
