/*
 * Maps a security card bound to a customer account to t_customer_user_cert. It links a card id and
 * a note to the account through customerUserId.
 */
package com.ralvalor.cssp.ams.customer.entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 客户账号安全卡
 */
@Entity
@Table(name = "t_customer_user_cert")
public class CustomerUserCert implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long customerUserId;
    private String cardId;
    private String note;

    /**
     * IDENTITY means the database assigns n_id on insert, so id is null before persist.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "n_id")
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * A plain Long rather than a JPA relation, so the CustomerUser must be loaded separately by
     * this id.
     */
    @Column(name = "n_customer_user_id")
    public Long getCustomerUserId() {
        return customerUserId;
    }

    public void setCustomerUserId(Long customerUserId) {
        this.customerUserId = customerUserId;
    }

    @Column(name = "c_card_id")
    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    @Column(name = "c_note")
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
