/*
 * JPA entity for a t_user_cert row, which binds a certificate record to a user.
 */
package com.ralvalor.cssp.tpoms.system.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 t_user_cert
 */
@Entity
@Table(name = "t_user_cert")
public class TUserCert implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "n_id")
    private Long id;
    @Column(name = "n_user_id")
    private Long userId;
    @Column(name = "c_sn")
    private String sn;
    @Column(name = "c_card_id")
    private String cardId;
    @Column(name = "c_note")
    private String note;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getUserId() { return userId; }
    public void setUserId(Long userId) { this.userId = userId; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getCardId() { return cardId; }
    public void setCardId(String cardId) { this.cardId = cardId; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
}
