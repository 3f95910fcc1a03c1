package com.ralvalor.cssp.contact.common;

/**
 * 常量定义
 */
public class Constants {

    /**数据库key常量**/
    public static final String CONTACT_EXT_DB = "contact_ext_db";               //联系人模块表

}
