package com.ralvalor.cssp.oms.core.util;

/**
 * 
 * <dl><dt>
 * Title:</dt><dd>
 * OMS常量表</dd><dt>
 * Description:</dt><dd>
 * OMS常量表</dd><dt>
 */
public class OMS {

    /** DAO的jar包前缀 */
    public static final String DAO_PLUGIN_PREFIX = "db::";

    /**运营的DAO的jar包名*/ 
    public static final String DB_OMS = OMS.DAO_PLUGIN_PREFIX + "oms";

    /**用户的DAO的jar包名*/
    public static final String DB_UMS = OMS.DAO_PLUGIN_PREFIX + "ums";

    /**应用的DAO的jar包名*/
    public static final String DB_AMS = OMS.DAO_PLUGIN_PREFIX + "ams";

    /**指配的DAO的jar包名*/
    public static final String DB_AMSCORE = OMS.DAO_PLUGIN_PREFIX + "amscore";

    /**邮件的dao的jar包名*/
    public static final String DB_SMAIL = OMS.DAO_PLUGIN_PREFIX + "smail";

    /**反馈的dao的jar包名*/
    public static final String DB_FEEDBACK = OMS.DAO_PLUGIN_PREFIX + "feedback";

}
