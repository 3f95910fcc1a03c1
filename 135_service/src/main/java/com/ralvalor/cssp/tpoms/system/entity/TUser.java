/*
 * JPA entity for a t_user row, plus three in-memory fields.
 */
package com.ralvalor.cssp.tpoms.system.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.DynamicInsert;

/**
 * 表 t_user; a column left null on insert takes the schema's default (n_status: normal)
 */
@Entity
@DynamicInsert
@Table(name = "t_user")
public class TUser implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "n_id")
    private Long id;
    @Column(name = "c_name")
    private String name;
    @Column(name = "c_user_name")
    private String username;
    @Column(name = "c_mobile")
    private String mobile;
    @Column(name = "c_email")
    private String email;
    @Column(name = "n_create_time")
    private Long createTime;
    @Column(name = "n_type")
    private Integer type;
    @Column(name = "n_status")
    private Integer status;
    @Column(name = "n_custom_id")
    private Long customId;
    @Transient
    private String cardId;
    @Transient
    private String loginIp;
    @Transient
    private String labelRole;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Long getCustomId() { return customId; }
    public void setCustomId(Long customId) { this.customId = customId; }
    public String getCardId() { return cardId; }
    public void setCardId(String cardId) { this.cardId = cardId; }
    public String getLoginIp() { return loginIp; }
    public void setLoginIp(String loginIp) { this.loginIp = loginIp; }
    public String getLabelRole() { return labelRole; }
    public void setLabelRole(String labelRole) { this.labelRole = labelRole; }
}
