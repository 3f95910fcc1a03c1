/*
 * Holds one private static string, reachable only inside this class.
 */
package com.ralvalor.cssp.u8db.ams.util;

/**
 * 常量类
 *
 */
public class Constant {

    /**
     * Not final, so code in this class may reassign it.
     */
    private static String U8_DB="u8db";
}
