/*
 * Holds shared constants for the asset API: connection settings, asset-type codes used in import
 * failure reports, key-pair and encryption algorithm codes, registration channel codes, and lookup
 * maps from those codes to display names. The maps are plain HashMaps filled once in the static
 * initializer. They are readable as soon as the class loads, but any caller can still change them.
 */
package com.ralvalor.cssp.ams.api;

import java.util.HashMap;
import java.util.Map;

public class Constants {
    public static final String IP = "127.0.0.1";
    public static final int PORT = 6666;
    public static final int MAXWORKTHREAD = 100;//最大工作线程数
    public static final long TIMEOUTMILLIS = 5 * 1000L;//超时时间5s
    /**
     * This field is neither final nor initialized here, so it stays null until some code assigns
     * it. Every BadRequestException and InternalServerException in these controllers is built with
     * its current value.
     */
    public static String HOST_ID;

    public static final int IMPORT_TYPE_MOBILE = 1;// 异步导入-手机（新）
    public static final int IMPORT_TYPE_PAD = 2;// 异步导入-PAD（新）
    public static final int IMPORT_TYPE_ROUTE = 3;// 异步导入-路由（新）
    public static final int IMPORT_TYPE_USBKEY = 4;// 异步导入-usbkey（新）
    public static final int IMPORT_TYPE_TF = 5;// 异步导入-TF（新）
    public static final int IMPORT_TYPE_CHIP = 6;// 异步导入-芯片（新）
    public static final int IMPORT_TYPE_BACKUPCARD= 7;//异步导入-备份卡（新）
    public static final int IMPORT_TYPE_SMARTCARD= 8;//异步导入-智能卡（新）
    public static final int ASSET_NOT_NEED_ACTIVATE = 1;// 资产不需要激活
    public static final int ASSET_NEED_ACTIVATE = 2;// 资产需要激活

    public static final int BKEYPAIRALG_RSA = 1;
    public static final int BKEYPAIRALG_SM2 = 2;

    public static final int ENCBKEYPAIRALG_SM4_ECB = 1;
    public static final int ENCBKEYPAIRALG_SM1_ECB = 2;
    public static final int ENCBKEYPAIRALG_AES128_ECB = 3;

    public static final Map<Integer, String> ASSET_MOBILE_TYPE = new HashMap<>();

    public static final Map<Integer, String> ASSET_CARD_TYPE = new HashMap<>();

    public static final Map<Integer, String> ASSET_BACKUPCARD_TYPE = new HashMap<>();

    public static final Map<Integer, String> BAK_BKEYPAIRALG_TYPE = new HashMap<>();
    public static final Map<Integer, String> BAK_ENCBKEYPAIRALG_TYPE = new HashMap<>();

    //资产登记渠道
    public static final int API_ADD_ASSET = 1;
    public static final int API_PRODUCTS_ASSET = 2;//生产登记
    public static final int API_UPDATE_ASSET = 3;//移交
    public static final String API_FROM_U8_DEPARTMENT = "战略市场部";
    public static final int API_CHECK_PRODUCTS = 5;//生产登记检测

    static {
        // The keys reuse the IMPORT_TYPE codes: 1 to 3 for devices, 4, 5, 6 and 8 for cards, and 7
        // alone in the backup-card map. A code can therefore be resolved to a name by checking the
        // maps in turn.
        ASSET_MOBILE_TYPE.put(1, "手机");
        ASSET_MOBILE_TYPE.put(2, "平板");
        ASSET_MOBILE_TYPE.put(3, "路由");
        ASSET_CARD_TYPE.put(4, "USBKey");
        ASSET_CARD_TYPE.put(5, "TF卡");
        ASSET_CARD_TYPE.put(6, "芯片");
        ASSET_CARD_TYPE.put(8, "贴膜卡");
        ASSET_BACKUPCARD_TYPE.put(7, "备份卡");
        BAK_BKEYPAIRALG_TYPE.put(BKEYPAIRALG_RSA, "RSA");
        BAK_BKEYPAIRALG_TYPE.put(BKEYPAIRALG_SM2, "SM2");
        BAK_ENCBKEYPAIRALG_TYPE.put(ENCBKEYPAIRALG_SM4_ECB, "SM4_ECB");
        BAK_ENCBKEYPAIRALG_TYPE.put(ENCBKEYPAIRALG_SM1_ECB, "SM1_ECB");
        BAK_ENCBKEYPAIRALG_TYPE.put(ENCBKEYPAIRALG_AES128_ECB, "AES128_ECB");
    }
}
