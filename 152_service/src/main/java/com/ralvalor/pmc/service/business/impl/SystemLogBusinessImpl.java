/*
 * Saves one system log record per call by inserting its fields into t_pmc_system_log through
 * PmcSql, binding each SystemLogInfo getter to the matching @ placeholder.
 */
package com.ralvalor.pmc.service.business.impl;

import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.pmc.service.bean.SystemLogInfo;
import com.ralvalor.pmc.service.business.interfaces.SystemLogBusiness;

import org.springframework.stereotype.Service;

@Service
public class SystemLogBusinessImpl implements SystemLogBusiness {

    /**
     * Handle for the db::pmc data source, obtained once per instance and used by every call.
     */
    private Dao dao = Dao.use("db::pmc");

    @Override
    public void saveLog(SystemLogInfo log) {
        // Placeholder names must stay in step with the keys given to params; renaming one side
        // alone leaves that column without its value from the map.
        PmcSql.update(dao, "INSERT INTO t_pmc_system_log (n_log_type, n_log_level, c_account, c_ip, c_card_id, c_content, n_time)"
                + " VALUES (@logType, @logLevel, @account, @ip, @cardId, @content, @time)",
                PmcSql.params("logType", log.getLogType(), "logLevel", log.getLogLevel(), "account", log.getAccount(),
                        "ip", log.getIp(), "cardId", log.getCardId(), "content", log.getContent(), "time", log.getTime()));
    }
}
