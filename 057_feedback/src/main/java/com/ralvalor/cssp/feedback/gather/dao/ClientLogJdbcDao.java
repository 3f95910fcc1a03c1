/*
 * Writes a client log batch to t_feedback_client_log as a single batch insert, one row per
 * FBLogBean. The header fields of the FBClientLog (app id and version, OS type and version, device
 * name, IMEI, account, card id and log time) are copied into every row. Module, network type,
 * level, log code, content and crash time come from each entry. With three entries, the same
 * device details appear in three rows that differ only in their per-entry values.
 */
package com.ralvalor.cssp.feedback.gather.dao;

import com.ralvalor.cssp.feedback.entity.FBClientLog;
import com.ralvalor.cssp.feedback.entity.FBLogBean;
import com.ralvalor.platform.datacenter.jpa.dao.BaseJdbcDao;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class ClientLogJdbcDao extends BaseJdbcDao {

    /**
     * Every named placeholder here needs a matching key in each parameter source built below, or
     * the insert cannot bind.
     */
    private static String INSERT_SQL = "INSERT into t_feedback_client_log"
            + "(c_app_id, c_app_version, c_app_module, n_net_type, n_os_type, c_os_version, "
            + "c_device_name, c_imei, c_account, c_card_id, n_level, n_log_code, c_content, n_crash_time, n_log_time) "
            + "VALUES (:appId, :appVersion, :appModule, :netType, :osType, :osVersion, :deviceName, :imei, :account,  "
            + ":cardId, :level, :logCode, :content, :crashTime, :logTime)";

    public void saveClientLog(FBClientLog clientLog) {
        // A null log or null entry list is silently ignored; an empty list produces an empty
        // batch.
        if (clientLog == null || clientLog.getLogBeans() == null) {
            return;
        }
        List<FBLogBean> logBeans = clientLog.getLogBeans();
        // There is one parameter source per entry, in list order, so entry i becomes batch row i.
        MapSqlParameterSource[] sqlParams = new MapSqlParameterSource[clientLog.getLogBeans().size()];
        for (int i = 0; i < clientLog.getLogBeans().size(); i++) {
            FBLogBean logBean = logBeans.get(i);
            MapSqlParameterSource sqlParam = new MapSqlParameterSource();
            sqlParam.addValue("appId", clientLog.getAppId());
            sqlParam.addValue("appVersion", clientLog.getAppVersion());
            sqlParam.addValue("appModule", logBean.getAppModule());
            sqlParam.addValue("netType", logBean.getNetType());
            sqlParam.addValue("osType", clientLog.getOsType());
            sqlParam.addValue("osVersion", clientLog.getOsVersion());
            sqlParam.addValue("deviceName", clientLog.getDeviceName());
            sqlParam.addValue("imei", clientLog.getImei());
            sqlParam.addValue("account", clientLog.getAccount());
            sqlParam.addValue("cardId", clientLog.getCardId());
            sqlParam.addValue("level", logBean.getLevel());
            sqlParam.addValue("content", logBean.getContent());
            sqlParam.addValue("crashTime", logBean.getCrashTime());
            sqlParam.addValue("logTime", clientLog.getLogTime());
            sqlParam.addValue("logCode", logBean.getLogCode());
            sqlParams[i] = sqlParam;
        }
        // All rows are handed over in one addOrUpdate call rather than being inserted one by one.
        addOrUpdate(INSERT_SQL, sqlParams);
    }

}
