/*
 * Maps one row of t_oms_app_picture through Nutz annotations. It records a stored file tied to an
 * app by n_app_id and to a package by n_package_id. The release status sits in n_release_status,
 * and PkgStatus supplies two integer codes for it by name.
 */
package com.ralvalor.cssp.oms.app.entity;

import java.io.Serializable;

import org.nutz.dao.entity.annotation.Column;
import org.nutz.dao.entity.annotation.Id;
import org.nutz.dao.entity.annotation.Table;

/** Row of t_oms_app_picture. */
@Table("t_oms_app_picture")
public class AppPicture implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The codes are no = 0 and yes = 1, the same numbers as AppPackage.Release but a separate
     * type, so the two can't be passed one for the other.
     */
    public enum PkgStatus {
        no(0), yes(1);
        public Integer value;
        PkgStatus(Integer value) { this.value = value; }
    }

    @Id
    @Column("n_id")
    private Long id;
    @Column("n_app_id")
    private Long appId;
    @Column("n_package_id")
    private Long packageId;
    @Column("c_file_name")
    private String fileName;
    @Column("c_file_size")
    private String fileSize;
    @Column("n_create_time")
    private Long createTime;
    @Column("c_download_url")
    private String downloadUrl;
    /**
     * The column here is c_store_file_name, while the package tables use c_file_store_name for
     * their stored name, so a shared column string won't match both.
     */
    @Column("c_store_file_name")
    private String storeFileName;
    /**
     * Release status is a boxed Integer, so an unset value is null rather than PkgStatus.no's 0.
     */
    @Column("n_release_status")
    private Integer releaseStatus;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getAppId() { return appId; }
    public void setAppId(Long appId) { this.appId = appId; }
    public Long getPackageId() { return packageId; }
    public void setPackageId(Long packageId) { this.packageId = packageId; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFileSize() { return fileSize; }
    public void setFileSize(String fileSize) { this.fileSize = fileSize; }
    public Long getCreateTime() { return createTime; }
    public void setCreateTime(Long createTime) { this.createTime = createTime; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getStoreFileName() { return storeFileName; }
    public void setStoreFileName(String storeFileName) { this.storeFileName = storeFileName; }
    public Integer getReleaseStatus() { return releaseStatus; }
    public void setReleaseStatus(Integer releaseStatus) { this.releaseStatus = releaseStatus; }
}
