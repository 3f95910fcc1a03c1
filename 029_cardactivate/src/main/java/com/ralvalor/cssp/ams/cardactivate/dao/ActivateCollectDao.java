/*
 * JDBC access to t_activate_collect, whose rows hold, per customer and n_day, a running card count
 * (c_count) and that day's activations (c_activate_count). The business layer first calls
 * findNearByCustomerIds to get each customer's latest row, then writes back through
 * saveActivateCollects for new rows or uptActivateCollects for rows with an id. The two report
 * queries either join customers to these rows for a list view or sum one customer's activations
 * into twelve monthly columns.
 */
package com.ralvalor.cssp.ams.cardactivate.dao;

import com.ralvalor.cssp.ams.cardactivate.entity.TActivateCollect;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateDateBean;
import com.ralvalor.cssp.ams.cardactivate.entity.TActivateMonthBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class ActivateCollectDao extends BaseJdbcDao {

	/**
	 * 查询客户统计列表 activateCollect表可能没有数据
	 * 
	 * @param condition
	 *            查询条件（客户姓名）
	 * @param sortName
	 *            排序列
	 * @param sortType
	 *            排序规则
	 * @return
	 */
	public List<TActivateCollect> queryActivateCollects(TActivateCollect condition, String sortName, String sortType) {
		MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
		// The LEFT JOIN keeps customers that have no collect rows; their activateCount and count
		// come back null. Activations are summed over all days, while MAX(c_count) picks the
		// largest running total, which is the latest one as long as counts only grow.
		StringBuilder sqlBuilder = new StringBuilder(
				"SELECT").append(" customer.n_id AS customerId,")
				.append(" customer.c_name AS customerName,")
				.append(" customer.n_role AS role,")
				.append(" customer.n_model AS model,")
				.append(" customer.c_user_service AS userService,")
				.append(" SUM(collect.c_activate_count) AS activateCount,")
				.append(" MAX(c_count) AS count")
				.append(" FROM")
				.append(" t_customer customer")
				.append(" LEFT JOIN t_activate_collect collect ON collect.n_customer_id = customer.n_id")
				.append(" WHERE 1 = 1");
		// 客户姓名
		if (null != condition && StringUtils.isNotBlank(condition.getCustomerName())) {
			// The name is bound as a parameter and wrapped in % wildcards, so any name containing
			// the given text matches.
			sqlBuilder.append(" AND customer.c_name LIKE :customerName");
			sqlParameterSource.addValue("customerName",
					"%" + condition.getCustomerName() + "%");
		}
		sqlBuilder.append(" GROUP BY customer.n_id");
		// 排序列只接受普通列名，排序规则只接受ASC/DESC，否则使用默认排序
		if (StringUtils.isNotEmpty(sortName) && StringUtils.isNotEmpty(sortType)
				&& sortName.matches("[A-Za-z_][A-Za-z0-9_.]*")
				&& ("ASC".equalsIgnoreCase(sortType) || "DESC".equalsIgnoreCase(sortType))) {
			// sortName is concatenated into the SQL rather than bound, hence the pattern allowing
			// only letters, digits, underscore and dot. For example, 'activateCount' with 'desc'
			// is accepted, while a value with a space or quote falls back to n_reg_time DESC.
			sqlBuilder.append(" ORDER BY " + sortName + " " + sortType);
		}
		else {
			sqlBuilder.append(" ORDER BY customer.n_reg_time DESC");
		}
		return this.queryForList(sqlBuilder.toString(), sqlParameterSource,
				BeanPropertyRowMapper.newInstance(TActivateCollect.class));
	}

	/**
	 * 根据客户ID列表查询客户最近一天的数据
	 * 
	 * @param customerIdList
	 *            查询条件（客户ID列表）
	 * @return
	 */
	public List<TActivateCollect> findNearByCustomerIds(List<Long> customerIdList) {
		MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
		// For each customer, the correlated subquery keeps every row dated on that customer's
		// largest n_day. Customers with no rows are absent, which the business layer uses to tell
		// existing customers from new ones.
		StringBuilder sqlBuilder = new StringBuilder(
				"SELECT c.n_id AS id,").append(" c.n_customer_id AS customerId,")
				.append(" c_count AS count,")
				.append(" c_activate_count AS activateCount,").append(" n_day AS day")
				.append(" FROM t_activate_collect c")
				.append(" WHERE c.n_day = (SELECT MAX(n_day) FROM t_activate_collect t WHERE t.n_customer_id = c.n_customer_id)")
				.append(" AND c.n_customer_id IN (:customerIds)");
		// The list is expanded into the IN clause by named-parameter handling; both callers pass
		// it only when it is non-empty.
		sqlParameterSource.addValue("customerIds", customerIdList);
		return this.queryForList(sqlBuilder.toString(), sqlParameterSource,
				BeanPropertyRowMapper.newInstance(TActivateCollect.class));
	}

	/**
	 * 批量新增卡激活统计数据
	 * 
	 * @param collects
	 *            卡激活统计数据列表
	 */

	public void saveActivateCollects(List<TActivateCollect> collects) {
		// n_id is not in the column list, so the database supplies it; the rows passed here are
		// those whose id is null.
		StringBuffer sqlBuffer = new StringBuffer(
				"INSERT INTO t_activate_collect(n_customer_id, c_count, c_activate_count, n_day, n_time)")
				.append(" VALUES (:customerId,:count,:activateCount,:day,:createTime);");
		// Builds one parameter source per row, with names matching the placeholders, and hands the
		// array to addOrUpdate in a single call.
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
		// Rows are located by n_id and n_customer_id is not rewritten, so an update cannot move a
		// row to another customer. n_time takes createTime, which holds the time of this write.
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

	/**
	 * 查询某个客户的个人统计数据
	 * 
	 * @param customerId
	 *            查询条件（客户ID）
	 * @return
	 */
	public List<TActivateMonthBean> queryCustomerCollectByMonth(String customerId, 
			List<TActivateDateBean> dateList) {
		MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource();
		// Each customer row within the year is read once, and each CASE adds c_activate_count only
		// to the month whose range contains n_day; e.g. a row inside the March range adds to march
		// alone. With no GROUP BY the result is a single row, whose sums are null if the customer
		// has no rows that year.
		StringBuilder sqlBuilder = new StringBuilder(
				"SELECT")
				.append(" SUM(CASE WHEN n_day >= :startDate1 AND n_day <= :endDate1 THEN c_activate_count ELSE 0 END) AS january,")
				.append(" SUM(CASE WHEN n_day >= :startDate2 AND n_day <= :endDate2 THEN c_activate_count ELSE 0 END) AS february,")
				.append(" SUM(CASE WHEN n_day >= :startDate3 AND n_day <= :endDate3 THEN c_activate_count ELSE 0 END) AS march,")
				.append(" SUM(CASE WHEN n_day >= :startDate4 AND n_day <= :endDate4 THEN c_activate_count ELSE 0 END) AS april,")
				.append(" SUM(CASE WHEN n_day >= :startDate5 AND n_day <= :endDate5 THEN c_activate_count ELSE 0 END) AS may,")
				.append(" SUM(CASE WHEN n_day >= :startDate6 AND n_day <= :endDate6 THEN c_activate_count ELSE 0 END) AS june,")
				.append(" SUM(CASE WHEN n_day >= :startDate7 AND n_day <= :endDate7 THEN c_activate_count ELSE 0 END) AS july,")
				.append(" SUM(CASE WHEN n_day >= :startDate8 AND n_day <= :endDate8 THEN c_activate_count ELSE 0 END) AS august,")
				.append(" SUM(CASE WHEN n_day >= :startDate9 AND n_day <= :endDate9 THEN c_activate_count ELSE 0 END) AS september,")
				.append(" SUM(CASE WHEN n_day >= :startDate10 AND n_day <= :endDate10 THEN c_activate_count ELSE 0 END) AS october,")
				.append(" SUM(CASE WHEN n_day >= :startDate11 AND n_day <= :endDate11 THEN c_activate_count ELSE 0 END) AS november,")
				.append(" SUM(CASE WHEN n_day >= :startDate12 AND n_day <= :endDate12 THEN c_activate_count ELSE 0 END) AS december")
				.append(" FROM t_activate_collect").append(" WHERE n_customer_id = :customerId")
				.append(" AND n_day >= :startDate AND n_day <= :endDate");
		// dateList must hold at least twelve ranges in calendar order. Entry i-1 fills month i,
		// and the first start and last end also bound the outer WHERE clause.
		for(int i=1;i<=12;i++){
			TActivateDateBean dateBean = dateList.get(i-1);
			sqlParameterSource.addValue("startDate"+i,
					dateBean.getStartDate());
			sqlParameterSource.addValue("endDate"+i,
					dateBean.getEndDate());
			if(i==1){
				sqlParameterSource.addValue("startDate",
						dateBean.getStartDate());
			}
			if(i==12){
				sqlParameterSource.addValue("endDate",
						dateBean.getEndDate());
			}
		}
		//客户ID
		sqlParameterSource.addValue("customerId",
				customerId);
		return this.queryForList(sqlBuilder.toString(), sqlParameterSource,
				BeanPropertyRowMapper.newInstance(TActivateMonthBean.class));
	}
}
