/*
 * Holds the shared codes for asset import, activation, sync state, certificates, card-change
 * errors and operation logs, plus lookup maps that turn those codes into display labels. The maps
 * are plain HashMaps filled once by the static initializer when the class loads, so a lookup
 * returns null for any code not put there. Callers compare these values as strings or ints, so the
 * values, not the names, are what must stay stable.
 */
package com.ralvalor.cssp.ams.assetmanager.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统状态参数表
 *
 */
public class Constants {
    // 资产处理结果
    public static final String RESULT_FLAG_SUCCESS = "done";// 成功
    public static final String RESULT_FLAG_FAIL = "failed";// 失败

    //激活方式
    public static final String MODE_ACTIVATE_SYSTEM = "1";//1.系统自动激活
    public static final String MODE_ACTIVATE_CLIENT = "2";//2.客户端激活

    //是否同步
    public static final String IS_SYNCH = "2";//已经同步到ka
    /**
     * The sync pair uses "2" for synced and "1" for not synced, the reverse of the activation pair
     * below, so the two pairs cannot be swapped when comparing.
     */
    public static final String IS_NOT_SYNCH = "1";//未同步到ka

    //是否已激活
    public static final String IS_ACTIVATE = "1";//已激活
    public static final String IS_NOT_ACTIVATE = "2";//未激活

    /**
     * Same value as IS_SYNCH, so a record marked as synced also matches this status.
     */
    public static final String SYNC_CHANGE_STATUS = "2"; // 同步状态：同步成功

    public static final int RECORD_NOT_NEED_ACTIVATE = 1; //不激活批次
    public static final int RECORD_NEED_ACTIVATE = 2;     //激活批次

    // 导入类型
    public static final int IMPORT_TYPE_MOBILE = 1; // 手机
    public static final int IMPORT_TYPE_PAD = 2;  // 平板电脑
    public static final int IMPORT_TYPE_ROUTE = 3;  // 路由器
    public static final int IMPORT_TYPE_USBKEY = 4;  // USBkey
    public static final int IMPORT_TYPE_TF = 5; // TF卡
    public static final int IMPORT_TYPE_CHIP = 6; // 芯片
    public static final int IMPORT_TYPE_CERT = 7; // 证书
    public static final int IMPORT_TYPE_UNLOCK = 8; // 解锁码
    public static final int IMPORT_TYPE_BAKCARD = 9;// 备份卡
    public static final int IMPORT_TYPE_TMKCARD = 10;// 密钥卡

    /**
     * Algorithm and certificate-type codes reuse the numbers 1 and 2, so an int only means one or
     * the other by the parameter it is passed as, as with the separate algType and certType
     * arguments of queryCertByCardNos.
     */
    public static final int CA_ALG_RSA = 1; //国际算法
    public static final int CA_ALG_SM2 = 2; //国密算法
    public static final int CERT_TYPE_ENC = 1;  //加密证书
    public static final int CERT_TYPE_SIGN = 2; //签名证书
    public static final int CERT_TYPE_SINGLE = 3;  //单证书

    /**
     * These error codes are not final, and CARD_CHANGE_ERROR_TYPE takes its keys from their values
     * at class load, so reassigning one later leaves the map keyed by the old number.
     */
    public static int CARDTYPE_CARDNO_DISACCORD = 1; //芯片变更信息卡号不一致
    public static int CARDTYPE_CERT_NUMBER = 2;//证书个数非法
    public static int CARDTYPE_CERT_ALGORITHM = 3;//证书算法类型非法
    public static int CARDTYPE_CARDNO_EXISTS = 4;//芯片已存在
    public static int CARDTYPE_CERT_REPETITION = 5;//证书信息重复
    public static int CARDTYPE_UNLOCKCODE_REPETITION = 6;//解锁码安全卡uid重复

    public static int CARDTYPE_CARDNO_SAME = 7;//卡号相同，失败
    public static int CARDTYPE_UNDISTINGUISH_KUEP = 8;//kuep业务数据未初始化


    //后台是否要求激活
    public static final String ACTIVE_TYPE_FREE = "1";//无需激活
    public static final String ACTIVE_TYPE_UNCONTROLLED = "2";//非管控激活
    public static final String ACTIVE_TYPE_CONTROLLED = "3";//管控激活

    //资产类型
    public static final Map<Integer, String> ASSET_MOBILE_TYPE = new HashMap<>();
    public static final Map<Integer, String> ASSET_CARD_TYPE = new HashMap<>();
    public static final Map<Integer, String> ASSET_TYPE = new HashMap<>();

    /**
     * Maps each activation code to an identical string, for example "3" to "3".
     */
    public static final Map<String, String> ACTIVE_TYPE = new HashMap<>();

    //芯片变更信息错误类型
    public static final Map<Integer, String> CARD_CHANGE_ERROR_TYPE = new HashMap<>();

    static {

        //资产中移动端的类型
        ASSET_MOBILE_TYPE.put(IMPORT_TYPE_MOBILE, "手机");
        ASSET_MOBILE_TYPE.put(IMPORT_TYPE_PAD, "平板");
        ASSET_MOBILE_TYPE.put(IMPORT_TYPE_ROUTE, "路由");
        //资产中卡的类型
        ASSET_CARD_TYPE.put(IMPORT_TYPE_USBKEY, "USBKey");
        ASSET_CARD_TYPE.put(IMPORT_TYPE_TF, "TF卡");
        ASSET_CARD_TYPE.put(IMPORT_TYPE_CHIP, "芯片");
        //资产类型
        ASSET_TYPE.put(IMPORT_TYPE_MOBILE, "手机");
        ASSET_TYPE.put(IMPORT_TYPE_PAD, "平板");
        ASSET_TYPE.put(IMPORT_TYPE_ROUTE, "路由");
        ASSET_TYPE.put(IMPORT_TYPE_USBKEY, "USBKey");
        ASSET_TYPE.put(IMPORT_TYPE_TF, "TF卡");
        ASSET_TYPE.put(IMPORT_TYPE_CHIP, "芯片");
        // These two constants are declared below the static block yet can be read here because, as
        // static final ints with literal values, they are constant expressions the compiler
        // inlines. ASSET_TYPE thus gets keys 7 and 8, the same numbers as IMPORT_TYPE_CERT and
        // IMPORT_TYPE_UNLOCK, so looking up either of those returns the backup-card or film-card
        // label.
        ASSET_TYPE.put(Constants.IMPORT_TYPE_BACKUPCARD, "备份卡");
        ASSET_TYPE.put(Constants.IMPORT_TYPE_SMARTCARD, "贴膜卡");

        //芯片变更信息相关类型
        CARD_CHANGE_ERROR_TYPE.put(CARDTYPE_CARDNO_DISACCORD, "芯片变更信息卡号不一致");
        CARD_CHANGE_ERROR_TYPE.put(CARDTYPE_CARDNO_SAME, "芯片变更信息不能与变更前信息一致");
        CARD_CHANGE_ERROR_TYPE.put(CARDTYPE_CERT_NUMBER, "证书个数非法");
        CARD_CHANGE_ERROR_TYPE.put(CARDTYPE_CERT_ALGORITHM, "证书算法类型非法");
        CARD_CHANGE_ERROR_TYPE.put(CARDTYPE_CARDNO_EXISTS, "芯片已存在");
        CARD_CHANGE_ERROR_TYPE.put(CARDTYPE_CERT_REPETITION, "证书信息重复");
        CARD_CHANGE_ERROR_TYPE.put(CARDTYPE_UNLOCKCODE_REPETITION, "解锁码安全卡uid重复");
        CARD_CHANGE_ERROR_TYPE.put(CARDTYPE_UNDISTINGUISH_KUEP, "kuep业务数据未初始化");

        //后台是否要求激活
        ACTIVE_TYPE.put(ACTIVE_TYPE_FREE, "1");
        ACTIVE_TYPE.put(ACTIVE_TYPE_UNCONTROLLED, "2");
        ACTIVE_TYPE.put(ACTIVE_TYPE_CONTROLLED, "3");
    }

    //资产类型： 1.手机 2.平板 3.路由 4.USBKey 5.TF卡 6.芯片 7.备份卡 8.贴膜卡
    public static final int IMPORT_TYPE_BACKUPCARD = 7;
    public static final int IMPORT_TYPE_SMARTCARD = 8;

    public static final int RECORD_ID = -1;//无效的recordId
    public static final int CARD_RECORD_ID = -2;//无效的cardNo


    public static final String CUSTOMER_MODEL = "1";// 客户端识别: 加密/签名

    public static final String CUSTOMER_ROLE = "2";// 客户端识别：配发/业务

    public static final String SUCCESS = "success";
    //客户端识别：加密/签名 和配发/业务对应的ordertype
    public static final Map<String, Integer> CUSTOMER_ORDER_TYPE = new HashMap<>();
    //订单激活状态长度 2位


    public static final Integer ORDER_ACTIVE_STATE_LENGTH = 2;
    // 客户端激活
    public static String ACTIVATE_GET_ACTIVATION = "1";
    // 客户端激活结果上报
    public static String ACTIVATE_REPORT_RESULT = "2";

    /**********************----------日志操作类型-----------*********************/
    public static final int LOG_AMS_STORAGE = 1;//入库
    public static final int LOG_AMS_PRODUCT = 2;//生产
    public static final int LOG_AMS_CHANGE = 3;//变更

    public static final int LOG_ASSET_DETAIL_IMPORT = 4;//资产明细导入

    public static final int LOG_ASSET_FORMAT = 5;//资产格式化

    public static final int LOG_ASSET_CHANGE = 6;//资产变更

    public static final int LOG_CARD_CHANGE = 7;//芯片变更

    public static final int LOG_CERT_CHANGE = 8;//证书变更

    public static final int LOG_BAKCARD_FORMAT = 9;//备份卡格式化


    /**********************----------topic操作类型-----------*********************/
    public static final String TPPIC_BACKUPCARDUSED="updateBackupCardStatus"; //changes backup card status to been used

    /**********************----------通过订单创建场景下应用代码-----------*********************/
    public static final String API_FROM_U8_DEPARTMENT="战略市场部";

    //订单激活类型 key：company  values type
    public static Map<String, Object> U8_ORDER_ACTIVETYPE = new HashMap<>();

}
