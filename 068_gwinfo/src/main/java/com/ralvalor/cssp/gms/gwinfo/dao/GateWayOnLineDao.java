/*
 * For one enterprise, lists each registered gateway linked to it, together with the uuid and user
 * count from that gateway's most recent online record.
 */
package com.ralvalor.cssp.gms.gwinfo.dao;

import com.ralvalor.cssp.gms.gwinfo.bean.GateWayOnLineBean;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWayBaseInfo;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class GateWayOnLineDao extends BaseJdbcDao{

	/**
	   * 网关在线用户数
	 * @param ecCode	企业编号
	 * @return
	 */
	public List<GateWayOnLineBean> getGwOnlineUser(String ecCode){
		MapSqlParameterSource sqlParam = new MapSqlParameterSource();
		// The subquery picks the newest n_time for the gateway, so only its latest online row
		// joins. A gateway with no online row still appears, with onlineUuid '' and userCount 0
		// from the CASE expressions.
		StringBuilder sqlBuilder = new StringBuilder("SELECT ecgw.c_gw_code AS gwCode, gw.c_name AS gwName,")
		.append(" CASE WHEN onuser.c_uuid IS NULL THEN '' ELSE onuser.c_uuid END AS onlineUuid,")
		.append(" CASE WHEN onuser.n_count IS NULL THEN 0 ELSE onuser.n_count END AS userCount")
		.append(" FROM t_sas_ec_gw ecgw")
		.append(" LEFT JOIN t_sas_gw gw ON gw.c_gw_code = ecgw.c_gw_code")
		.append(" LEFT JOIN t_sas_gw_online onuser")
		.append(" ON onuser.n_time = (SELECT MAX(n_time) FROM t_sas_gw_online onli WHERE onli.c_gw_code = ecgw.c_gw_code)")
		.append(" AND onuser.c_gw_code = ecgw.c_gw_code")
		.append(" WHERE gw.n_register_status = :registerStatus AND ecgw.c_ec_code = :ecCode");
		// Filtering on gw.n_register_status drops link rows that have no matching gateway row,
		// because a null status fails the comparison.
		sqlParam.addValue("registerStatus", TGateWayBaseInfo.ENUM_GW_REGISTER_STATUS.yes.value);
		sqlParam.addValue("ecCode", ecCode);
		return queryForList(sqlBuilder.toString(), sqlParam, BeanPropertyRowMapper.newInstance(GateWayOnLineBean.class));
	}

}
