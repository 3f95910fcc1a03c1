/*
 * Holds the contact service's host identifier as a shared static value.
 */
package com.ralvalor.cssp.ec.contact.api;

public class Constants {

    /**
     * 通讯录服务
     */
    public static String HOST_ID = "contact-server";
    
}
