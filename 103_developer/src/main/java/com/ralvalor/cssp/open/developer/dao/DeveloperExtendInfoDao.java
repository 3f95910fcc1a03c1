/*
 * Deletes the t_dev_extend_info rows of one developer account through named-parameter SQL, beside
 * the inherited JPA operations.
 */
package com.ralvalor.cssp.open.developer.dao;

import com.ralvalor.cssp.open.service.developer.entity.DeveloperExtendInfo;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJpaDao;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

/** A developer's uploaded card/licence images (t_dev_extend_info) by account id. */
@Repository
public class DeveloperExtendInfoDao extends BaseJpaDao<DeveloperExtendInfo, Long> {

	/**
	 * All images of the account go in one statement; with none, nothing changes.
	 */
	public void delInfo(Long devAccId) {
		executeSql("DELETE FROM t_dev_extend_info WHERE n_dev_acc_id = :devAccId", new MapSqlParameterSource("devAccId", devAccId));
	}
}
