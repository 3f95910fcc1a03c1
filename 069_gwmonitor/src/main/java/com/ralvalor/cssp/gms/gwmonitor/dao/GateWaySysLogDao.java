/*
 * Builds one paged query over a gateway's system log. It can be narrowed by log category, by time
 * bounds from a DateQueryBean, and by a caller-chosen sort column. Each optional condition is
 * appended with a leading AND, after a fragment that ends in a space, so new fragments must keep
 * that spacing.
 */
package com.ralvalor.cssp.gms.gwmonitor.dao;

import com.ralvalor.cssp.gms.core.util.DateQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWaySysLog;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**<p>安全门禁中系统日志的Dao层</p>
 */
@Repository
public class GateWaySysLogDao extends BaseJpaDao<GateWaySysLog, Long> {

	public Pagination<GateWaySysLog> queryGateWaySyslog(String gwCode, DateQueryBean queryBean, Integer type, Integer pageNo, Integer pageSize, String sortName, String sortType) {
		
		MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
		StringBuilder sqlBuilder = new StringBuilder("SELECT n_type AS type, n_time as time, ")
				.append("c_content AS content FROM t_sas_gw_syslog WHERE c_gw_code = :gwCode ");
		sqlParameterSource.addValue("gwCode", gwCode);
		
		//根据系统日志的类型,对sql进行设置,为空则查询所有类型
		if (null != type ) {
			
			// A category stands for a range of n_type codes taken from the entity's enums: sys
			// uses the ENUM_TYPE_SYSSER bounds and admin uses the ENUM_TYPE_ADMIN bounds. Any
			// other non-null type adds no filter.
			if(GateWaySysLog.ENUM_TYPE.sys.value == type) {//查询系统日志
				sqlBuilder.append("AND n_type >= :start AND n_type <= :end ");
				sqlParameterSource.addValue("start", GateWaySysLog.ENUM_TYPE_SYSSER.start.value);
				sqlParameterSource.addValue("end", GateWaySysLog.ENUM_TYPE_SYSSER.end.value);
			
			} else if (GateWaySysLog.ENUM_TYPE.admin.value == type) {//查询管理员日志
				sqlBuilder.append("AND n_type >= :start AND n_type <= :end ");
				sqlParameterSource.addValue("start", GateWaySysLog.ENUM_TYPE_ADMIN.start.value);
				sqlParameterSource.addValue("end", GateWaySysLog.ENUM_TYPE_ADMIN.end.value);
			}
		
		}

		//查询开始时间、结束时间
		if(null != queryBean) {
			// Each time bound is independent and inclusive. A null bean or a null bound leaves
			// that side open.
			if (null != queryBean.getStart()) {
				sqlBuilder.append("AND n_time >= :startTime ");
				sqlParameterSource.addValue("startTime", queryBean.getStart());
			}
			if (null != queryBean.getEnd()) {
				sqlBuilder.append("AND n_time <= :endTime ");
				sqlParameterSource.addValue("endTime", queryBean.getEnd());
			}
		}
		//设置排序
		//判断sortName或sortType是否为空，不为空则排序
		//前端传入的参数和数据库表字段名称相同的才可以排序；排序字段须为合法的标识符，排序方式须为ASC或DESC
		if(StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType)
				&& sortName.matches("[A-Za-z_][A-Za-z0-9_.]*")
				&& ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))){
			// The pattern limits sortName to letters, digits, underscores and dots, and sortType
			// must be ASC or DESC in any case, so only such values reach the concatenated ORDER
			// BY. A name that matches the pattern but is no column makes the query fail.
			sqlBuilder.append("ORDER BY " + sortName + " " + sortType);
		}else{
			// Without a usable sort pair, the newest entries by n_id come first.
			sqlBuilder.append("ORDER BY n_id DESC ");
		}
		
		Pagination<GateWaySysLog> queryForPage = this.queryForPage(sqlBuilder.toString(), pageSize, pageNo, sqlParameterSource, BeanPropertyRowMapper.newInstance(GateWaySysLog.class));
		
		return queryForPage;
	}
	
}
