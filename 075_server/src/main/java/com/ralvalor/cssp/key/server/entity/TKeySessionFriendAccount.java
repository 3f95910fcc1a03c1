/*
 * JPA entity for table t_key_session_friend_account, linking an account, a friend account and a
 * session-friend record to an encrypted key string (ksfEnc) and a kuepId. Annotations sit on the
 * fields, so JPA reads them directly rather than through the accessors. The static getRelation
 * builds the account/friend string that getFriendRelation returns.
 */
package com.ralvalor.cssp.key.server.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "t_key_session_friend_account")
public class TKeySessionFriendAccount implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Values for isGenerator: 1 marks the producing side of the session key, 2 the side it was
	 * shared with.
	 */
	public static final int IS_GENERATOR_PRODUCER = 1;			//会话密钥为生产者
	public static final int IS_GENERATOR_SHARER = 2; 			//会话密钥为分享
	
	@Id
	@GeneratedValue
	@Column(name = "n_id", length = 20, unique = true, nullable = false)
	private Long id;
	
	@Column(name="n_key_session_friend_id", length = 20, nullable = false)
	private Long keySessionFriendId;
	
	/**
	 * Transient, so it is never written to or loaded from the table and is null on any entity read
	 * back from the database until set.
	 */
	@Transient
	private String ksfId;
	
	@Column(name="c_account", length = 32, nullable = false)
	private String account;
	
	@Column(name="c_friend_account", length = 32, nullable = false)
	private String friendAccount;
	
	/**
	 * A stored column, filled only through setAccountRelation; it is not computed from account and
	 * friendAccount.
	 */
	@Column(name="c_account_relation", length = 128, nullable = false)
	private String accountRelation;
	
	@Column(name="n_is_generator", length = 11, nullable = false)
	private Integer isGenerator;
	
	@Column(name="c_ksf_enc", length = 1024, nullable = false)
	private String ksfEnc;
	
	@Column(name="n_kuep_id", length = 11, nullable = false)
	private Long kuepId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKsfId() {
		return ksfId;
	}

	public void setKsfId(String ksfId) {
		this.ksfId = ksfId;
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

	public String getAccountRelation() {
		return accountRelation;
	}

	public void setAccountRelation(String accountRelation) {
		this.accountRelation = accountRelation;
	}

	public Integer getIsGenerator() {
		return isGenerator;
	}

	public void setIsGenerator(Integer isGenerator) {
		this.isGenerator = isGenerator;
	}

	public String getKsfEnc() {
		return ksfEnc;
	}

	public void setKsfEnc(String ksfEnc) {
		this.ksfEnc = ksfEnc;
	}

	public Long getKuepId() {
		return kuepId;
	}

	public void setKuepId(Long kuepId) {
		this.kuepId = kuepId;
	}
	
	public Long getKeySessionFriendId() {
		return keySessionFriendId;
	}

	public void setKeySessionFriendId(Long keySessionFriendId) {
		this.keySessionFriendId = keySessionFriendId;
	}

	
	/**
	 * Derived from the current account and friendAccount on every call, independent of the stored
	 * accountRelation column.
	 */
	public String getFriendRelation(){
		return getRelation(account, friendAccount);
	}
	
	/**
	 * Static so callers can build the same string without an entity. Order matters:
	 * ("alice","bob") gives "alice_bob" while ("bob","alice") gives "bob_alice", and a null
	 * argument becomes the text "null".
	 */
	public static String getRelation(String account,String friendAccount){
		return account+"_"+friendAccount;
	}
}
