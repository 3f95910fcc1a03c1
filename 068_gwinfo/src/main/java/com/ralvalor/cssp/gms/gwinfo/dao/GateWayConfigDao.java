/*
 * Manages gateway subnet rows in t_sas_gw_subnet. Its methods list them by gateway code, by uuid
 * or by id, and list the subnets of every gateway that shares an enterprise with a given gateway.
 * They also delete rows by uuid, by gateway code or by id. Reads use named-parameter SQL mapped by
 * BeanPropertyRowMapper, and deletes go through the inherited deleteByCondition with a single
 * equality or IN condition.
 */
package com.ralvalor.cssp.gms.gwinfo.dao;

import com.ralvalor.cssp.gms.gwinfo.entity.TGateWaySubnet;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.dao.helper.condition.Conditions;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class GateWayConfigDao extends BaseJpaDao<TGateWaySubnet, Long> {

	public List<TGateWaySubnet> querySubnetListByGwCode(String gwCode) {
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		String sql = "SELECT n_id AS id, c_gw_code AS gwCode, c_network_ip AS networkIp, c_subnet_mask AS subnetMask, "
				+ "c_subnet_ip_start AS subnetIpStart, c_subnet_ip_end AS subnetIpEnd, c_uuid AS uuid FROM t_sas_gw_subnet WHERE c_gw_code = :gwCode";
		sqlParam.addValue("gwCode", gwCode);
		return queryForList(sql, sqlParam, BeanPropertyRowMapper.newInstance(TGateWaySubnet.class));
 	}
	
	public List<TGateWaySubnet> queryAllUsedSubnetByGwCode(String gwCode) {
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		StringBuilder sb = new StringBuilder();
 		// Joins each subnet to its gateway's enterprise links and keeps a row when the given
 		// gateway is linked to the same enterprise code. The given gateway's own subnets are
 		// therefore included. Subnet id and uuid are not selected.
 		sb.append("SELECT net.c_gw_code AS gwCode, net.c_network_ip AS networkIp, net.c_subnet_mask AS subnetMask,")
		.append(" net.c_subnet_ip_start AS subnetIpStart, net.c_subnet_ip_end AS subnetIpEnd")
		.append(" FROM t_sas_gw_subnet net")
		.append(" INNER JOIN t_sas_ec_gw ecgw ON ecgw.c_gw_code = net.c_gw_code")
		.append(" WHERE EXISTS (SELECT ec_gw.c_ec_code FROM t_sas_ec_gw ec_gw")
		.append(" WHERE ec_gw.c_gw_code = :gwCode AND ecgw.c_ec_code = ec_gw.c_ec_code)");

		sqlParam.addValue("gwCode", gwCode);
		return queryForList(sb.toString(), sqlParam, BeanPropertyRowMapper.newInstance(TGateWaySubnet.class));
		
	}
	
	public void removeByUuid(String uuid){
		deleteByCondition("t_sas_gw_subnet", Conditions.eq("c_uuid", uuid));
	}
	
	public void removeByGwCode(String gwCode){
		deleteByCondition("t_sas_gw_subnet", Conditions.eq("c_gw_code", gwCode));
	}
	
	public List<TGateWaySubnet> querySubnetByUuid(String uuid) {
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		// Unlike querySubnetListByGwCode, this select omits n_id, so id stays unset on the
		// returned beans.
		String sql = "SELECT c_gw_code AS gwCode, c_network_ip AS networkIp, c_subnet_mask AS subnetMask, "
				+ "c_subnet_ip_start AS subnetIpStart, c_subnet_ip_end AS subnetIpEnd, c_uuid AS uuid FROM t_sas_gw_subnet WHERE c_uuid = :uuid";
		sqlParam.addValue("uuid", uuid);
		return queryForList(sql, sqlParam, BeanPropertyRowMapper.newInstance(TGateWaySubnet.class));
	}
	
	public List<TGateWaySubnet> querySubnetMutiByUuids(Long[ ] id) {
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		// Rows are matched on the primary key n_id, and the array values are copied into a List
		// that is bound as the IN list.
		String sql = "SELECT c_gw_code AS gwCode, c_network_ip AS networkIp, c_subnet_mask AS subnetMask, "
				+ "c_subnet_ip_start AS subnetIpStart, c_subnet_ip_end AS subnetIpEnd, c_uuid AS uuid FROM t_sas_gw_subnet WHERE n_id IN (:id)";
		List<Long> ecIdL = new ArrayList<Long>();
		for (int i = 0; i<id.length; i++) {
			ecIdL.add(id[i].longValue());
		}
		sqlParam.addValue("id", ecIdL);
		return queryForList(sql, sqlParam, BeanPropertyRowMapper.newInstance(TGateWaySubnet.class));
	}

	public void removeMutiByUuids(Long[ ] id){
		// Deletes the rows whose n_id is in the array, which are the same rows
		// querySubnetMutiByUuids returns for it.
		deleteByCondition("t_sas_gw_subnet", Conditions.in("n_id", id));
	}
}
