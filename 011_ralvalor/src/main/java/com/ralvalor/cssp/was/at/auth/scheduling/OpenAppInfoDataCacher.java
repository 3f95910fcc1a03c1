/*
 * Loads the t_app rows with n_approve 0 and writes them to Redis through OpenAppInfoCacheOperator
 * on one background thread. The volatile caching flag is set before the job is submitted and
 * cleared in its finally block. While a load is queued or running, startCache returns false, and
 * CacheScheduling checks isCaching before calling it.
 */
package com.ralvalor.cssp.was.at.auth.scheduling;

import com.ralvalor.cssp.was.at.auth.util.Const;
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
import org.springframework.util.CollectionUtils;

/**
 * AppId数据缓存工具类，本方法使用单个线程完成所有配置的全量缓存操作
 */
public class OpenAppInfoDataCacher {

    private static Logger logger = LoggerFactory.getLogger(OpenAppInfoDataCacher.class);

    /**
     * This stays true from startCache until the background load ends, whether the load succeeds or
     * fails.
     */
    private static volatile boolean caching = false;

    private static ExecutorService es = Executors.newSingleThreadExecutor();

    /**
     * The data source is resolved once, at class load, from the name in Const.
     */
    private static Dao dao = Dao.use(Const.AS_DATASOURCE);

    public static boolean isCaching() {
        return caching;
    }

    /**
     * It is synchronized so that two callers cannot both see false and both submit a load. It
     * returns true once the job is queued, not when the job has finished.
     */
    public static synchronized boolean startCache() {
        if (isCaching())
            return false;
        logger.debug("start cache ...");

        caching = true;
        es.submit(new Runnable() {
            public void run() {
                try {
                    final Sql sql = Sqls.create(
                            "SELECT n_open_id openId," +
                            " c_app_id appId," +
                            " c_name name," +
                            " c_secretkey secretkey," +
                            " c_package_name packageName," +
                            " c_package_sign packageSign," +
                            " c_token token" +
                            " FROM t_app WHERE n_approve = 0");
                    // Each row becomes a map of the seven aliased columns. A NULL column is left
                    // out of the row.
                    sql.setCallback(new SqlCallback() {
                        @Override
                        public Object invoke(Connection conn, ResultSet rs, Sql sql) throws SQLException {
                            List<Map<String, String>> rows = new ArrayList();
                            Map<String, String> row = null;
                            while (rs.next()) {
                                row = new HashMap<String, String>();
                                row.put("openId", rs.getString("openId"));
                                row.put("appId", rs.getString("appId"));
                                row.put("name", rs.getString("name"));
                                row.put("secretkey", rs.getString("secretkey"));
                                row.put("packageName", rs.getString("packageName"));
                                row.put("packageSign", rs.getString("packageSign"));
                                row.put("token", rs.getString("token"));
                                row.values().removeAll(Collections.singleton(null));
                                rows.add(row);
                            }
                            return rows;
                        }
                    });
                    dao.execute(sql);
                    // getResult is the list built by the callback. An empty or null list skips the
                    // Redis write, and keys are never deleted here, so records for apps that no
                    // longer match remain in Redis.
                    List<Map<String, String>> appList = (List<Map<String, String>>) sql.getResult();
                    if (!CollectionUtils.isEmpty(appList)) {
                        OpenAppInfoCacheOperator.addAppInfoForBatch(appList);
                    }
                } catch (Exception e) {
                    logger.error("周期性加载AppInfo信息时出现异常", e);
                } finally {
                    // The flag is cleared in finally so that a failed load does not block every
                    // later refresh.
                    caching = false;
                }
            }
        });
        // This is logged right after submission, before the background load has run.
        logger.debug("end cache ...");
        return true;
    }
}
