/*
 * Reads and deletes rows of the enterprise-to-gateway link table t_sas_ec_gw by gateway code. Both
 * methods build named-parameter SQL and run it through the inherited BaseJpaDao helpers, binding
 * the code as :gwCode.
 */
package com.ralvalor.cssp.gms.gwinfo.dao;

import com.ralvalor.cssp.gms.gwinfo.entity.EcGateWayBaseInfo;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class EcGateWayBaseInfoDao extends BaseJpaDao <EcGateWayBaseInfo, Long>{

	/**
	 * 根据设备编号查询当前所属用户编号
	 * @param gwCode			设备编号
	 * @return
	 */
	public EcGateWayBaseInfo queryEcGwByGwCode(String gwCode){
		MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
		// The column aliases match the bean property names, so BeanPropertyRowMapper can fill id,
		// ecCode and gwCode on the returned EcGateWayBaseInfo.
		StringBuilder sqlBuilder = new StringBuilder("SELECT n_id AS id, c_ec_code AS ecCode, ")
		.append("c_gw_code AS gwCode ")
		.append("FROM t_sas_ec_gw ")
		.append("WHERE c_gw_code = :gwCode ");
		sqlParameterSource.addValue("gwCode", gwCode);
		return queryForObject(sqlBuilder.toString(), sqlParameterSource, BeanPropertyRowMapper.newInstance(EcGateWayBaseInfo.class));
	}

	public void deleteEcGwByGwCode(String gwCode){
		MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
		// Removes every link row that carries this gateway code, however many there are.
		StringBuilder sqlBuilder = new StringBuilder("DELETE FROM t_sas_ec_gw ")
		.append("WHERE c_gw_code = :gwCode ");
		sqlParameterSource.addValue("gwCode", gwCode);
		executeSql(sqlBuilder.toString(), sqlParameterSource);
	}


}
