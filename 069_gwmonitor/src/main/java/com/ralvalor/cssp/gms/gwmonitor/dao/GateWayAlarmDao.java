/*
 * Builds a named-parameter SQL query over t_sas_gw_alarm for one gateway. Level and time filters
 * are added only when their values are present. The query is then ordered and handed to the
 * inherited queryForPage with a BeanPropertyRowMapper for GateWayAlarm.
 */
package com.ralvalor.cssp.gms.gwmonitor.dao;

import com.ralvalor.cssp.gms.core.util.DateQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayAlarm;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class GateWayAlarmDao extends BaseJpaDao<GateWayAlarm,Long>{

	public Pagination<GateWayAlarm> queryGateWayAlarm(DateQueryBean queryBean,
			Integer pageNo, Integer alarmLevel, String gwCode,
			Integer pageSize, String sortName, String sortType) {
		MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
		
		// The column aliases match GateWayAlarm property names, which is how BeanPropertyRowMapper
		// fills alarmLevel, alarmTime and content.
		StringBuilder sqlBuilder = new StringBuilder(
				"SELECT ala.n_level AS alarmLevel, ")
				.append("ala.n_alarm_time AS alarmTime, ala.c_content AS content ")
				.append("FROM t_sas_gw_alarm ala WHERE ala.c_gw_code = :gwCode ");

		sqlParameterSource.addValue("gwCode", gwCode);

		if (null != alarmLevel) {
			//如果告警级别非空
			sqlBuilder.append("AND ala.n_level = :alarmLevel ");
			sqlParameterSource.addValue("alarmLevel", alarmLevel);
		}
		
		// A null queryBean, or a null start or end, leaves the range open on that side; both
		// bounds are inclusive.
		if (null != queryBean) {
			
			if (null != queryBean.getStart()) {
				//如果开始时间非空
				sqlBuilder.append("AND ala.n_alarm_time >= :startTime ");
				sqlParameterSource.addValue("startTime", queryBean.getStart());
			}

			if (null != queryBean.getEnd()) {
				//如果截止时间非空
				sqlBuilder.append("AND ala.n_alarm_time <= :endTime ");
				sqlParameterSource.addValue("endTime", queryBean.getEnd());
			}
			
		} 
		
		// The sort column and direction are concatenated into the SQL text, so they are used only
		// when the column matches an identifier pattern (letters, digits, underscores, dots) and
		// the direction is ASC or DESC in any case. Otherwise the newest alarms come first.
		if (StringUtils.isNotEmpty(sortName)
				&& StringUtils.isNotEmpty(sortType)
				&& sortName.matches("[A-Za-z_][A-Za-z0-9_.]*")
				&& (sortType.equalsIgnoreCase("ASC") || sortType.equalsIgnoreCase("DESC"))) {
			//排序字段、排序类型合法时，拼接ORDER BY
			sqlBuilder.append("ORDER BY " + sortName + " "+sortType );
		}else{
			sqlBuilder.append("ORDER BY ala.n_alarm_time DESC ");
		}
		
		return queryForPage(sqlBuilder.toString(), pageSize, pageNo,
				sqlParameterSource, (RowMapper) BeanPropertyRowMapper.newInstance(GateWayAlarm.class));
	}
}
