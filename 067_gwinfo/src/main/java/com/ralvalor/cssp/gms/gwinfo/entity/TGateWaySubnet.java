/*
 * JPA entity for table t_sas_gw_subnet, one row per subnet range tied to a gateway by code. The
 * start, end, mask, network address and uuid are all stored as strings. Mappings sit on the
 * getters, so the provider reads and writes through these accessors. The config service interface
 * saves, checks, lists and deletes these rows.
 */
package com.ralvalor.cssp.gms.gwinfo.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "t_sas_gw_subnet")
public class TGateWaySubnet implements Serializable {

    private static final long serialVersionUID = 1L;
    private Long id;
    private String gwCode;
    private String subnetIpStart;
    private String subnetIpEnd;
    private String subnetMask;
    private String uuid;
    private String networkIp;

    /**
     * The key is filled by the provider's default generation strategy on insert, so a new row
     * leaves it null; Long allows that null.
     */
    @Id
    @GeneratedValue
    @Column(name = "n_id", unique = true, nullable = false)
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * A plain column, not a mapped relation, so JPA does not cascade any gateway change or delete
     * to these rows.
     */
    @Column(name = "c_gw_code", nullable = false)
    public String getGwCode() {
        return this.gwCode;
    }

    public void setGwCode(String gwCode) {
        this.gwCode = gwCode;
    }

    @Column(name = "c_subnet_ip_start", nullable = false)
    public String getSubnetIpStart() {
        return this.subnetIpStart;
    }

    public void setSubnetIpStart(String subnetIpStart) {
        this.subnetIpStart = subnetIpStart;
    }

    @Column(name = "c_subnet_ip_end", nullable = false)
    public String getSubnetIpEnd() {
        return this.subnetIpEnd;
    }

    public void setSubnetIpEnd(String subnetIpEnd) {
        this.subnetIpEnd = subnetIpEnd;
    }

    @Column(name = "c_subnet_mask", nullable = false)
    public String getSubnetMask() {
        return this.subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    @Column(name = "c_uuid", nullable = false)
    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    /**
     * Mapped on the getter like the rest; nullable=false marks the column NOT NULL for schema
     * generation, so set it before saving.
     */
    @Column(name = "c_network_ip", nullable = false)
	public String getNetworkIp() {
		return networkIp;
	}

	public void setNetworkIp(String networkIp) {
		this.networkIp = networkIp;
	}

}
