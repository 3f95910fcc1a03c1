/*
 * JPA entity mapped to table t_tpoms_user, one row per channel account of a customer. Each
 * persistent field is bound to a named column, and the database generates the id on insert.
 * customerName travels with the entity for display but is never stored. The nested ENUM_STATUS
 * supplies the integer codes for the status column.
 */
package com.ralvalor.cssp.oms.customer.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/** Channel (TP-OMS) account of a customer. */
@Entity
@Table(name = "t_tpoms_user")
public class TpOmsUser implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * normal is 1 and stop is 2. Store ENUM_STATUS.x.value in status, because the n_status column
     * holds the integer, not the constant's name.
     */
    public enum ENUM_STATUS {
        normal(1), stop(2);
        public Integer value;
        ENUM_STATUS(Integer value) { this.value = value; }
    }

    /**
     * IDENTITY generation leaves id null on a new entity until the insert reaches the database,
     * which then assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "n_id")
    private Long id;
    @Column(name = "n_customer_id")
    private Long customerId;
    @Column(name = "c_user_name")
    private String userName;
    /**
     * Holds an ENUM_STATUS code as an Integer; nothing here rejects other values.
     */
    @Column(name = "n_status")
    private Integer status;
    @Column(name = "n_time")
    private Long time;
    @Column(name = "note")
    private String note;
    @Transient
    private String customerName;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getCustomerId() { return customerId; }
    public void setCustomerId(Long customerId) { this.customerId = customerId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getCustomerName() { return customerName; }
    public void setCustomerName(String customerName) { this.customerName = customerName; }
}
