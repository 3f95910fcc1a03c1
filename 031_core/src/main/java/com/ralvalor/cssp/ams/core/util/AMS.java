/*
 * String codes naming the data sources, each in the form db::name.
 */
package com.ralvalor.cssp.ams.core.util;

/**
 * 数据源代号
 */
public class AMS {

    // 数据源代号
    public static final String DB_AMS = "db::ams";
    public static final String DB_UMS = "db::ums";
    public static final String DB_U8 = "db::u8";
    public static final String DB_TPOMS = "db::tpoms";

}
