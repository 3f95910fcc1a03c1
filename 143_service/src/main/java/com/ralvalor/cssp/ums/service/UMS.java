/*
 * Defines the service code "ums" and integer result codes for its user-management operations,
 * grouped by operation. Every group shares RESULT_SUCCESS = 1 and numbers its failures from 2
 * upward, so the same integer means different things per operation: 2 is an unregistered device
 * for a user-info query but a missing account when modifying a device. A caller must therefore
 * read a code together with the operation that returned it.
 */
package com.ralvalor.cssp.ums.service;

/**
 * 用户信息服务
 */
public class UMS {

    /**
     * ums服务码
     */
    public static final String SERVICE_CODE = "ums";

    //-------用户管理(ums)--------//
    /**
     * 成功
     */
    public static final int RESULT_SUCCESS = 1;

    /*
     * 查询用户信息返回码
     */
    public static final int RESULT_QUERY_USER_INFO_DEVICE_UNREGISTER       = 2;//设备，卡未关联设备

    /*
     * 修改设备信息返回码
     */
    public static final int RESULT_MODIFY_DEVICE_INFO_ACCOUNT_UNEXIST            = 2;//帐号不存在
    /**
     * Values are unique only within a group; 3 here shares its value with
     * RESULT_CHECK_CARD_STATUS_UKEY_UNEXISTS and RESULT_BIND_DEVICE_UKEY_REGISTER.
     */
    public static final int RESULT_MODIFY_DEVICE_INFO_ACCOUNT_DEVICE_NOT_RELATION= 3;//帐号与设备不匹配

    /*
     * 检查卡状态返回码
     */
    public static final int RESULT_CHECK_CARD_STATUS_ACCOUNT_UNEXIST           = 2;//帐号不存在
    public static final int RESULT_CHECK_CARD_STATUS_UKEY_UNEXISTS             = 3;//UKey不存在
    public static final int RESULT_CHECK_CARD_STATUS_ACCOUNT_UKEY_NOT_RELATION = 4;//帐号与UKey不匹配
    public static final int RESULT_CHECK_CARD_STATUS_UKEY_SN_NOT_RELATION      = 5;//UKey序列号不匹配
    /**
     * Freeze is 6 and revoke is 7 in this group and in the bind-device group, but 5 and 6 in the
     * check-by-SN group.
     */
    public static final int RESULT_CHECK_CARD_STATUS_CERT_FREEZE               = 6;//UKey与帐号关联的证书均被冻结
    public static final int RESULT_CHECK_CARD_STATUS_CERT_REVOKE               = 7;//	UKey与帐号关联的证书均被注销

    /*
     * 绑定设备返回码
     */
    public static final int RESULT_BIND_DEVICE_ACCOUNT_UNEXIST                 = 2;//帐号不存在
    public static final int RESULT_BIND_DEVICE_UKEY_REGISTER                   = 3;//UKey已注册
    public static final int RESULT_BIND_DEVICE_UKEY_IN_AMS_UNEXIST             = 4;//UKey信息在AMS中不存在
    public static final int RESULT_BIND_DEVICE_UKEY_SN_NOT_RELATION            = 5;//UKey序列号不匹配
    public static final int RESULT_BIND_DEVICE_CERT_FREEZE                     = 6;//UKey与帐号关联的证书均被冻结
    public static final int RESULT_BIND_DEVICE_CERT_REVOKE                     = 7;//	UKey与帐号关联的证书均被注销
    /**
     * Codes 8 to 10 occur only in the bind-device group.
     */
    public static final int RESULT_BIND_DEVICE_UKEY_RELATION_DEVICE_BINDER     = 8;//UKey所关联设备ID已绑定用户
    public static final int RESULT_BIND_DEVICE_NONSUPPORT_MOBILES              = 9;//手机类型不匹配
    public static final int RESULT_BIND_DEVICE_NONSUPPORT_RELATION_UK_BIND     = 10;//	软UK已绑定

    /*
     * 更新用户信息返回码
     */
    public static final int RESULT_UPDATE_USER_NOT_EXIST          = 2;//用户不存在


    /*
     * 根据sn索引检查帐号结果
     */
    public static final int RESULT_CHECK_ACCOUNT_BY_SN_ASSET_NOT_EXISTS  = 2;//ukey不存在
    public static final int RESULT_CHECK_ACCOUNT_BY_SN_CERT_NOT_EXISTS    = 3;//ukey关联证书不存在
    public static final int RESULT_CHECK_ACCOUNT_BY_SN_CARD_SN_UNRELATION = 4;//帐号卡序列号不匹配
    public static final int RESULT_CHECK_ACCOUNT_BY_SN_CERT_FREEZE        = 5;//ukey证书已冻结
    public static final int RESULT_CHECK_ACCOUNT_BY_SN_CERT_REVOKE        = 6;//ukey证书已注销
    /**
     * 7 here means an inactive user, whereas the card-status and bind-device groups use 7 for
     * revoked certificates.
     */
    public static final int RESULT_CHECK_ACCOUNT_BY_SN_ACCOUNT_NOT_ACTIVATE    = 7;//用户未激活


    /*
     * 获取用户信息
     */
    public static final int RESULT_GET_USER_INFO_DEVICE_UNREGISTER  = 2;//卡未关联设备,只能用密码认证


    /*
     * 修改用户信息返回码
     */
    public static final int RESULT_MODIFY_USER_NOT_EXIST          = 2;//用户不存在
    
    /**
     * 校验帐号序列号
     */
    public static final int RESULT_CHECK_ACCOUNT_SN_RELATION_CERT_NOT_EXIST             = 2;//证书不存在
    /**
     * A missing account is 3 in this group, not 2 as in the modify-device, card-status and
     * bind-device groups.
     */
    public static final int RESULT_CHECK_ACCOUNT_SN_RELATION_ACCOUNT_NOT_EXIST          = 3;//账号不存在
    public static final int RESULT_CHECK_ACCOUNT_SN_RELATION_ACCOUNT_SN_MISMATCHING     = 4;//帐号与证书序列号不匹配

}
