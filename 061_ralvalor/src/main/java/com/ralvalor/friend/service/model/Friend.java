/*
 * Serializable record of one directed friend relation, from account to friendAccount. It holds the
 * remark in three forms, the creation time, an update serial, a state and an initiative flag. The
 * service test writes a t_friend row directly and reads these fields back, matching c_account,
 * c_friend_account, c_remark, c_remark_py, c_remark_pinyin, n_create_time, n_update_serial,
 * n_state and n_initiative.
 */
package com.ralvalor.friend.service.model;

import java.io.Serializable;

/**
 * 好友关系
 */
public class Friend implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 正常（新建关系的默认状态） */
    public static final int STATE_NORMAL = 0;
    /** 已删除后重新添加 */
    public static final int STATE_UPDATE = 1;
    /** 已删除 */
    public static final int STATE_DELETE = 2;

    private long id;
    private String account;
    private String friendAccount;
    private String remark;
    private String remarkPy;
    private String remarkPinyin;
    private long createTime;
    /**
     * In the service test this is an IdGenUtil FRIEND id, set against the Redis
     * friend:update_serial cursor so that the scheduled cache load takes the row in.
     */
    private long updateSerial;
    /**
     * Holds one of the STATE_ constants; a new instance starts at the int default 0, which is
     * STATE_NORMAL.
     */
    private int state;
    private int initiative;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getFriendAccount() {
        return friendAccount;
    }

    public void setFriendAccount(String friendAccount) {
        this.friendAccount = friendAccount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkPy() {
        return remarkPy;
    }

    public void setRemarkPy(String remarkPy) {
        this.remarkPy = remarkPy;
    }

    public String getRemarkPinyin() {
        return remarkPinyin;
    }

    public void setRemarkPinyin(String remarkPinyin) {
        this.remarkPinyin = remarkPinyin;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateSerial() {
        return updateSerial;
    }

    public void setUpdateSerial(long updateSerial) {
        this.updateSerial = updateSerial;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getInitiative() {
        return initiative;
    }

    public void setInitiative(int initiative) {
        this.initiative = initiative;
    }
}
