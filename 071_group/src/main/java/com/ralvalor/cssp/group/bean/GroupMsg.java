/*
 * Plain bean that carries a group's fields for output: id, name with its two pinyin forms, avatar
 * and thumbnail ids, owner, status, creation time and update serial. It has no persistence mapping
 * and does not implement Serializable.
 */
package com.ralvalor.cssp.group.bean;

/**
 * A group as the REST API shows it.
 */
public class GroupMsg {

    private Long groupId;
    private String groupName;
    private String avatarId;
    private String thumbnailId;
    /**
     * These use the same keys as the map returned by GroupBusinessImpl.modifyGroupName, which
     * fills them from PinyinUtil.getCharactersPy and getCharactersPinyin.
     */
    private String groupNamePy;
    private String groupNamePinyin;
    private String owner;
    private Integer status;
    /**
     * A primitive long, so an unset creation time is 0, while the other numeric fields are boxed
     * and stay null.
     */
    private long createTime;
    private Long updateSerial;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getGroupNamePy() {
        return groupNamePy;
    }

    public void setGroupNamePy(String groupNamePy) {
        this.groupNamePy = groupNamePy;
    }

    public String getGroupNamePinyin() {
        return groupNamePinyin;
    }

    public void setGroupNamePinyin(String groupNamePinyin) {
        this.groupNamePinyin = groupNamePinyin;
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
}
