/*
 * Maps one card activation log record to t_activate_log. The JPA annotations sit on the getters,
 * so JPA reads and writes through the accessors. Each record holds the customer id, card number,
 * mode, USB key number, client IP, activation time and status, plus a synchronization status and
 * time. The customer name is transient and kept only in memory.
 */
package com.ralvalor.cssp.ams.cardactivate.entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 卡激活日志
 */
@Entity
@Table(name = "t_activate_log")
public class TActivateLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long customerId;
    private String customerName;
    private String cardNo;
    private String mode;
    private String usbkeyNo;
    private String ip;
    private Integer synchStatus;
    private Long synchTime;
    private Long activateTime;
    private Integer activateStatus;

    /**
     * With IDENTITY generation, id stays null until the insert, when the database assigns n_id.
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

    @Column(name = "n_customer_id")
    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    /**
     * Transient: never read from or written to t_activate_log, so it is null on loaded rows unless
     * code sets it.
     */
    @Transient
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @Column(name = "c_card_no")
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    @Column(name = "c_mode")
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Column(name = "c_usbkey_no")
    public String getUsbkeyNo() {
        return usbkeyNo;
    }

    public void setUsbkeyNo(String usbkeyNo) {
        this.usbkeyNo = usbkeyNo;
    }

    @Column(name = "c_ip")
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * The property synchStatus maps to column n_status. Keep this pairing in mind when writing
     * native SQL.
     */
    @Column(name = "n_status")
    public Integer getSynchStatus() {
        return synchStatus;
    }

    public void setSynchStatus(Integer synchStatus) {
        this.synchStatus = synchStatus;
    }

    @Column(name = "n_synch_time")
    public Long getSynchTime() {
        return synchTime;
    }

    public void setSynchTime(Long synchTime) {
        this.synchTime = synchTime;
    }

    /**
     * activateTime is stored in column n_time, so the property name and column name differ.
     */
    @Column(name = "n_time")
    public Long getActivateTime() {
        return activateTime;
    }

    public void setActivateTime(Long activateTime) {
        this.activateTime = activateTime;
    }

    /**
     * A separate column from n_status, so the activation outcome and the sync state are stored
     * apart.
     */
    @Column(name = "n_activate_status")
    public Integer getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(Integer activateStatus) {
        this.activateStatus = activateStatus;
    }

}
