/*
 * Maps one row of t_oms_app through Nutz DAO annotations. Each field is bound to the column named
 * in its @Column, and n_id is the key. Three Long fields hold ids of a newest package, a current
 * package and an edit record. This class only stores those ids and doesn't load or check the rows
 * they point to. ENUM_STATUS lists seven named integer codes.
 */
package com.ralvalor.cssp.oms.app.entity;

import java.io.Serializable;

import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Table;

/** Row of t_oms_app. */
@Table("t_oms_app")
public class AppInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The codes are the declared numbers, from draft 0 to soldout 6, and here they equal
     * ordinal(). Value is a public non-final field, so assigning it changes the code for every
     * user of that constant.
     */
    public enum ENUM_STATUS {
        draft(0), backout(1), audit(2), turndown(3), release(4), rollback(5), soldout(6);
        public Integer value;
        ENUM_STATUS(Integer value) { this.value = value; }
    }

    @Id
    @Column("n_id")
    private Long id;
    @Column("c_app_code")
    private String appCode;
    @Column("c_name")
    private String name;
    @Column("n_type")
    private Integer type;
    /**
     * Status is a boxed Integer, so a row with a null n_status reads back as null, not 0.
     */
    @Column("n_status")
    private Integer status;
    @Column("n_new_package_id")
    private Long newPackageId;
    @Column("n_current_package_id")
    private Long currentPackageId;
    @Column("n_edit_record_id")
    private Long editRecordId;
    @Column("c_logo_url")
    private String logoUrl;
    @Column("c_copyright")
    private String copyright;
    /**
     * The modify time unit isn't fixed by this class; it is a nullable Long.
     */
    @Column("n_modify_time")
    private Long modifyTime;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getAppCode() { return appCode; }
    public void setAppCode(String appCode) { this.appCode = appCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Integer getType() { return type; }
    public void setType(Integer type) { this.type = type; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Long getNewPackageId() { return newPackageId; }
    public void setNewPackageId(Long newPackageId) { this.newPackageId = newPackageId; }
    public Long getCurrentPackageId() { return currentPackageId; }
    public void setCurrentPackageId(Long currentPackageId) { this.currentPackageId = currentPackageId; }
    public Long getEditRecordId() { return editRecordId; }
    public void setEditRecordId(Long editRecordId) { this.editRecordId = editRecordId; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getCopyright() { return copyright; }
    public void setCopyright(String copyright) { this.copyright = copyright; }
    public Long getModifyTime() { return modifyTime; }
    public void setModifyTime(Long modifyTime) { this.modifyTime = modifyTime; }
}
