package com.ralvalor.cssp.strategy.common;

/**
 * 
 * @Package com.ralvalor.cssp.strategy.common
 * @Description: 保存公共的常量
 *
**/
public class Constants {

    /**
     * 策略数据库名称
     */
    public static final String DB_STRATEGT = "db::strategy";

}
