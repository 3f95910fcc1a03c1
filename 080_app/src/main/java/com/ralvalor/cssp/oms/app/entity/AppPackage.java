/*
 * Maps one row of t_oms_app_package through Nutz annotations, with n_id as the key. The row is
 * tied to an app only through the appId value in n_app_id. Nutz matches columns by the names in
 * each @Column, not by field names. The nested Release enum supplies two integer codes, no as 0
 * and yes as 1.
 */
package com.ralvalor.cssp.oms.app.entity;

import java.io.Serializable;

import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Table;

/** Row of t_oms_app_package. */
@Table("t_oms_app_package")
public class AppPackage implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Value is a public, non-final Integer, so assigning it changes the code for every user of
     * that constant.
     */
    public enum Release {
        no(0), yes(1);
        public Integer value;
        Release(Integer value) { this.value = value; }
    }

    @Id
    @Column("n_id")
    private Long id;
    @Column("n_app_id")
    private Long appId;
    @Column("c_file_name")
    private String fileName;
    /**
     * The size is kept twice, as text in c_file_size and as a Long in n_real_file_size, and
     * nothing here keeps the two in step.
     */
    @Column("c_file_size")
    private String fileSize;
    @Column("c_version")
    private String version;
    @Column("c_package_name")
    private String packageName;
    @Column("c_download_url")
    private String downloadUrl;
    @Column("c_file_store_name")
    private String fileStoreName;
    @Column("n_create_time")
    private Long createTime;
    @Column("n_real_file_size")
    private Long realFileSize;
    /**
     * Status is a boxed Integer; a null column gives null.
     */
    @Column("n_status")
    private Integer status;
    /**
     * The field named des maps to column c_desc, so queries and conditions written with column
     * names must use c_desc.
     */
    @Column("c_desc")
    private String des;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getAppId() { return appId; }
    public void setAppId(Long appId) { this.appId = appId; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getFileStoreName() { return fileStoreName; }
    public void setFileStoreName(String fileStoreName) { this.fileStoreName = fileStoreName; }
    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }
    public Long getRealFileSize() { return realFileSize; }
    public void setRealFileSize(Long realFileSize) { this.realFileSize = realFileSize; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public String getDes() { return des; }
    public void setDes(String des) { this.des = des; }
}
