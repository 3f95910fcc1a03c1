/*
 * Shared constants for the asset web layer: session attribute keys, import error codes, import
 * asset type numbers, log type numbers and download paths. getImportFileSuffix maps an import type
 * to the file extension expected for its upload. getImportFileFailPath builds the folder for
 * failure files from HttpSessionUtil's root path. Several fields are public static but not final:
 * the service error message, the HTTPS port, the revoke settings, and the card download URL and
 * version. Any code can reassign them at runtime, and every reader then sees the shared value.
 */
package com.ralvalor.cssp.ams.web.util;

/**
 *
 * 常量类
 */
public class Constants {

	/**
	 * Generic message for service failures; it is not final, so it can be reassigned.
	 */
	public static String SERVICE_BREAKE = "服务异常，请联系管理员";

	// 查询页面用于区分资产类型
	public static final String ASSET_TYPE_FOR_SEARCH = "assetType";

	// 导入页面用于区分导入的哪一类资产（补卡，芯片，移动秘信等等）
	public static final String ASSET_TYPE_FOR_IMPORT = "importAssetType";

	// 领单活动类型，存放在session中
	public static final String ACTIVE_TYPE_FOR_ORDER = "activeType";

	// 资产活动类型，存放在session中
	public static final String ASSET_ACTIVE_FOR_ASSET = "assetActive";

	// 订单来源,存放在session中
	public static final String ORDER_ORIGIN_FOR_ORDER = "orderOrigin";

	/** 文件下载的默认路径 */
	public static final String STRING_FILE_DOWNLOAD_DEFAULT_PATH = "/download/";

	/** 激活失败结果文件名称 */
	public static final String CERT_FAIL_RESULT_FILENAME = "certResult.xls";

	/** 客户用户默认密码 */
	public static final String CUSTOMER_USER_DEFAULT_PASSWORD = "111111";

	/** 用户角色列表 */
	public static final String CUSTOMER_ROLE = "role";

	/** 用户机型列表 */
	public static final String CUSTOMER_MODEL = "model";

	/** 用户服务列表 */
	public static final String CUSTOMER_SERVICE = "service";

	/** 用户失效状态 */
	public static final String REVOKE_STATUS = "revokeStatus";

	/** 用户激活状态 */
	public static final String NATIVATE_STATUS = "nativateStatus";

	/** 用户激活类型 */
	public static final String ACTIVATE_TYPE = "activateType";

	/** web端文件导入异常编号：表格文件不存在 */
	public static final String ERROR_NO_FILE = "1";

	/** web端文件导入异常编号：表格文件内容格式有误 */
	public static final String ERROR_FORMAT = "2";

	/** web端文件导入异常编号：输入输出异常 */
	public static final String ERROR_IO = "3";

	/** web端文件导入异常编号：文件编码异常 */
	public static final String ERROR_ENCODE = "4";

	/** web端文件导入异常编号：其他异常 */
	public static final String ERROR_OTHER = "5";

	/** 证书未失效 */
	public static final String IS_EXSIT = "1";
	/** 证书已经失效 */
	public static final String IS_NOT_EXSIT = "2";

	/** *************导入资产类型开始************ */
	/** 移动秘信 */
	public static final int IMPORT_TYPE_MOBILE = 1;

	/** pad秘信 */
	public static final int IMPORT_TYPE_PAD = 2;

	/** 路由器 */
	public static final int IMPORT_TYPE_ROUTE = 3;

	/** USBKEY */
	public static final int IMPORT_TYPE_USBKEY = 4;

	/** TF卡 */
	public static final int IMPORT_TYPE_TF = 5;

	/** 芯片 */
	public static final int IMPORT_TYPE_CHIP = 6;

	/** 证书 */
	public static final int IMPORT_TYPE_CERT = 7;

	/** 解锁码 */
	public static final int IMPORT_TYPE_UNLOCK = 8;

	/** 补卡证 */
	public static final int IMPORT_TYPE_BAKCARD = 9;

	/** 智能卡 */
	public static final int IMPOT_TYPE_SMARTCARD = 10;

	// 11基因对应业务类型
	// 12文件夹
	public static final int IMPORT_TYPE_FORMAT = 13;/* 13码型 */

	/** *************导入资产类型结束************ */

	/** 字典树的根目录 */
	public static final String DIC_PARENT_CODE = "0";

	/**
	 * 用于判断导入文件的类型
	 *
	 * @param type
	 * @return
	 */
	public static final String getImportFileSuffix(int type) {
		// Every spreadsheet-based type falls through to 'xls', and certificates (7) give 'xml'.
		// Route (3), the unassigned 11 and 12, and any other value reach the default marker
		// string, so callers get that text rather than null. For example, getImportFileSuffix(4)
		// returns 'xls' and getImportFileSuffix(3) returns the marker.
		switch (type) {
		case Constants.IMPORT_TYPE_MOBILE:
		case Constants.IMPORT_TYPE_PAD:
		case Constants.IMPORT_TYPE_USBKEY:
		case Constants.IMPORT_TYPE_TF:
		case Constants.IMPORT_TYPE_CHIP:
		case Constants.IMPORT_TYPE_UNLOCK:
		case Constants.IMPORT_TYPE_BAKCARD:
		case Constants.IMPOT_TYPE_SMARTCARD:

		// IMPORT_TYPE_FORMAT (13) shares the spreadsheet branch by falling through with the cases
		// above.
		case Constants.IMPORT_TYPE_FORMAT:
			// 表格文件
			String postfix = "xls";
			return postfix;
		case Constants.IMPORT_TYPE_CERT:// 证书
			String postfix2 = "xml";
			return postfix2;
		default:
			// An unsupported type is signalled by this non-null marker, not by an exception.
			return "unallowed type";
		}
	}

	/**
	 * 导入失败的文件的路径
	 * @return
	 */
	public static final String getImportFailFilePath() {
		// Uses the same '/download/' segment as STRING_FILE_DOWNLOAD_DEFAULT_PATH and as the
		// folder where the cleanup job resolves failure files, here on top of HttpSessionUtil's
		// root path.
		return HttpSessionUtil.getRootPath() + "/download/";
	}

	/**
	 * HTTPS port held as a string; it is not final, so it can be reassigned at runtime.
	 */
	public static String HTTPS_PORT = "8443";

    /**
     * Number of days held as a string; it is not final and may be reassigned at runtime.
     */
    public static String REVOKE_SHOW_DAY = "15";
    
    /**
     * Boolean flag held as the text 'false'; readers have to compare or parse the string.
     */
    public static String IS_ALLOW_REVOKE = "false";

	// 最大证书上传大小，单位M
	public static final int MAX_CERT_MB = 5;
	// 字节换算的基数
	public static final int BYTE_UNIT = 1024;
	
	/**日志类型：登录*/
	public static final int LOG_LOGIN = 1;
	/**日志类型：退出*/
	public static final int LOG_LOGOUT = 2;
	/**日志类型：修改密码*/
	public static final int LOG_CHANGE_PWD = 3;
	/**日志类型：增删改角色*/
	public static final int LOG_CHANGE_ROLE = 4;
	/**日志类型：增删改用户*/
	public static final int LOG_CHANGE_USER = 5;
	/**日志类型：证书绑定*/
	public static final int LOG_BINDING_CARD = 6;
	/**日志类型：修改字典表*/
	public static final int LOG_CHANGE_DICT = 7;
	/**日志类型：修改客户*/
	public static final int LOG_CHANGE_CLIENT = 8;
	/**日志类型：修改客户用户*/
	public static final int LOG_CHANGE_CLIENT_ACCOUNT = 9;
	/**日志类型：资产导入*/
	public static final int LOG_ASSET_IMPORT = 10;
	/**日志类型：修改证书授权中心配置*/
	public static final int LOG_CHANGE_CE = 11;
	/**日志类型：芯片激活*/
	public static final int LOG_CHIP_ACTIVATION = 12;
	
	/**
	 * Labels for the kind of party in a card binding log entry (LOG_BINDING_CARD): a user or a
	 * customer account.
	 */
	public static final String LOG_BINDING_CARD_USER = "用户";
	public static final String LOG_BINDING_CARD_ACCOUNT = "客户账户";
	
	/** 智能卡下载地址 */
	public static String CARD_DOWNLOAD_URL;
	/** 智能卡版本 */
	public static String CARD_VERSION;
}
