/*
 * JPA entity for one member's copy of a group session key in t_key_session_group_account. It
 * records the member account, a generator flag, the key encrypted for that member, the id of the
 * member's key pair, and a time. A group has one such row per member, and each copy can be added
 * or removed on its own.
 */
package com.ralvalor.cssp.key.server.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 群组会话密钥的成员账号（各自公钥加密的KSG）
 */
@Entity
@Table(name = "t_key_session_group_account")
public class TKeySessionGroupAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue
    @Column(name = "n_id", unique = true, nullable = false)
    private Long id;

    /**
     * A numeric reference to the group record, not the string ksgId.
     */
    @Column(name = "n_key_session_group_id")
    private Long keySessionGroupId;

    /**
     * Not unique, so one account can have rows for many groups.
     */
    @Column(name = "c_account", length = 32)
    private String account;

    @Column(name = "n_is_generator")
    private Integer isGenerator;

    /**
     * The encrypted key is kept as text of up to 1024 characters.
     */
    @Column(name = "c_ksg_enc", length = 1024)
    private String ksgEnc;

    /**
     * Identifies the account key pair the copy was encrypted for. The tests show the server
     * rejects a member entry whose kuepId does not belong to that account.
     */
    @Column(name = "n_kuep_id")
    private Long kuepId;

    @Column(name = "n_time")
    private Long time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getKeySessionGroupId() {
        return keySessionGroupId;
    }

    public void setKeySessionGroupId(Long keySessionGroupId) {
        this.keySessionGroupId = keySessionGroupId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public Integer getIsGenerator() {
        return isGenerator;
    }

    public void setIsGenerator(Integer isGenerator) {
        this.isGenerator = isGenerator;
    }

    public String getKsgEnc() {
        return ksgEnc;
    }

    public void setKsgEnc(String ksgEnc) {
        this.ksgEnc = ksgEnc;
    }

    public Long getKuepId() {
        return kuepId;
    }

    public void setKuepId(Long kuepId) {
        this.kuepId = kuepId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
