/*
 * Maps a customer login account to t_customer_user: the owning customer id, account name,
 * password, status and a time. It also has a transient customer name that is not stored. Status
 * codes come from the nested ENUM_ACOUNT_STATUS and are written to n_status as Integers.
 */
package com.ralvalor.cssp.ams.customer.entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 客户账号
 */
@Entity
@Table(name = "t_customer_user")
public class CustomerUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long customerId;
    private String account;
    private String password;
    private Integer accountStatus;
    private Long time;
    private String customerName;

    /** 账号状态 */
    public static enum ENUM_ACOUNT_STATUS {
        on(1),
        stop(2);

        /**
         * Read directly: ENUM_ACOUNT_STATUS.stop.value yields 2 for setAccountStatus.
         */
        public Integer value;

        private ENUM_ACOUNT_STATUS(Integer v) {
            this.value = v;
        }
    }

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

    @Column(name = "c_account")
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Column(name = "c_password")
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Column(name = "n_status")
    public Integer getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(Integer accountStatus) {
        this.accountStatus = accountStatus;
    }

    /**
     * The time property is stored in n_time.
     */
    @Column(name = "n_time")
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * Transient, so it is not persisted and stays null on loaded rows until code sets it.
     */
    @Transient
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

}
