/*
 * JPA entity for table t_sas_gw, holding one gateway's identity, service endpoints, state flags
 * and timestamps. The state columns are stored as plain integers. The nested enums give the
 * integer for each named state, read through their value field. ecCode and ecName are transient,
 * so they carry enterprise data only in memory.
 */
package com.ralvalor.cssp.gms.gwinfo.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 网关基本信息
 */
@Entity
@Table(name = "t_sas_gw")
public class TGateWayBaseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 删除标识 */
    public enum ENUM_GW_DELETE_FLAG {
        /**
         * Values stored in deleteFlag: normal is 0 and deleted is 1.
         */
        normal(0), deleted(1);
        public final int value;
        ENUM_GW_DELETE_FLAG(int value) { this.value = value; }
    }

    /** 注册状态 */
    public enum ENUM_GW_REGISTER_STATUS {
        /**
         * Values stored in registerStatus start at 1, so 0 matches neither state.
         */
        no(1), yes(2);
        public final int value;
        ENUM_GW_REGISTER_STATUS(int value) { this.value = value; }
    }

    /** 认证状态 */
    public enum ENUM_GW_AUTH_STATUS {
        /**
         * Values stored in authStatus: 0 maps to initialize, 1 to success and 2 to fail.
         */
        initialize(0), success(1), fail(2);
        public final int value;
        ENUM_GW_AUTH_STATUS(int value) { this.value = value; }
    }

    /**
     * Identity column: the database assigns the id on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "n_id")
    private Long id;
    @Column(name = "c_gw_code")
    private String gwCode;
    @Column(name = "c_name")
    private String name;
    @Column(name = "c_virtual_ip")
    private String virtualIp;
    @Column(name = "c_sn")
    private String sn;
    /**
     * The ports are kept as strings, so nothing in this class checks their range or format.
     */
    @Column(name = "c_service_port_tcp")
    private String servicePortTcp;
    @Column(name = "c_service_port_udp")
    private String servicePortUdp;
    @Column(name = "c_service_address")
    private String serviceAddress;
    /**
     * Holds an ENUM_GW_REGISTER_STATUS value. It is a boxed Integer, so an unset column reads as
     * null, which matches no enum value.
     */
    @Column(name = "n_register_status")
    private Integer registerStatus;
    @Column(name = "n_time")
    private Long time;
    @Column(name = "n_last_update_time")
    private Long lastUpdateTime;
    /**
     * Holds an ENUM_GW_DELETE_FLAG value.
     */
    @Column(name = "n_delete_flag")
    private Integer deleteFlag;
    /**
     * Holds an ENUM_GW_AUTH_STATUS value.
     */
    @Column(name = "n_auth_status")
    private Integer authStatus;
    /**
     * deployType and clusterType have no matching enum in this class.
     */
    @Column(name = "n_deploy_type")
    private Integer deployType;
    @Column(name = "n_cluster_type")
    private Integer clusterType;
    @Column(name = "c_cluster_code")
    private String clusterCode;
    @Transient
    private String ecCode;
    @Transient
    private String ecName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGwCode() {
        return gwCode;
    }

    public void setGwCode(String gwCode) {
        this.gwCode = gwCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVirtualIp() {
        return virtualIp;
    }

    public void setVirtualIp(String virtualIp) {
        this.virtualIp = virtualIp;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getServicePortTcp() {
        return servicePortTcp;
    }

    public void setServicePortTcp(String servicePortTcp) {
        this.servicePortTcp = servicePortTcp;
    }

    public String getServicePortUdp() {
        return servicePortUdp;
    }

    public void setServicePortUdp(String servicePortUdp) {
        this.servicePortUdp = servicePortUdp;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public Integer getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(Integer registerStatus) {
        this.registerStatus = registerStatus;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Integer getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(Integer authStatus) {
        this.authStatus = authStatus;
    }

    public Integer getDeployType() {
        return deployType;
    }

    public void setDeployType(Integer deployType) {
        this.deployType = deployType;
    }

    public Integer getClusterType() {
        return clusterType;
    }

    public void setClusterType(Integer clusterType) {
        this.clusterType = clusterType;
    }

    public String getClusterCode() {
        return clusterCode;
    }

    public void setClusterCode(String clusterCode) {
        this.clusterCode = clusterCode;
    }

    public String getEcCode() {
        return ecCode;
    }

    public void setEcCode(String ecCode) {
        this.ecCode = ecCode;
    }

    public String getEcName() {
        return ecName;
    }

    public void setEcName(String ecName) {
        this.ecName = ecName;
    }
}
