/*
 * Loads every approved row of t_open_app_info (n_approve = 0) on a single background thread and
 * hands the rows to OpenAppInfoCacheOperator, which rewrites the Redis app cache to match. The
 * volatile caching flag ties both sides together. startCache sets it before submitting the load
 * and the worker clears it when finished, so CacheScheduling skips a new load while one is
 * running.
 */
package com.ralvalor.cssp.was.open.auth.scheduling;

import com.ralvalor.cssp.was.open.auth.util.Const;
import com.ralvalor.platform.microservice.db.Dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.nutz.dao.Sqls;
import org.nutz.dao.sql.Sql;
import org.nutz.dao.sql.SqlCallback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenAppInfoDataCacher {

    private static Logger logger = LoggerFactory.getLogger(OpenAppInfoDataCacher.class);
    /**
     * Written by the caller of startCache and by the worker thread, and read by the scheduler;
     * volatile makes each write visible across those threads.
     */
    private static volatile boolean caching = false;
    /**
     * A single worker thread, so submitted loads run one at a time.
     */
    private static ExecutorService es = Executors.newSingleThreadExecutor();
    private static Dao dao = Dao.use(Const.OPEN_DATASOURCE);
    /** 
     * @return caching
     */
    public static boolean isCaching() {
        return caching;
    }

    /**
     * 开启缓存线程
     * 
     * @return 是否开启成功
     */
    public synchronized static boolean startCache() {
        // The method is synchronized, so two callers cannot both see false here and submit two
        // loads; false means a load was already running.
        if (isCaching()) {
            return false;
        }
        logger.debug("start cache ...");
        // The flag is set before submit, so it is already true when the method returns. If it were
        // set inside the task, a later call could submit a second load before the first one
        // started.
        caching = true;
        es.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The column aliases become the hash field names read by AuthServiceImpl and
                    // TicketAction, such as secretkey, packageName and packageSign.
                    Sql sql = Sqls
                            .create("SELECT c_open_id openId, c_app_id appId, c_name name, c_secretkey secretkey, c_package_name packageName, c_package_sign packageSign, c_token token FROM t_open_app_info WHERE n_approve = 0");
                    sql.setCallback(new SqlCallback() {
                        public Object invoke(Connection conn, ResultSet rs, Sql sql) throws SQLException {
                            List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                            Map<String, String> row = null;
                            // Each row gets its own HashMap, so removing nulls affects only that
                            // row.
                            while (rs.next()) {
                                row = new HashMap<String, String>();
                                row.put("openId", rs.getString("openId"));
                                row.put("appId", rs.getString("appId"));
                                row.put("name", rs.getString("name"));
                                // A NULL column is left out of the row.
                                row.put("secretkey", rs.getString("secretkey"));
                                row.put("packageName", rs.getString("packageName"));
                                row.put("packageSign", rs.getString("packageSign"));
                                row.put("token", rs.getString("token"));
                                // removeAll on the values view deletes every entry whose value is
                                // null; a row with only a NULL token keeps six fields.
                                row.values().removeAll(Collections.singleton(null));
                                rows.add(row);
                            }
                            return rows;
                        }
                    });
                    dao.execute(sql);
                    // getResult returns what the callback returned: the row list, which is built
                    // even when no row matches.
                    final List<Map<String, String>> appList = (List<Map<String, String>>) sql.getResult();
                    // The cache is made equal to the approved set: an app that leaves the table or
                    // the n_approve = 0 set loses its Redis entry, also when no app is left.
                    if(null != appList) {
                        OpenAppInfoCacheOperator.addAppInfoForBatch(appList);
                    }
                } catch (Exception e) {
                    logger.error("周期性加载AppInfo信息时出现异常", e);
                }finally {
                    // Cleared in finally, so a failed query or a Redis error does not block all
                    // later loads.
                    caching = false;
                }
            }
        });
        // Logged right after submission, while the load may still be running.
        logger.debug("end cache ...");
        return true;
    }

}
