/*
 * Runs read-only SQL over the gateway table t_sas_gw joined to its enterprise link table
 * t_sas_ec_gw. The list query builds its WHERE and ORDER BY clauses step by step from optional
 * filters and returns one page. The two single-row lookups fetch a gateway with its enterprise
 * code, one by id and one by gateway code. All three queries join on c_gw_code, so a gateway with
 * no link row is never returned.
 */
package com.ralvalor.cssp.gms.gwinfo.dao;

import com.ralvalor.cssp.gms.gwinfo.business.IGateWayBaseInfoBusiness;
import com.ralvalor.cssp.gms.gwinfo.entity.TGateWayBaseInfo;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class GateWayBaseInfoDao extends BaseJpaDao<TGateWayBaseInfo, Long> {

	/**
	 * 构造查询设备列表Sql
	 * @param ids
	 * @param gwCode
	 * @param name
	 * @param type
	 * @param pageNo
	 * @param pageSize
	 * @param sortName
	 * @param sortType
	 * @return
	 */

	public Pagination<TGateWayBaseInfo> queryAllGateWayBaseInfo(String ids, String gwCode, String name,
																																											Integer type, Integer pageNo, Integer pageSize, String sortName, String sortType) {
		 MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
		 StringBuilder sqlBuilder = new StringBuilder()
		 .append("SELECT sg.n_id AS id, sg.c_gw_code AS gwCode, sg.c_name AS name, ")
		 .append("sg.c_virtual_ip AS virtualIp, sg.c_sn As sn, sg.n_register_status AS registerStatus, sg.n_time AS time, ")
		 .append("seg.c_ec_code AS ecCode FROM t_sas_ec_gw seg, t_sas_gw sg ")
		 .append("WHERE seg.c_gw_code = sg.c_gw_code ")
		 .append("AND sg.n_delete_flag = :deleteFlag ");
		// Only rows whose delete flag equals the normal value are listed, so logically deleted
		// gateways stay hidden.
		sqlParameterSource.addValue("deleteFlag", TGateWayBaseInfo.ENUM_GW_DELETE_FLAG.normal.value);

		// For the common user type, results are limited to the enterprise codes in ids. ids must
		// then be a comma-separated list of numbers such as "12,34", and a non-numeric entry makes
		// Long.valueOf throw NumberFormatException. Other types see gateways of all enterprises.
		if (IGateWayBaseInfoBusiness.OMS_USER_TYPE_COMMON.equals(type)) {
			sqlBuilder.append("AND seg.c_ec_code IN (:ids) ");
			List<Long> ecIds = new ArrayList<>();
			String[] idStrs = ids.split(",");
			for (int i=0; i<idStrs.length; i++) {
				ecIds.add(Long.valueOf(idStrs[i]));
			}
			sqlParameterSource.addValue("ids", ecIds);	
		}
		
		if (StringUtils.isNotEmpty(name)) {
			sqlBuilder.append("AND sg.c_name LIKE :name ESCAPE '/' ");
			// The slash is doubled first so that the slashes added for % and _ are not doubled
			// again. For example, "a_b%" becomes "a/_b/%" and is bound as "%a/_b/%%", which
			// matches those characters literally anywhere in the name.
			name = name.replaceAll("/", "//");
			name = name.replaceAll("%", "/%");
			name = name.replaceAll("_", "/_");
			sqlParameterSource.addValue("name", "%"+name+"%");
		}

		if(StringUtils.isNotEmpty(gwCode)) {
			// Uses the same escaping as the name filter, so the gateway code is matched as a
			// literal substring.
			sqlBuilder.append("AND sg.c_gw_code LIKE :gwCode ESCAPE '/' ");
			gwCode = gwCode.replaceAll("/", "//");
			gwCode = gwCode.replaceAll("%", "/%");
      gwCode = gwCode.replaceAll("_", "/_");
			sqlParameterSource.addValue("gwCode", "%" + gwCode + "%");
		}
		

		// 排序字段和方向直接拼入Sql，只接受列名形式和ASC/DESC
		if (StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType)
				&& sortName.matches("[A-Za-z0-9_.]+")
				&& ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))) {
			// A sortName of "sg.n_time" with sortType "desc" is accepted. A sortName containing a
			// space, such as "n_time desc", fails the pattern and falls back to the default order.
			sqlBuilder.append("ORDER BY " + sortName + " " + sortType);
		} else {
			sqlBuilder.append("ORDER BY sg.n_id DESC ");
		}

		// queryForPage takes pageSize before pageNo, which is the reverse of this method's own
		// parameter order.
		return queryForPage(sqlBuilder.toString(), pageSize, pageNo, sqlParameterSource, BeanPropertyRowMapper.newInstance(TGateWayBaseInfo.class));

	}

	public TGateWayBaseInfo queryGateWayById(Long gateWayId) {
		MapSqlParameterSource parameterSource = new MapSqlParameterSource();
		StringBuilder sqlBuilder = new StringBuilder()
		.append("SELECT sg.n_id AS id, sg.c_name AS name, ")
		.append("sg.c_virtual_ip AS virtualIp, sg.c_sn AS sn, sg.c_service_port_tcp AS servicePortTcp,")
		.append("sg.c_service_port_udp AS servicePortUdp, sg.c_service_address AS serviceAddress,")
		.append("sg.c_gw_code AS gwCode, sg.n_register_status AS registerStatus, ")
		.append("seg.c_ec_code as ecCode FROM t_sas_gw sg, t_sas_ec_gw seg WHERE sg.n_id = :gateWayId ")
		.append("AND seg.c_gw_code = sg.c_gw_code");
			
		parameterSource.addValue("gateWayId", gateWayId);	
		
		// Matches on the primary key n_id and also fills the ports and service address, which the
		// list query leaves unset.
		TGateWayBaseInfo gateWayBaseInfo = queryForObject(sqlBuilder.toString(), parameterSource, BeanPropertyRowMapper.newInstance(TGateWayBaseInfo.class));
		
		return gateWayBaseInfo;
	}
	
	public TGateWayBaseInfo queryGwEcInfoByGwCode(String gwCode) {
		MapSqlParameterSource parameterSource = new MapSqlParameterSource();
		// Also joins t_ec_info on the enterprise code to fill ecName, so a gateway whose
		// enterprise has no t_ec_info row is not found.
		StringBuilder sqlBuilder = new StringBuilder()
		.append("SELECT sg.n_id AS id, sg.c_name AS name,")
		.append(" sg.c_virtual_ip AS virtualIp, sg.c_sn AS sn, sg.c_service_port_tcp AS servicePortTcp,")
		.append(" sg.c_service_port_udp AS servicePortUdp, sg.c_service_address AS serviceAddress,")
		.append(" sg.c_gw_code AS gwCode, sg.n_register_status AS registerStatus,")
		.append(" seg.c_ec_code as ecCode, ec.c_name AS ecName, sg.n_time AS time")
		.append(" FROM t_sas_gw sg, t_sas_ec_gw seg, t_ec_info ec WHERE sg.c_gw_code = :gwCode")
		.append(" AND seg.c_ec_code = ec.c_code AND seg.c_gw_code = sg.c_gw_code");
			
		parameterSource.addValue("gwCode", gwCode);	
		
		TGateWayBaseInfo gateWayBaseInfo = queryForObject(sqlBuilder.toString(), parameterSource, BeanPropertyRowMapper.newInstance(TGateWayBaseInfo.class));
		
		return gateWayBaseInfo;
	}

}
