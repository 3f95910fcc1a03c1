/*
 * Static, non-final settings: data source name plus challenge and ticket lifetimes, which startup
 * may overwrite.
 */
package com.ralvalor.cssp.was.open.auth.util;

public class Const {

    public static String OPEN_DATASOURCE = "OPEN_DATASOURCE";

    /**
     * 上网信令过期时间，默认120
     */
    public static int CHALLENGE_PERIOD = 120;

    /**
     * 票据的过期时间 :单位 秒, 默认24小时
     */
    public static int TICKET_PERIOD = 86400;
}
