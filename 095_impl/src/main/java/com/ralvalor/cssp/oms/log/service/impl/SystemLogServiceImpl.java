/*
 * Searches and writes the OMS operation log in db::oms t_oms_log_info. querySystemLogs adds one
 * WHERE condition per filled filter, appends an ORDER BY chosen through PagingUtil.orderBy and
 * returns a LitePaging page. saveSystemLog inserts one row from a SystemLog.
 */
package com.ralvalor.cssp.oms.log.service.impl;

import com.ralvalor.cssp.oms.log.entity.SystemLog;
import com.ralvalor.cssp.oms.log.service.ISystemLogService;
import com.ralvalor.cssp.oms.log.util.DateQueryBean;
import com.ralvalor.cssp.oms.microservice.PagingUtil;
import com.ralvalor.platform.microservice.db.nutz.Dao;
import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.platform.util.DateTimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.springframework.stereotype.Component;

/** Operation log of the OMS web app (db::oms t_oms_log_info). */
@Component
public class SystemLogServiceImpl implements ISystemLogService {
    private Dao dao = Dao.use("db::oms");

    /**
     * Maps sortable client field names to columns. PagingUtil.orderBy puts only these columns into
     * ORDER BY; any other field falls back to the default order.
     */
    private static final Map<String, String> SORT = new HashMap<>();
    static {
        SORT.put("logType", "n_log_type");
        SORT.put("logTime", "n_log_time");
        SORT.put("userName", "c_user_name");
    }

    @Override
    public LitePaging<SystemLog> querySystemLogs(SystemLog log, Integer page, Integer rp, String orderField,
            String orderAction, DateQueryBean dateQuery) {
        // The column aliases match SystemLog property names, so queryForPaging can fill each
        // field.
        StringBuilder sql = new StringBuilder("SELECT n_id id, n_user_id userId, c_user_name userName, c_user_ip userIp, ")
                .append("n_model_type modelType, c_log_content logContent, n_log_level logLevel, n_log_type logType, ")
                .append("c_class_name className, c_method_info methodInfo, n_log_time logTime FROM t_oms_log_info WHERE 1=1 ");
        Map<String, Object> param = new HashMap<>();
        // A null log or dateQuery skips its filters, and a blank user name is ignored too.
        if (log != null && StringUtils.isNotBlank(log.getUserName())) {
            sql.append("AND c_user_name LIKE @userName ");
            param.put("userName", "%" + log.getUserName() + "%");
        }
        if (log != null && log.getLogType() != null) {
            sql.append("AND n_log_type = @logType ");
            param.put("logType", log.getLogType());
        }
        if (dateQuery != null && StringUtils.isNotBlank(dateQuery.getStartTime())) {
            sql.append("AND n_log_time >= @startTime ");
            // DateTimeUtil turns the date text into the bound compared with n_log_time; both
            // bounds are inclusive.
            param.put("startTime", DateTimeUtil.getStartTime(dateQuery.getStartTime()));
        }
        if (dateQuery != null && StringUtils.isNotBlank(dateQuery.getEndTime())) {
            sql.append("AND n_log_time <= @endTime ");
            param.put("endTime", DateTimeUtil.getEndTime(dateQuery.getEndTime()));
        }
        // orderBy supplies its own leading space. Sorting with ("logType", "asc") gives " ORDER BY
        // n_log_type ASC". An unknown or null field gives " ORDER BY n_log_time DESC", newest
        // first.
        sql.append(PagingUtil.orderBy(SORT, orderField, orderAction, "n_log_time DESC"));
        return PagingUtil.lite(dao.queryForPaging(SystemLog.class, sql.toString(), param, page, rp));
    }

    @Override
    public void saveSystemLog(SystemLog log) {
        Sql sql = Sqls.create("INSERT INTO t_oms_log_info(n_user_id, c_user_name, c_user_ip, n_model_type, c_log_content, "
                + "n_log_level, n_log_type, c_class_name, c_method_info, n_log_time) VALUES(@userId, @userName, @userIp, "
                + "@modelType, @logContent, @logLevel, @logType, @className, @methodInfo, @logTime)");
        sql.params().set("userId", log.getUserId()).set("userName", log.getUserName()).set("userIp", log.getUserIp())
                .set("modelType", log.getModelType()).set("logContent", log.getLogContent())
                .set("logLevel", log.getLogLevel()).set("logType", log.getLogType())
                .set("className", log.getClassName()).set("methodInfo", log.getMethodInfo())
                .set("logTime", log.getLogTime() == null ? System.currentTimeMillis() : log.getLogTime());
        dao.execute(sql);
    }
}
