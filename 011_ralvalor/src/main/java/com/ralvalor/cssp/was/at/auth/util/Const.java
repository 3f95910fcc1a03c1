/*
 * Mutable shared settings: the data source name and the challenge and ticket lifetimes in seconds,
 * which ApplicationInit overwrites from properties.
 */
package com.ralvalor.cssp.was.at.auth.util;

public class Const {
    public static String AS_DATASOURCE = "AS_DATASOURCE";

    /**
     * 应答包的保存时间(s)
     */
    public static int CHALLENGE_PERIOD = 120;
    
    /**
     * ticket包信息保存时间(s)
     */
    public static int TICKET_PERIOD = 24*60*60;
}
