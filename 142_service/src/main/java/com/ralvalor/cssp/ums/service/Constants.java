/*
 * Holds constants and startup-adjustable settings shared across the UMS service: the data source
 * name, RPC listener defaults, authorization-center ids and message topics, certificate algorithm
 * and type codes, and check-result codes. Most fields are final. AVATAR_PATH, SC_SERVER_ID and
 * SC_APP_ID are plain static fields that UMSConfig overwrites during startup from
 * system.properties and config.properties. The getters read them at call time, so callers see the
 * configured values only after that startup step has run.
 */
package com.ralvalor.cssp.ums.service;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务相关常量类
 */
public class Constants {

    /**
     * 项目数据源名称
     */
    public static final String DB_UMS = "db::ums";

    /* RPC服务默认配置 */
    static final String IP = "127.0.0.1";
    /**
     * Package-private defaults that UMSConfig.afterStart falls back to when rpc.ip, rpc.port or
     * rpc.maxWorkThread is absent from system.properties.
     */
    static final int PORT = 6666;
    static final int MAXWORKTHREAD = 100;

    /**
     * 通用产生key的服务编号
     */
    public static final String GENERATED_SERVICE_CODE = "generatekey";


    /** 存储用户头像的路径 */
    public static String AVATAR_PATH = "/home/avatarFile";

    /** 授权中心服务标识 */
    public static String SC_SERVER_ID = "server_1";

    /** 授权中心发送消息验证 */
    public static String SC_APP_ID = "UMS";

    /** 授权中心消息队列地址、端口、账号、密码（基础服务 047 启动时设置） */
    public static String SC_IP;
    /**
     * These have no initializer, so they stay null until something assigns them.
     */
    public static String SC_PORT;
    public static String SC_APP_ACCOUNT;
    public static String SC_APP_PASSWORD;

    /** 卡状态检测使用的证书算法、证书类型（基础服务 047 启动时设置） */
    public static int CERT_CA_ALG = 2;
    /**
     * The defaults pair CERT_CA_ALG 2, equal to CA_ALG_SM2, with CERT_TYPE 1, equal to
     * CERT_TYPE_ENC; both fields are non-final and can be reassigned.
     */
    public static int CERT_TYPE = 1;

    /**
     * Returns the field's current value, so before UMSConfig applies avatar.path it yields the
     * built-in default path.
     */
    public static final String getAvatarPath() {
        return AVATAR_PATH;
    }

    /**
     * Returns SC_APP_ID, which the config.properties key scAppId may replace at startup.
     */
    public static String getScMessageProducer() {
        return SC_APP_ID;
    }

    public static String getScServerId() {
        return SC_SERVER_ID;
    }

    /***---------------------------------------------------------- 证书相关 ----------------------------------------------------------***/

    /** 证书算法-普通 */
    public static final int CA_ALG_NORMAL = 0;
    /** 证书算法-RSA */
    public static final int CA_ALG_RAS = 1;
    /** 证书算法-SM2 */
    public static final int CA_ALG_SM2 = 2;
    /** 证书类型-普通 */
    public static final int CERT_TYPE_NORMAL = 0;
    /** 证书类型-加密 */
    public static final int CERT_TYPE_ENC = 1;
    /** 证书类型-签名 */
    public static final int CERT_TYPE_SIGN = 2;
    /** 账号激活状态-未激活 */
    public static final int ACCOUNT_ACTIVATE_STATUS_NOT_ACTIVATE = 1;
    /** 账号激活状态-激活 */
    public static final int ACCOUNT_ACTIVATE_STATUS_ACTIVATED = 2;
    /** 放置证书算法列表 */
    public static final List<Integer> CA_ALG_LIST = new ArrayList<Integer>();
    /** 证书类型列表 */
    public static final List<Integer> CERT_TYPE_LIST = new ArrayList<Integer>();
    /** 检测证书状态返回-卡不存在 */
    public static final int RESULT_CHECK_CERT_STATUS_CARD_UNEXISTS = 2;
    /** 检测证书状态返回-卡sn不关联 */
    public static final int RESULT_CHECK_CERT_STATUS_CARD_SN_UNRELATION = 3;
    /** 检测证书状态返回-证书冻结 */
    public static final int RESULT_CHECK_CERT_STATUS_CERT_FREEZE = 4;
    /** 检测证书状态返回-证书吊销 */
    public static final int RESULT_CHECK_CERT_STATUS_CERT_REVOKE = 5;

    static {
        // Codes are added in ascending order, so in each list an entry's index equals its code
        // value; for example, CA_ALG_SM2 (2) sits at index 2.
        CA_ALG_LIST.add(CA_ALG_NORMAL);
        CA_ALG_LIST.add(CA_ALG_RAS);
        CA_ALG_LIST.add(CA_ALG_SM2);

        CERT_TYPE_LIST.add(CERT_TYPE_NORMAL);
        CERT_TYPE_LIST.add(CERT_TYPE_ENC);
        CERT_TYPE_LIST.add(CERT_TYPE_SIGN);
    }

    /***-----------------------------授权中心信息整合增加常量-----------------------------***/
    /** 消息主题改变-用户信息 */
    public static final String SC_TOP_USER_MODIFY_NOTICE = "userModifyNotice";
    /** 消息主题账号使用 */
    public static final String SC_TOP_ACCOUNT_USE = "accountUse";
    /** 消息主题改变-用户信息-添加 */
    public static final int TOP_USER_MODIFY_NOTICE_ADD = 1;
    /** 消息主题改变-用户信息-修改 */
    public static final int TOP_USER_MODIFY_NOTICE_UPDATE = 2;
    /** 消息主题改变-用户信息-删除 */
    public static final int TOP_USER_MODIFY_NOTICE_DEL = 3;

    public static final int REGIST_TYPE_MOBILE = 1;

    public static final int REGIST_TYPE_CUSTOM = 2;

}
