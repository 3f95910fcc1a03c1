/*
 * Holds shared constant codes and a few runtime settings for the asset manager: database aliases,
 * certificate algorithm and type codes with their allowed-value lists, account status codes and
 * message topic names. The fields without final, such as the SC_ connection settings, AVATAR_PATH,
 * CERT_CA_ALG and CERT_TYPE, can be reassigned at run time and are read through plain static
 * access or the two getters.
 */
package com.ralvalor.cssp.ams.assetmanager.bean;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    
    public static final String DB_UMS = "db::ums";
    public static final String DB_ACS = "db::acs"; // acs 中数据库别名

    /**
     * These three have no access modifier, so they are visible only to classes in this package.
     */
    final static String IP="127.0.0.1";
    final static int PORT=6666;
    final static int MAXWORKTHREAD=100;
    
    public static final int CA_CERTTYPE_ENCRYPT = 1;//加密证书
    public static final int CA_CERTTYPE_SIGN = 2;
    
    public static final String GENERATED_SERVICE_CODE = "generatekey"; // 生成密钥的状态码
    //头像存储路径 
    public static String AVATAR_PATH = "/home/avatarFile";

    /**
     * These are not initialised here, so each starts as null; getScMessageProducer returns
     * SC_APP_ID and so returns null until something assigns it.
     */
    public static String SC_IP;
    public static String SC_PORT;
    public static String SC_APP_ACCOUNT;
    public static String SC_APP_PASSWORD;
    public static String SC_APP_ID;

    public static final int CA_ALG_NORMAL = 0; //ca算法中 非国密算法
    public static final int CA_ALG_RAS = 1;//ca算法中 非国密算法
    public static final int CA_ALG_SM2 = 2; //ca算法中 国密算法

    public static final int CERT_TYPE_NORMAL = 0; //申请证书信息证书类型：普通证书
    public static final int CERT_TYPE_ENC = 1; //申请证书信息证书类型：加密证书
    public static final int CERT_TYPE_SIGN = 2; //申请证书信息证书类型：签名证书

    public static final int ACCOUNT_ACTIVATE_STATUS_NOT_ACTIVATE = 1;// 用户状态：未激活状态
    public static final int ACCOUNT_ACTIVATE_STATUS_ACTIVATED = 2; // 用户状态：已激活状态

    public static final List<Integer> CA_ALG_LIST = new ArrayList<Integer>(); // 算法范围值
    public static final List<Integer> CERT_TYPE_LIST = new ArrayList<Integer>();

    public static final int RESULT_CHECK_CERT_STATUS_CARD_UNEXISTS = 2;// ca证书状态
    public static final int RESULT_CHECK_CERT_STATUS_CARD_SN_UNRELATION = 3;
    public static final int RESULT_CHECK_CERT_STATUS_CERT_FREEZE = 4; // ca证书冻结
    public static final int RESULT_CHECK_CERT_STATUS_CERT_REVOKE = 5;

    public static final String SC_TOP_USER_MODIFY_NOTICE = "userModifyNotice";
    public static final String SC_TOP_DEVICE_UN_BIND = "deviceUnBind"; // 设备解绑
    public static final String SC_TOP_BIND_DEVICE = "bindDevice"; // 绑定设备
    public static final String SC_TOP_ASSET_FORMAT = "assetFormat"; // 资产格式化

    public static final String SC_TOP_ASSET_IMPORT = "assetImport"; // 物料导入
    public static final String SC_TOP_CERT_CHANGE = "certChange"; // 证书变更
    public static final int TOP_USER_MODIFY_NOTICE_ADD = 1;
    public static final int TOP_USER_MODIFY_NOTICE_UPDATE = 2;
    public static final int TOP_USER_MODIFY_NOTICE_DEL = 3;

    public static final int REGIST_TYPE_MOBILE = 1; // 手机端注册
    public static final int REGIST_TYPE_CUSTOM = 2; // 定制注册

    static {
        CA_ALG_LIST.add(CA_ALG_NORMAL);
        CA_ALG_LIST.add(CA_ALG_RAS);
        CA_ALG_LIST.add(CA_ALG_SM2);
    }

    static {
        CERT_TYPE_LIST.add(CERT_TYPE_NORMAL);
        CERT_TYPE_LIST.add(CERT_TYPE_ENC);
        CERT_TYPE_LIST.add(CERT_TYPE_SIGN);
    }
    
    /**
     * The defaults resolve to 1 and 2 from the constants above; because these fields are not
     * final, they can be changed for the whole process.
     */
    public static int CERT_CA_ALG = CA_ALG_RAS; // CA证书算法配置项，默认是1： 非国密算法
    public static int CERT_TYPE = CERT_TYPE_SIGN; // CA证书类型配置项，默认是2： 签名证书
    
    public static final String getAvatarPath(){
        return AVATAR_PATH;
    }
    
    public static String getScMessageProducer(){
        return SC_APP_ID;
    }
}
