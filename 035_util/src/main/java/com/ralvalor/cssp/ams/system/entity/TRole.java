/*
 * Holds one role: id, name, note, an integer type and creation time. It also holds checkFlag,
 * which is not stored role data but a marker that queryListRolesOrCheck in IRoleService is
 * documented to set for roles the user already has.
 */
package com.ralvalor.cssp.ams.system.entity;

import java.io.Serializable;

/**
 * 角色
 */
public class TRole implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String note;
    private Integer type;
    private Long createTime;
    /**
     * A primitive, so a new TRole reads false until setCheckFlag(true) is called.
     */
    private boolean checkFlag;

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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public boolean isCheckFlag() {
        return checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

}
