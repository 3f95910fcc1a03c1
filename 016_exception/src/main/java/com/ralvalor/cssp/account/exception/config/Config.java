/*
 * Holds a shared, mutable host id that the exception handler reads; it is null until assigned.
 */
package com.ralvalor.cssp.account.exception.config;

public class Config {
    public static String HOST_ID = null;
}
