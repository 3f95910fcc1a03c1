/*
 * Holds one group member's record as a plain mutable bean: an account, a nickname with two further
 * spellings, a creation time, the inviting account, a status and an update serial. Each field has
 * a getter and setter that store or return the value with no checks, and toString writes all eight
 * fields on one line. The class is Serializable, so instances can be passed between processes as
 * serialized objects.
 */
package com.ralvalor.cssp.group.entity;

import java.io.Serializable;

/**
 * Every field is a String or a wrapper type, so any of them may be null until it is set; callers
 * must null-check status, createTime or updateSerial before unboxing them.
 */
public class GroupMember implements Serializable {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

	/**
	 * The member's account; neither the setter nor anything else here validates it, so null or
	 * blank values pass through unchanged.
	 */
	private String account;

	private String nickName;

	private String nickNamePy;
	
	private Long createTime;

    /**
     * 拼音的拼音字符串
     */
    private String nickNamePinyin;

    /**
     * 邀请人
     */
	private String inviteAccount;
	
    /**
     * 状态
     */
    private Integer status;

    /**
     * 更新序列号
     */
    private Long updateSerial;
    
    
    /**
     * @return account
     */
    public String getAccount() {
    
        return account;
    }
    
    /**
     * @param account account
     */
    public void setAccount(String account) {
    
        this.account = account;
    }
    
    /**
     * @return nickName
     */
    public String getNickName() {
    
        return nickName;
    }
    
    /**
     * @param nickName nickName
     */
    public void setNickName(String nickName) {
    
        this.nickName = nickName;
    }
    
    /**
     * @return nickNamePy
     */
    public String getNickNamePy() {
    
        return nickNamePy;
    }
    
    /**
     * @param nickNamePy nickNamePy
     */
    public void setNickNamePy(String nickNamePy) {
    
        this.nickNamePy = nickNamePy;
    }
    
    /**
     * @return createTime
     */
    public Long getCreateTime() {
    
        return createTime;
    }
    
    /**
     * @param createTime createTime
     */
    public void setCreateTime(Long createTime) {
    
        this.createTime = createTime;
    }

    public String getNickNamePinyin() {
        return nickNamePinyin;
    }

    public void setNickNamePinyin(String nickNamePinyin) {
        this.nickNamePinyin = nickNamePinyin;
    }

    /**
     * @return inviteAccount
     */
	public String getInviteAccount() {
	
	    return inviteAccount;
	}

	/**
	 * @param inviteAccount inviteAccount
	 */
	public void setInviteAccount(String inviteAccount) {
	
	    this.inviteAccount = inviteAccount;
	}

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getUpdateSerial() {
        return updateSerial;
    }

    public void setUpdateSerial(Long updateSerial) {
        this.updateSerial = updateSerial;
    }

    @Override
    public String toString() {
        // Fields are written in a different order from their declarations, with nickNamePinyin
        // before createTime. A null field is appended as the text null, so an unset status yields
        // ", status=null".
        StringBuilder builder = new StringBuilder();
        builder.append("GroupMember [account=");
        builder.append(account);
        builder.append(", nickName=");
        builder.append(nickName);
        builder.append(", nickNamePy=");
        builder.append(nickNamePy);
        builder.append(", nickNamePinyin=");
        builder.append(nickNamePinyin);
        builder.append(", createTime=");
        builder.append(createTime);
        builder.append(", inviteAccount=");
        builder.append(inviteAccount);
        builder.append(", status=");
        builder.append(status);
        builder.append(", updateSerial=");
        builder.append(updateSerial);
        builder.append("]");
        return builder.toString();
    }
}
