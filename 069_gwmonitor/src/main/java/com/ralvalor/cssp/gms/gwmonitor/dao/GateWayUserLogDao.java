/*
 * Pages through a gateway's user log by merging the ordinary user log and the logout log into one
 * derived table, then filtering, sorting and paging that union. Names come from the person linked
 * to each entry's certificate serial, so entries whose serial links to no person certificate are
 * left out. The optional type, time and sort filters all act on the merged rows.
 */
package com.ralvalor.cssp.gms.gwmonitor.dao;

import com.ralvalor.cssp.gms.core.util.DateQueryBean;
import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayUserLog;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import com.ralvalor.platform.datacenter.jpa.page.Pagination;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**<p>安全门禁中用户日志的Dao层</p>
 */
@Repository
public class GateWayUserLogDao extends BaseJdbcDao{

	public Pagination queryGateWayUserlog(String gwCode, Integer type, DateQueryBean queryBean, Integer pageNo, Integer pageSize, String sortName, String sortType) {

		MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();

		//合并用户日志与用户注销日志两张表的查询结果
		StringBuffer sqlBuilder = new StringBuffer("SELECT content,time,userName,type FROM ( ")
				.append("SELECT log.n_type AS type, log.n_time AS time, ")
				.append("log.c_content AS content, p.c_name AS userName FROM ")
				.append("t_sas_gw_userlog log, t_ecss_person p,t_ecss_person_cert pc ")
				.append("WHERE log.c_sn=pc.c_cert_sn AND pc.n_person_id=p.n_id AND log.c_gw_code = :gwCode ");
		// UNION ALL keeps rows from both tables without a distinct pass. The outer WHERE 1=1 lets
		// every optional filter below begin with AND.
		sqlBuilder.append("union all ");
		sqlBuilder.append("SELECT log.n_type AS type, log.n_time AS time, ")
				.append("log.c_content AS content, p.c_name AS userName FROM ")
				.append("t_sas_gw_user_logoutlog log, t_ecss_person p, t_ecss_person_cert pc ")
				.append("WHERE log.c_sn=pc.c_cert_sn AND pc.n_person_id=p.n_id AND log.c_gw_code = :gwCode ")
				.append(")outTab WHERE 1=1 ");
		sqlParameterSource.addValue("gwCode", gwCode);
		
		//根据用户日志的type,若不为空,则进行对sql的设置
		if (null != type ) {
			// type is compared for equality against the merged rows, so it selects entries with
			// that one code from either table.
			sqlBuilder.append("AND outTab.type = :type ");
			sqlParameterSource.addValue("type", type);
		}

		//查询开始时间、结束时间
		if(null != queryBean) {
			if (null != queryBean.getStart()) {
				sqlBuilder.append("AND outTab.time >= :startTime ");
				sqlParameterSource.addValue("startTime", queryBean.getStart());
			}
			if (null != queryBean.getEnd()) {
				sqlBuilder.append("AND outTab.time <= :endTime ");
				sqlParameterSource.addValue("endTime", queryBean.getEnd());
			}
		}
		//设置排序
		//判断sortName或sortType是否为空，不为空则排序
		//前端传入的参数和数据库表字段名称相同的才可以排序；排序字段须为合法的标识符，排序方式须为ASC或DESC
		if(StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType)
				&& sortName.matches("[A-Za-z_][A-Za-z0-9_.]*")
				&& ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))){
			// Sorting applies to the derived table, so the usable names are its columns content,
			// time, userName and type. Other names pass the pattern but make the query fail.
			sqlBuilder.append("ORDER BY " + sortName + " " + sortType);
		}else{
			// The default order is newest first across both tables.
			sqlBuilder.append("ORDER BY time DESC ");
		}

		// Rows map to GateWayUserLog by alias, and the Pagination is returned without a type
		// argument.
		Pagination pagination = this.queryForPage(sqlBuilder.toString(), pageSize, pageNo, sqlParameterSource, BeanPropertyRowMapper.newInstance(GateWayUserLog.class));
		
		return pagination;
	}
	
}
