/*
 * Checks for and deletes t_dev_info rows by account id with named-parameter SQL, beside the
 * inherited JPA operations.
 */
package com.ralvalor.cssp.open.developer.dao;

import com.ralvalor.cssp.open.service.developer.entity.DeveloperInfo;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/** A developer's application row (t_dev_info) by account id. */
@Repository
public class DeveloperAccountInfoDao extends BaseJpaDao<DeveloperInfo, Long> {

	/**
	 * True when at least one row exists; several rows for the same account also count.
	 */
	public boolean queryIsExist(Long devAccId) {
		return queryForLong("SELECT COUNT(n_id) FROM t_dev_info WHERE n_dev_acc_id = :devAccId",
				new MapSqlParameterSource("devAccId", devAccId)) > 0;
	}

	/**
	 * Removes every row of the account; finding no matching row is not an error here.
	 */
	public void delInfo(Long devAccId) {
		executeSql("DELETE FROM t_dev_info WHERE n_dev_acc_id = :devAccId", new MapSqlParameterSource("devAccId", devAccId));
	}
}
