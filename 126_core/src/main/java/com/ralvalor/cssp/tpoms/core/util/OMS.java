package com.ralvalor.cssp.tpoms.core.util;

/**
 * 数据库插件相关前缀
 *
 */
public class OMS {
    /**
     * dao服务插件连接的前缀
     */
    public static final String DAO_PLUGIN_PREFIX = "db::";
    /**
     * 连接oms库的数据源
     */
    public static final String DB_OMS = DAO_PLUGIN_PREFIX + "oms";
}
