/*
 * Serializable value object for one friend request, passed to friendRequest when sending and
 * returned in lists by queryFriendReq for an account. The requester and receiver are held as
 * account id strings, alongside an id, verification text, a time and an update serial, each
 * reached through a plain getter and setter.
 */
package com.ralvalor.friend.service.model;

import java.io.Serializable;

/**
 * 好友请求
 */
public class FriendReq implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable by both sides of the remote call.
     */
    private static final long serialVersionUID = 738190966617888876L;
    private long id;
    /**
     * 请求方帐号Id
     */
    private String reqAccount;
    /**
     * 接收方帐号Id
     */
    private String recAccount;
    private String verification;
    private long time;
    /**
     * Matches the updateSerial argument that queryFriendReq takes.
     */
    private long updateSerial;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVerification() {
        return verification;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getUpdateSerial() {
        return updateSerial;
    }

    public void setUpdateSerial(long updateSerial) {
        this.updateSerial = updateSerial;
    }

    public String getReqAccount() {
        return reqAccount;
    }

    public void setReqAccount(String reqAccount) {
        this.reqAccount = reqAccount;
    }

    public String getRecAccount() {
        return recAccount;
    }

    public void setRecAccount(String recAccount) {
        this.recAccount = recAccount;
    }

    @Override
    public String toString() {
        // Prints every field, verification text included.
        return "FriendReq [id=" + id + ", reqAccount=" + reqAccount + ", recAccount=" + recAccount
                + ", verification=" + verification + ", time=" + time + ", updateSerial=" + updateSerial + "]";
    }


}
