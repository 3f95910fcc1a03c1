/*
 * JPA entity for table t_account_kuep_enc: one row holds an encrypted private-key string
 * (kuepriEnc) tied to a kuepId and a kdepSn serial, with an algorithm code, a generator flag and a
 * time value. Its mapping annotations sit on the getters, so JPA reads and writes each column
 * through the getter/setter pair.
 */
package com.ralvalor.cssp.key.server.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Because access is by property, a new persistent field needs an annotated getter plus a setter,
 * not just an annotated field.
 */
@Entity
@Table(name = "t_account_kuep_enc")
public class TAccountKuepEnc implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long id;
	private Long kuepId;
	private int generator;
	private String kdepSn;
	private String kuepriEnc;
	private int alg;
	private Long time;

	/**
	 * The id is assigned by the provider on insert, so it stays null on a new object until it is
	 * persisted.
	 */
	@Id
	@GeneratedValue
	@Column(name = "n_id", unique = true, nullable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "n_time", nullable = false)
	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	@Column(name = "n_kuep_id", nullable = false)
	public Long getKuepId() {
		return kuepId;
	}

	public void setKuepId(Long kuepId) {
		this.kuepId = kuepId;
	}

	/**
	 * Stored as a primitive int, so a row built without calling setGenerator is saved with 0 and
	 * never null.
	 */
	@Column(name="n_is_generator",nullable=false)
	public int getGenerator() {
		return generator;
	}

	public void setGenerator(int generator) {
		this.generator = generator;
	}

	@Column(name = "c_kdep_sn", nullable = false)
	public String getKdepSn() {
		return kdepSn;
	}

	public void setKdepSn(String kdepSn) {
		this.kdepSn = kdepSn;
	}

	@Column(name = "c_kuepri_enc", nullable = false)
	public String getKuepriEnc() {
		return kuepriEnc;
	}

	public void setKuepriEnc(String kuepriEnc) {
		this.kuepriEnc = kuepriEnc;
	}

	@Column(name = "n_alg", nullable = false)
	public int getAlg() {
		return alg;
	}

	public void setAlg(int alg) {
		this.alg = alg;
	}

}
