/*
 * Holds constant keys for database plugins, each made by joining one shared prefix to a short
 * database name.
 */
package com.ralvalor.cssp.oms.core.util;

/**
*  常量
*/
public class OMS {

	/**
	 * Every key below begins with this prefix, so changing it changes them all; for example DB_OMS
	 * resolves to db::oms.
	 */
	public static final String DAO_PLUGIN_PREFIX = "db::";
	
    public static final String DB_OMS = DAO_PLUGIN_PREFIX + "oms";
    public static final String DB_UMS = DAO_PLUGIN_PREFIX + "ums";
    public static final String DB_AMS = DAO_PLUGIN_PREFIX + "ams";
    public static final String DB_AMSCORE = DAO_PLUGIN_PREFIX + "amscore";
    public static final String DB_SMAIL = DAO_PLUGIN_PREFIX + "smail";
    public static final String DB_FEEDBACK = DAO_PLUGIN_PREFIX + "feedback";
    public static final String DB_OMS_APP = DAO_PLUGIN_PREFIX + "omsapp";
    
}
