/*
 * Bean for one group row. GroupDao fills it with BeanPropertyRowMapper through column aliases that
 * match its property names, and saveGroup reads it field by field. Boxed fields stay null when a
 * column is NULL or not selected.
 */
package com.ralvalor.cssp.group.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group (table t_at_group); status 3 = dismissed; members are filled by the detail queries.
 */
public class Group implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String name;
    private String namePy;
    private String namePinyin;
    private String avatarId;
    private String thumbnailId;
    private String owner;
    /**
     * In rows from GroupDao.queryGroups this is 3 when the account's membership has status 3, not
     * the group row's own status.
     */
    private Integer status;
    /**
     * Being primitive, this field reads as 0 when unset, and that 0 is what saveGroup writes.
     */
    private long createTime;
    /**
     * In rows from queryGroups this is the greater of the group and membership serials, not the
     * value stored in the group row.
     */
    private Long updateSerial;
    /**
     * No GroupDao query selects a members column, so the row mapper leaves this null until other
     * code sets it.
     */
    private List<GroupMember> members;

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

    public String getNamePy() {
        return namePy;
    }

    public void setNamePy(String namePy) {
        this.namePy = namePy;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateSerial() {
        return updateSerial;
    }

    public void setUpdateSerial(Long updateSerial) {
        this.updateSerial = updateSerial;
    }

    public List<GroupMember> getMembers() {
        return members;
    }

    public void setMembers(List<GroupMember> members) {
        this.members = members;
    }
}
