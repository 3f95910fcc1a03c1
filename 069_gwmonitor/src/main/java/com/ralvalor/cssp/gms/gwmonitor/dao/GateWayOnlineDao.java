/*
 * Reads a gateway's online-user counts from t_sas_gw_online, following the same patterns as the
 * monitor queries. getOnline returns a step-sampled, time-bounded series, and getOnlineCount
 * counts raw rows under the same start/end rules. getLatestOnlineCount returns the single newest
 * record. Each record's c_uuid is returned as uuid, the same value GateWayOnlineUserDao filters
 * t_sas_gw_onlineuser on.
 */
package com.ralvalor.cssp.gms.gwmonitor.dao;

import com.ralvalor.cssp.gms.gwmonitor.entity.GateWayOnline;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/**
 * <p>安全门禁在线人数dao层</p>
 */

@Repository
public class GateWayOnlineDao extends BaseJpaDao<GateWayOnline,Serializable> {

	
	/**
	* 根据门禁code，按step间隔返回在线人数记录
	* @param gwCode
	* @return 门禁无任何在线记录时返回null
	*/
	public List<Map<String,Object>> getOnline(String gwCode, Long start, Long end, Integer step){
		MapSqlParameterSource param = new MapSqlParameterSource();
		// Rows are numbered over all of this gateway's records through @rownn, before the time
		// filter, and MOD keeps every step-th one. Step 4 keeps rows 4, 8, 12..., and any
		// inclusive start/end bound is then applied to those rows.
		StringBuilder sql = new StringBuilder("SELECT o.c_uuid AS uuid, o.n_count AS onlineCount, ")
				.append("o.n_time AS time FROM ( SELECT *, (@rownn :=@rownn + 1) AS rowNo FROM ")
				.append("t_sas_gw_online t ,(SELECT(@rownn := 0)) b WHERE t.c_gw_code = :gwCode ) o ")
				.append("WHERE (MOD (o.rowNo , :step)) = 0 ");
		param.addValue("gwCode", gwCode);
		param.addValue("step", step);
		if (start != null && end != null) {//参数均不为空,表示都为查询条件,需要按照传入的起始日期范围查询
			sql.append(" AND o.n_time >= :start AND o.n_time <= :end ");
			param.addValue("start", start);
			param.addValue("end", end);
		} else if (start != null && end == null) {//参数部分为空，表示开始日期或结束日期为查询条件,需要按照传入的符合要求的起始日期范围查询
			sql.append(" AND o.n_time >= :start ");
			param.addValue("start", start);
		} else if (start == null && end != null) {
			sql.append("AND o.n_time <= :end ");
			param.addValue("end", end);
		} else {//参数均为空，则不需要限定时间范围
			//门禁不存在任何在线记录时返回null
			MapSqlParameterSource paramNull = new MapSqlParameterSource();
			StringBuffer sqlNull = new StringBuffer("SELECT Count(*) FROM t_sas_gw_online o WHERE o.c_gw_code = :gwCode ");
			paramNull.addValue("gwCode", gwCode);
			// Only when neither bound is given does an empty history return null. When any bound
			// is given, no match gives an empty list.
			long countNull = queryForInt(sqlNull.toString(), paramNull);
			if(countNull == 0) {
				return null;
			}
		}
		sql.append(" ORDER BY o.n_time");
		return queryForList(sql.toString(), param);
	}
	
	/**<p>查询门禁在线人数记录条数
	 * @param gwCode
	 * @param start
	 * @param end
	 * @return
	 */
	public Integer getOnlineCount(String gwCode, Long start, Long end) {
		
		MapSqlParameterSource param = new MapSqlParameterSource();
		// Counts raw rows and ignores step, so it can exceed the size of getOnline's result for
		// the same range.
		StringBuffer sql = new StringBuffer("SELECT COUNT(1) FROM t_sas_gw_online o WHERE o.c_gw_code = :gwCode ");
		param.addValue("gwCode", gwCode);
		if (start != null && end != null) {//参数均不为空,表示都为查询条件,需要按照传入的起始日期范围查询
			sql.append(" AND o.n_time >= :start AND o.n_time <= :end");
			param.addValue("start", start);
			param.addValue("end", end);
		} else if (start != null && end == null) {//参数部分为空，表示开始日期或结束日期为查询条件,需要按照传入的符合要求的起始日期范围查询
			sql.append(" AND o.n_time >= :start ");
			param.addValue("start", start);
		} else if (start == null && end != null) {
			sql.append("AND o.n_time <= :end ");
			param.addValue("end", end);
		} else {//参数均为空，则不需要限定时间范围
			//门禁不存在任何在线记录时返回0
			MapSqlParameterSource paramNull = new MapSqlParameterSource();
			StringBuffer sqlNull = new StringBuffer("SELECT Count(1) FROM t_sas_gw_online o WHERE o.c_gw_code = :gwCode ");
			paramNull.addValue("gwCode", gwCode);
			long countNull = queryForInt(sqlNull.toString(), paramNull);
			if(countNull == 0) {
				return 0;
			}
		}
		return queryForInt(sql.toString(), param);
	}
	
	/**
	* 获取门禁最新的在线人数信息
	* @param gwCode
	* @return
	*/
	public GateWayOnline getLatestOnlineCount(String gwCode){
		// The newest record is chosen by the highest n_id, not by n_time. LIMIT 1 returns at most
		// one row, and null comes back when the gateway has no records.
		StringBuilder sqlBuilder = new StringBuilder("SELECT c_uuid AS uuid, n_count AS onlineCount ")
				.append("FROM t_sas_gw_online WHERE c_gw_code = :gwCode ORDER BY n_id DESC LIMIT 1");
		MapSqlParameterSource parameter = new MapSqlParameterSource();
		parameter.addValue("gwCode", gwCode);
		List<GateWayOnline> list = this.queryForList(sqlBuilder.toString(),
				parameter,
				BeanPropertyRowMapper.newInstance(GateWayOnline.class));
		if(!list.isEmpty()){
			return list.get(0);
		}
		return null;
	}
}
