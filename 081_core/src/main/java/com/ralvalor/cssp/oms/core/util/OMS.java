package com.ralvalor.cssp.oms.core.util;

public class OMS {
    /** db plugin prefix */
    public static final String DAO_PLUGIN_PREFIX = "db::";

    /** default db name*/
    public static final String DB_OMS = DAO_PLUGIN_PREFIX + "oms";
}
