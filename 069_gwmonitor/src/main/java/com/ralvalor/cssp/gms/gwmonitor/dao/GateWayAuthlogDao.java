/*
 * Pages through one gateway's authentication log using native SQL. It adds optional time bounds
 * and a caller-chosen sort, and maps each row to GateWayAuthlog, including the holder name found
 * through the certificate serial.
 */
package com.ralvalor.cssp.gms.gwmonitor.dao;

import com.ralvalor.cssp.gms.core.util.DateQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayAuthlog;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * 网关认证日志
 */
@Repository
public class GateWayAuthlogDao extends BaseJpaDao<GateWayAuthlog, Long> {

	public Pagination<GateWayAuthlog> queryGateWayAuthlog(String gwCode, DateQueryBean queryBean, Integer pageNo,
			Integer pageSize, String sortName, String sortType) {
		MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
		// The LEFT JOINs keep log rows whose serial has no matching certificate or person. In that
		// case userName comes back null.
		StringBuilder sqlBuilder = new StringBuilder("SELECT log.n_id AS id, log.c_gw_code AS gwCode, log.c_sn AS sn, ")
				.append("log.n_type AS type, log.n_time AS time, log.c_content AS content, p.c_name AS userName ")
				.append("FROM t_sas_gw_authlog log LEFT JOIN t_ecss_person_cert pc ON pc.c_cert_sn = log.c_sn ")
				.append("LEFT JOIN t_ecss_person p ON p.n_id = pc.n_person_id WHERE log.c_gw_code = :gwCode ");
		sqlParameterSource.addValue("gwCode", gwCode);
		// A null bean or a null bound leaves that side of the range open.
		if (null != queryBean) {
			if (null != queryBean.getStart()) {
				sqlBuilder.append("AND log.n_time >= :startTime ");
				sqlParameterSource.addValue("startTime", queryBean.getStart());
			}
			if (null != queryBean.getEnd()) {
				sqlBuilder.append("AND log.n_time <= :endTime ");
				sqlParameterSource.addValue("endTime", queryBean.getEnd());
			}
		}
		// sortName is pasted directly into the SQL. It is accepted only if it is letters, digits,
		// underscores and dots not starting with a digit, and sortType must be ASC or DESC in any
		// case. Otherwise the newest entries come first.
		if (StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType)
				&& sortName.matches("[A-Za-z_][A-Za-z0-9_.]*")
				&& ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))) {
			sqlBuilder.append("ORDER BY " + sortName + " " + sortType);
		} else {
			sqlBuilder.append("ORDER BY log.n_time DESC ");
		}
		// Aliases such as gwCode and userName match the GateWayAuthlog property names, which is
		// how BeanPropertyRowMapper fills them.
		return queryForPage(sqlBuilder.toString(), pageSize, pageNo, sqlParameterSource,
				BeanPropertyRowMapper.newInstance(GateWayAuthlog.class));
	}
}
