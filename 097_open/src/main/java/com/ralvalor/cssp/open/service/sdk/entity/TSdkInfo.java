package com.ralvalor.cssp.open.service.sdk.entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/** One SDK version on the shelf (t_sdk_info). */
@Entity
@Table(name = "t_sdk_info")
public class TSdkInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String sdkId;
	private String name;
	private Integer platform;
	private String version;
	private Integer status;

	@Id
	@GeneratedValue
	@Column(name = "n_id", unique = true, nullable = false)
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	@Column(name = "c_sdk_id")
	public String getSdkId() { return sdkId; }
	public void setSdkId(String sdkId) { this.sdkId = sdkId; }
	@Column(name = "c_name")
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	@Column(name = "n_platform")
	public Integer getPlatform() { return platform; }
	public void setPlatform(Integer platform) { this.platform = platform; }
	@Column(name = "c_version")
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	@Column(name = "n_status")
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
}
