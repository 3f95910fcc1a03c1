/*
 * JPA entity for a t_role row, plus an enum of role type codes stored in n_type.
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

/**
 * 表 t_role
 */
@Entity
@Table(name = "t_role")
public class TRole implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 角色类型 */
    public enum ENUM_ROLE_TYPE {
        /**
         * Codes 1 and 2 are what the type field holds.
         */
        systemRole(1), consumerRole(2);
        /**
         * Public and non-final, so code reads it directly rather than through a getter.
         */
        public int value;
        ENUM_ROLE_TYPE(int value) {
            this.value = value;
        }
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "n_id")
    private Long id;
    @Column(name = "c_name")
    private String name;
    @Column(name = "c_note")
    private String note;
    @Column(name = "c_create_user")
    private String createUser;
    @Column(name = "n_create_time")
    private Long createTime;
    @Column(name = "n_type")
    private Integer type;
    @Column(name = "n_custom_id")
    private Long customId;
    @Transient
    private boolean checkFlag;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getCreateUser() { return createUser; }
    public void setCreateUser(String createUser) { this.createUser = createUser; }
    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public Long getCustomId() { return customId; }
    public void setCustomId(Long customId) { this.customId = customId; }
    public boolean isCheckFlag() { return checkFlag; }
    public void setCheckFlag(boolean checkFlag) { this.checkFlag = checkFlag; }
}
