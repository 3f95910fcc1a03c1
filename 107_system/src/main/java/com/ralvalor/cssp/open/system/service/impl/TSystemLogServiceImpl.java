/*
 * Writes each SystemLog as one row, using its bean properties as the named parameters. The class
 * extends BaseJdbcDao itself, so it runs the SQL without a separate DAO.
 */
package com.ralvalor.cssp.open.system.service.impl;

import com.ralvalor.cssp.open.service.log.service.TSystemLogService;
import com.ralvalor.open.service.log.entity.SystemLog;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.stereotype.Component;

/** Audit log of the two open web apps, into t_sys_log. */
@Component
public class TSystemLogServiceImpl extends BaseJdbcDao implements TSystemLogService {

	@Override
	public void saveSystemLog(SystemLog systemLog) {
		// BeanPropertySqlParameterSource resolves each :name through the matching SystemLog
		// getter, so renaming a property breaks that placeholder.
		executeSql("INSERT INTO t_sys_log(n_user_id, c_user_name, c_user_ip, n_model_type, c_log_content, n_log_level, n_log_type,"
				+ " c_class_name, c_method_info, n_log_time) VALUES(:userId, :userName, :userIp, :modelType, :logContent, :logLevel,"
				+ " :logType, :className, :methodInfo, :logTime)", new BeanPropertySqlParameterSource(systemLog));
	}
}
