/*
 * Writes t_activate_collect rows in batches, using the same INSERT and UPDATE statements and
 * parameter mapping as ActivateCollectDao. New rows get their n_id from the database. Existing
 * rows are found by n_id and have their count, activation count, day and time overwritten.
 */
package com.ralvalor.cssp.ams.cardactivate.dao;

import com.ralvalor.cssp.ams.cardactivate.entity.TActivateCollect;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class ActivateCollectTotalDao extends BaseJdbcDao {

	/**
	 * 批量新增卡激活统计数据
	 * 
	 * @param collects
	 *            卡激活统计数据列表
	 */

	public void saveActivateCollects(List<TActivateCollect> collects) {
		StringBuffer sqlBuffer = new StringBuffer(
				"INSERT INTO t_activate_collect(n_customer_id, c_count, c_activate_count, n_day, n_time)")
				.append(" VALUES (:customerId,:count,:activateCount,:day,:createTime);");
		// Each row becomes one named-parameter set, and the whole array goes to addOrUpdate in one
		// call; an empty list yields an empty array.
		MapSqlParameterSource params[] = new MapSqlParameterSource[collects.size()];
		for (int i = 0; i < collects.size(); i++) {
			MapSqlParameterSource param = new MapSqlParameterSource();
			TActivateCollect collect = collects.get(i);
			param.addValue("customerId", collect.getCustomerId());
			param.addValue("count", collect.getCount());
			param.addValue("activateCount", collect.getActivateCount());
			param.addValue("day", collect.getDay());
			param.addValue("createTime", collect.getCreateTime());
			params[i] = param;
		}
		this.addOrUpdate(sqlBuffer.toString(), params);
	}

	/**
	 * 批量更新卡激活统计数据
	 * 
	 * @param collects
	 *            卡激活统计数据列表
	 */

	public void uptActivateCollects(List<TActivateCollect> collects) {
		// customerId is never bound here, so the customer a row belongs to cannot change through
		// this update; rows without an id match nothing.
		StringBuffer sqlBuffer = new StringBuffer(
				"UPDATE t_activate_collect").append(" SET c_count = :count, c_activate_count = :activateCount, n_day = :day, n_time = :createTime WHERE n_id = :id;");
		MapSqlParameterSource params[] = new MapSqlParameterSource[collects.size()];
		for (int i = 0; i < collects.size(); i++) {
			MapSqlParameterSource param = new MapSqlParameterSource();
			TActivateCollect collect = collects.get(i);
			param.addValue("count", collect.getCount());
			param.addValue("activateCount", collect.getActivateCount());
			param.addValue("day", collect.getDay());
			param.addValue("createTime", collect.getCreateTime());
			param.addValue("id", collect.getId());
			params[i] = param;
		}
		this.addOrUpdate(sqlBuffer.toString(), params);
	}
}
