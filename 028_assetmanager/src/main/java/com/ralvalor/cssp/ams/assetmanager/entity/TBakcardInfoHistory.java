/*
 * JPA entity for rows of t_bakcard_info_history, which BakcardHistoryJPADao stores and loads under
 * a Long key. It holds a backup card's data under the same column names BakcardInfoJdbcDao reads
 * from t_bakcard_info, and adds an order id. The mapping annotations sit on the getters, so the
 * provider uses property access through each getter and setter pair, and renaming one changes that
 * column's mapping.
 */
package com.ralvalor.cssp.ams.assetmanager.entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 备份卡历史记录
 */
@Entity
@Table(name = "t_bakcard_info_history")
public class TBakcardInfoHistory implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String bakcardSN;
    private Long customerId;
    private Long orderId;
    private Integer assetType;
    private Long productTime;
    private Long time;
    private Integer bkeyPariAlg;
    private Integer encBkeyAlg;
    private String verifyCode;
    private String recoverCode;
    private String publicKey;
    private String privateKey;
    private Integer status;

    /**
     * The database assigns n_id on insert, so id stays null on a new instance until it is
     * persisted.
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

    @Column(name = "c_bakcard_sn")
    public String getBakcardSN() {
        return bakcardSN;
    }

    public void setBakcardSN(String bakcardSN) {
        this.bakcardSN = bakcardSN;
    }

    @Column(name = "n_customer_id")
    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    /**
     * The history row stores n_order_id directly, whereas BakcardInfoJdbcDao reaches a card's
     * order through the t_order_bakcard link table.
     */
    @Column(name = "n_order_id")
    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    @Column(name = "n_asset_type")
    public Integer getAssetType() {
        return assetType;
    }

    public void setAssetType(Integer assetType) {
        this.assetType = assetType;
    }

    /**
     * The property is productTime while the column is n_production_time, matching the productTime
     * alias used in BakcardInfoJdbcDao.
     */
    @Column(name = "n_production_time")
    public Long getProductTime() {
        return productTime;
    }

    public void setProductTime(Long productTime) {
        this.productTime = productTime;
    }

    @Column(name = "n_time")
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * The column name is used exactly as n_bkey_pari_alg and must match the table.
     */
    @Column(name = "n_bkey_pari_alg")
    public Integer getBkeyPariAlg() {
        return bkeyPariAlg;
    }

    public void setBkeyPariAlg(Integer bkeyPariAlg) {
        this.bkeyPariAlg = bkeyPariAlg;
    }

    @Column(name = "n_enc_bkey_alg")
    public Integer getEncBkeyAlg() {
        return encBkeyAlg;
    }

    public void setEncBkeyAlg(Integer encBkeyAlg) {
        this.encBkeyAlg = encBkeyAlg;
    }

    @Column(name = "c_verify_code")
    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Column(name = "c_recover_code")
    public String getRecoverCode() {
        return recoverCode;
    }

    public void setRecoverCode(String recoverCode) {
        this.recoverCode = recoverCode;
    }

    @Column(name = "c_public_key")
    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * Maps straight to c_private_key with no attribute converter, like the other strings.
     */
    @Column(name = "c_private_key")
    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    @Column(name = "n_status")
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
