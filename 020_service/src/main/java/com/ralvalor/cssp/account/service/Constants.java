/*
 * Holds the account service's shared values as static members of one class with no methods. Most
 * members are static final ints and Strings: data-source keys, push modes and message types,
 * device states, error-code strings, per-operation integer result codes and login modes. Because
 * these are compile-time constants, Java copies their values into each class that reads them, so
 * changing a value means recompiling those callers too. The non-final static fields have no
 * initializer here and hold Java defaults (null, 0, false) until assigned from outside this class.
 * The three integer-to-label maps are filled by the static block at the end of the class.
 */
package com.ralvalor.cssp.account.service;

import com.ralvalor.genaccount.client.start.GenAccountClient;
import com.ralvalor.newticketclient.client.start.NewTicketClient;
import com.ralvalor.rc.start.ReportClient;

import java.util.HashMap;
import java.util.Map;

public class Constants {

	// 数据源变量名
	// 账户系统数据源
	public static final String DB_ACCOUNT_MASTER = "db::account::master";
	/**
	 * The keys share the shape db::system::role, so the two account entries differ only in the
	 * last segment and any key lookup must match the whole string exactly.
	 */
	public static final String DB_ACCOUNT_SLAVE = "db::account::slave";
	public static final String DB_OMS_SLAVE = "db::oms::slave";

	// 部署的主机ID
	public static String HOST_ID;

	//应用编号
	public static String APP_ID;

	/*-----------------设备推送-----------------*/
	/**
	 * 推送接口选择
	 * 1：单推
	 * 2：一对一
	 * 3：组播
	 * 4：广播
	 */
	public static final int PN_MODEL_1 = 1;
	/**
	 * The four push modes are the consecutive ints 1 to 4, and no other push mode has a named
	 * constant here.
	 */
	public static final int PN_MODEL_2 = 2;
	public static final int PN_MODEL_3 = 3;
	public static final int PN_MODEL_4 = 4;

	/**
	 * 设备状态
	 * 0: offline;
	 * 1：online
	 */
	public static final int DEVICE_STATUS_OFFLINE = 0;
	/**
	 * Offline is 0 and online is 1, so an int status field left at its Java default of 0 reads as
	 * offline.
	 */
	public static final int DEVICE_STATUS_ONLINE = 1;

	/**
	 * 消息 frame 类型
	 */
	public static final String PN_TOPIC_FRAME = "/atp_frm";//数据透传

	/**
	 * 消息类型
	 */
	public static final String PN_MSG_FORCE_LOGOUT = "forceLogout";//强制登出type
	/**
	 * Message types are compared as exact, case-sensitive strings, so "bindDevice" and
	 * "unBindDevice" are different types even though one contains most of the other.
	 */
	public static final String PN_MSG_LOGIN_NOTICE = "loginNotice";//登录手机通知消息type
	public static final String PN_MSG_BIND_DEVICE = "bindDevice";//绑定设备
	public static final String PN_MSG_UN_BIND_DEVICE = "unBindDevice";//解绑设备
	public static final String PN_MSG_FORCE_BIND_MOBILE = "forceBindMobile";//强制绑定手机号


	/*-----------------end-----------------*/

	/*-----------------push topic-----------------*/
	public static final String TOPIC_PREFIX = "xdja/d/";
	/**
	 * The topic prefix already ends with the separator character, so appending one segment
	 * directly to the prefix needs no extra separator.
	 */
	public static final String TOPIC_SEPARATOR = "/";

	/*CLIENT_TYPES:终端类型
	LOGIN_TYPES:登录类型
	OS_NAMES:操作系统名称
	*/
	public static final Map<Integer, String> CLIENT_TYPES = new HashMap<Integer, String>();
	public static final Map<Integer, String> LOGIN_TYPES = new HashMap<Integer, String>();
	public static final Map<Integer, String> OS_NAMES = new HashMap<Integer, String>();

	//第三方环境地址
	public static String THIRD_PARTY_URL;

	//设备注册规则
	public static String DEVICE_REGISTER_RULE;

	//默认账号规则
	public static String REGEX_ACCOUNT_SYSTEM;
	//定制账号字符校验
	public static String REGEX_ACCOUNT_CUSTOMIZE;
	//手机号字符校验
	public static String REGEX_MOBILE;

	//验证码有效时间
	public static int AUTH_CODE_INNER_VALID_TIME;
	//手机流程验证码有效时间
	public static int AUTH_CODE_SMS_VALID_TIME;
	//授权号有效时间
	public static int AUTHORIZE_ID_VALID_TIME;

	//安全流程短信验证码个数
	public static int AUTH_CODE_SMS_LENGTH;
	//授权流程授权码个数
	public static int AUTHORIZE_ID_LENGTH;

	//账号获取次数限制
	public static int ACCOUNT_GET_TIMES;
	//账户登录失败次数限制
	public static int LOGIN_FAIL_TIMES;


	/*短信模板id*/
	public static String SMS_TEMPLATE_ID;

	/*好友校验手机号获取最大个数*/
	public static int CHECK_FRIEND_MOBILE_COUNT;

	//校验好友手机号失败次数限制
	public static int CHECK_FRIEND_MOBILE_FAIL_TIMES;

	//好友校验账户校验手机号失败次数限制
	public static int ACCREDIT_CHECK_FRIEND_MOBILE_FAIL_TIMES;

	//定时任务 -- 清除失败次数
	public static String CRON_CLEAR_LOGIN_FAILS;

	//密钥接口secretkey
	public static String CKMS_SECRETKEY;

	//票据系统客户端配置
	public static String TICKET_VERSION;
	/**
	 * Both ticket version finals are Strings, not ints, so matching a version against them needs
	 * String.equals rather than ==.
	 */
	public static final String TICKET_VERSION_1 = "1";
	public static final String TICKET_VERSION_2 = "2";
	/**
	 * Host, port and client are plain mutable statics, so until something assigns them they read
	 * as null, 0 and null.
	 */
	public static String TICKET_HOST;
	public static int TICKET_PORT;
	/**
	 * The client handle is shared by every caller through this one static field, so replacing it
	 * affects all later readers at once.
	 */
	public static NewTicketClient TICKET_CLIENT;

	// 账户生成服务配置
	public static String ACCOUNTGEN_VERSION;
	/**
	 * These version values are again the strings "1" and "2", the same scheme the ticket versions
	 * use.
	 */
	public static final String ACCOUNTGEN_VERSION_1 = "1";
	public static final String ACCOUNTGEN_VERSION_2 = "2";
	/**
	 * Like the ticket settings, the account-generation host, port and client stay null, 0 and null
	 * until assigned.
	 */
	public static String ACCOUNTGEN_HOST;
	public static int ACCOUNTGEN_PORT;
	public static GenAccountClient ACCOUNTGEN_CLIENT;

	/**
	 * This account type is a final int fixed at 1, unlike the mutable settings around it.
	 */
	public static final int ACCOUNTGEN_ACCOUNTTYPE = 1;
	/**
	 * The three statuses are the distinct ascending ints 1, 2 and 3, so a status of 0 matches none
	 * of them.
	 */
	public static final int ACCOUNTGEN_STATUS_UNUSED = 1;
	public static final int ACCOUNTGEN_STATUS_TEMP = 2;
	public static final int ACCOUNTGEN_STATUS_USED = 3;

	//ticket过期时间
	public static int TICKETEXPIRETIME;

	//大数据监控
	public static String REPORT_HOST;
	/**
	 * Both port and timeout are ints that read 0 until assigned, so a zero timeout here means the
	 * field was never set.
	 */
	public static int REPORT_PORT;
	public static int REPORT_TIMEOUT;
	public static ReportClient REPORT_CLIENT;

	//开启加载缓存数据
	public static boolean CACHE_LOADDB;

	/**
	 * The proxy host reads null and the port 0 until assigned.
	 */
	public static String HTTP_PROXY_HOST;
	public static int HTTP_PROXY_PORT;

	// fastdfs
	public static String FASTDFS_HOST;

	/*错误码*/
	//通用错误码常量
	public static final String ERROR_CODE_ACCOUNT_NOT_ACCORDANCE = "account_not_accordance";
	/**
	 * Callers receive error codes as these lowercase strings, so renaming a constant is harmless,
	 * but editing its value changes what callers see.
	 */
	public static final String ERROR_CODE_DEVICE_NOT_ACCORDANCE = "device_not_accordance";
	public static final String ERROR_CODE_MOBILE_NOT_ACCORDANCE = "mobile_not_accordance";
	/**
	 * The value "mobile_not_register" is shared with
	 * ERROR_GET_LOGIN_RESET_PWD_AUTH_CODE_MOBILE_NOT_REGISTER, so a receiver cannot tell the two
	 * apart by value.
	 */
	public static final String ERROR_CODE_MOBILE_NOT_REGISTER = "mobile_not_register";
	/**
	 * The value "account_device_not_relation" is shared with
	 * ERROR_GET_MOBILE_AUTH_CODE_ACCOUNT_DEVICE_UNRELATION.
	 */
	public static final String ERROR_CODE_ACCOUNT_DEVICE_NOT_RELATION = "account_device_not_relation";
	public static final String ERROR_CODE_INNER_AUTHCODE_INVALID = "inner_authCode_invalid";
	/**
	 * "account_not_exist" and ERROR_GET_MOBILE_AUTH_CODE_ACCOUNT_NOT_EXITS ("account_not_exists")
	 * are distinct strings, so each must be matched through its own constant.
	 */
	public static final String ERROR_CODE_ACCOUNT_NOT_EXIST = "account_not_exist";
	public static final String ERROR_CODE_SMS_AUTHCODE_INVALID = "authCode_error";
	public static final String ERROR_CODE_ACCOUNT_ALREADY_SET_MOBILE = "account_already_set_mobile";

	//定制账号错误码
	public static final String ERROR_CUSTOMIZE_ACCOUNT_ALREADY_SET = "already_set_customize_account";
	/**
	 * These two strings pair in meaning with CUSTOMIZE_ACCOUNT_ALREADY_SET (5) and
	 * CUSTOMIZE_ACCOUNT_ALREADY_EXISTS (6) below, but the shown code does not link them.
	 */
	public static final String ERROR_CUSTOMIZE_ACCOUNT_EXIST = "customize_account_exists";


	//获取短信验证码错误码
	public static final String ERROR_GET_MOBILE_AUTH_CODE_ACCOUNT_NOT_EXITS = "account_not_exists";
	/**
	 * The values in this group are distinct from one another, but the first two repeat values from
	 * the general group above.
	 */
	public static final String ERROR_GET_MOBILE_AUTH_CODE_ACCOUNT_DEVICE_UNRELATION = "account_device_not_relation";
	public static final String ERROR_GET_MOBILE_AUTH_CODE_ACCOUNT_MOBILE_ALREADY_BIND = "account_already_bind_mobile";
	public static final String ERROR_GET_MOBILE_AUTH_CODE_TRANSCEND_SEND_TIMES = "transcend_send_times";
	public static final String ERROR_GET_MOBILE_AUTH_CODE_SEND_FAIL = "fail_send_message";

	//获取授权码 错误码
	public static final String ERROR_GET_ACCREDIT_AUTH_CODE_ACCOUNT_MOBILE_UNBIND = "account_mobile_not_bind";

	//获取登录重置密码验证码
	public static final String ERROR_GET_LOGIN_RESET_PWD_AUTH_CODE_MOBILE_NOT_REGISTER = "mobile_not_register";

	/*OMS账号登录错误码*/
	public static final String ERROR_ACCOUNT_LOGIN_PASSWORD_ERROR = "account_or_pwd_error";
	/**
	 * These strings have no numeric tie to the ACCOUNT_LOGIN_* ints below; for example,
	 * account_seal here versus ACCOUNT_LOGIN_SEAL = 6.
	 */
	public static final String ERROR_ACCOUNT_LOGIN_ACCOUNT_SEAL = "account_seal";
	public static final String ERROR_ACCOUNT_LOGIN_ACCOUNT_FREEZE = "account_freeze";
	public static final String ERROR_ACCOUNT_LOGIN_ACCOUNT_LOGOUT = "account_logout";
	public static final String ERROR_ACCOUNT_LOGIN_ACCOUNT_TRANSFER_FALL = "account_transfer_fail";

	/*第三方账户验证*/
	public static final String ERROR_THIRD_PARTY_VERIFY_ACCOUNT_INVALID_USERNAME = "third_party_account_invalid_username";
	/**
	 * Every third-party string carries the same prefix, so all of them stay distinct from the
	 * general error strings.
	 */
	public static final String ERROR_THIRD_PARTY_VERIFY_ACCOUNT_EMPTY_TOKEN = "third_party_account_empty_token";
	public static final String ERROR_THIRD_PARTY_VERIFY_ACCOUNT_ERROR_TOKEN = "third_party_account_error_token";
	public static final String ERROR_THIRD_PARTY_VERIFY_ACCOUNT_NO_SUCH_ACCOUNT = "third_party_account_no_such_account";
	public static final String ERROR_THIRD_PARTY_VERIFY_ACCOUNT_EMPTY_USER = "third_party_account_empty_user";

	//绑定手机号错误码
	public static final String ERROR_BIND_MOBILE_MOBILE_ALREADY_REGISTER = "mobile_already_register";

	//修改手机号 错误码
	public static final String ERROR_MODIFY_MOBILE_ACCOUNT_NOT_SET_MOBILE = "account_not_set_mobile";

	//登出时后 设备与之前登录设备不一致错误码
	public static final String ERROR_LOGOUT_AND_LOGIN_DEVICE_NOT_ACCORDANCE = "logout_and_login_device_not_accordance";

	//校验好友 错误码
	public static final String ERROR_CHECK_FRIEND_MOBILE_DEVICE_UN_AUTHORIZE = "device_is_un_authorize";//mobile的验证

	/*解绑设备错误码*/
	public static final String ERROR_RELIEVE_DEVICE_NOT_EXIST = "device_not_register";
	/**
	 * This string keeps its own value, unlike the device-not-registered code beside it.
	 */
	public static final String ERROR_RELIEVE_DEVICE_ACCOUNT_NOT_RELATION = "account_or_device_not_relations";


	/*推送错误码*/
	public static final String ERROR_PUSH_ACCOUNT_NOT_EXIST = "account_not_register";
	/**
	 * This value equals ERROR_RELIEVE_DEVICE_NOT_EXIST ("device_not_register"), so push and unbind
	 * failures produce the identical string.
	 */
	public static final String ERROR_PUSH_DEVICE_NOT_EXIST = "device_not_register";


	/*获取授权信息错误码*/
	public static final String GET_AUTHORIZE_INFO_NOT_RELATION = "account_authorizeld_not_relation";
	/**
	 * Both authorize-info strings are used as they stand, including their exact spelling.
	 */
	public static final String GET_AUTHORIZE_INFO_ID_INVALID = "authorizeld_invalid";

	/*授权设备错误码*/
	public static final String ACCREDIT_DEVICE_CARD_NO_NOT_ACCORDANCE = "cardno_not_accordance";
	/**
	 * These two strings are distinct from the ACCREDIT_DEVICE_* ints further down, which use 1 to
	 * 4.
	 */
	public static final String ACCREDIT_DEVICE_ALREADY_AUTHORIZE = "device_accout_already_authorize";

	//校验好友  错误码
	public static final String CHECK_FRIEND_ACCREDIT_ACCOUNT_NOT_FRIEND = "mobile_and_account_not_friend";

	/* send Notification to accounts */
	public static final String ERROR_CODE_NO_USERS_FOUND = "no_users_found";
	/**
	 * These two codes are the only error strings in the class written under an English header.
	 */
	public static final String ERROR_CODE_NO_MSG = "no_message";
	/*-----------------上‘通用错误码’分割线-----------------*/


	/*结果值常量*/
	public static final int RESULT_SUCCESS = 0;
	/**
	 * Success is 0, and every per-operation failure group below starts at 1, so 0 never collides
	 * with them. ACCOUNT_NOT_EXIST = 4, however, equals code 4 in several groups.
	 */
	public static final int ACCOUNT_NOT_EXIST = 4;


	/*缓存常量定义*/
	public static final int CACHE_SWITCH = 1;//缓存打开

	/*注册账号请求次数限制常量*/
	public static final int REGISTER_COUNT_DAY_OVERRUN = 1;//注册次数超限--日
	/**
	 * Day, month and year overruns are 1, 2 and 3, so the number grows with the span of the
	 * exceeded limit.
	 */
	public static final int REGISTER_COUNT_MONTH_OVERRUN = 2;//注册次数超限--月
	public static final int REGISTER_COUNT_YEAR_OVERRUN = 3;//注册次数超限--年

	/*获取账号常量定义*/
	public static final int GET_ACCOUNT_TIMES_OVERRUN = 1;//获取账号次数超限
	/**
	 * The values run 1 to 5 with no gaps, and code 1 (times overrun) is checked against
	 * ACCOUNT_GET_TIMES in meaning only, not in code.
	 */
	public static final int GET_ACCOUNT_NOT_ACCORDANCE = 2;//账号与手机号不一致
	public static final int GET_ACCOUNT_DEVICE_NOT_ACCORDANCE = 3;//设备的cardNo号与第三方提交的不一致
	public static final int GET_ACCOUNT_DEVICE_NOT_RELATION = 4;//账号与设备未关联
	public static final int GET_ACCOUNT_INNER_AUTH_CODE_INVALID = 5;//账号设备内部验证码无效

	/*修改账号状态常量定义*/
	public static final int MODIFY_ACCOUNT_NOT_ACCORDANCE = 1;//账号与手机号不匹配
	/**
	 * The four modify codes 1 to 4 have the same meanings as customize codes 1 to 4 below.
	 */
	public static final int MODIFY_ACCOUNT_DEVICE_NOT_ACCORDANCE = 2;//设备与账号手机号不匹配
	public static final int MODIFY_ACCOUNT_DEVICE_NOT_RELATION = 3;//账号与设备未关联
	public static final int MODIFY_ACCOUNT_INNER_AUTH_CODE_INVALID = 4;//账号设备内部验证码无效


	/**
	 * The customize group repeats the modify group's 1 to 4 and adds 5 (already set) and 6
	 * (already exists).
	 */
	public static final int CUSTOMIZE_ACCOUNT_NOT_ACCORDANCE = 1;//账号与手机号不匹配
	public static final int CUSTOMIZE_ACCOUNT_DEVICE_NOT_ACCORDANCE = 2;//设备与账号手机号不匹配
	public static final int CUSTOMIZE_ACCOUNT_DEVICE_NOT_RELATION = 3;//账号与设备未关联
	public static final int CUSTOMIZE_ACCOUNT_INNER_AUTH_CODE_INVALID = 4;//账号设备内部验证码无效
	public static final int CUSTOMIZE_ACCOUNT_ALREADY_SET = 5;//账号已经设置过定制账号
	public static final int CUSTOMIZE_ACCOUNT_ALREADY_EXISTS = 6;//账号已经存在

	/*获取绑定手机验证码常量定义*/
	public static final int GET_MOBILE_AUTH_CODE_ACCOUNT_NOT_EXIST = 1;//账号不存在
	/**
	 * These codes run 1 to 5. A receiver must know the operation to decode them, because 2 here
	 * means unrelated device but means not-accordance in other groups.
	 */
	public static final int GET_MOBILE_AUTH_CODE_ACCOUNT_DEVICE_UNRELATION = 2;//账号与设备未关联
	public static final int GET_MOBILE_AUTH_CODE_ACCOUNT_MOBILE_ALREADY_BIND = 3;//账号已经绑定手机
	public static final int GET_MOBILE_AUTH_CODE_SEND_SMS_TIMES_OVERRUN = 4;//发送短信次数超限
	public static final int GET_MOBILE_AUTH_CODE_SEND_SMS_FAIL = 5;//发送短信失败

	/*绑定手机常量定义*/
	public static final int BIND_MOBILE_ALREADY_REGISTER = 1;//手机号已经被绑定了
	/**
	 * Bind codes run 1 to 8. The same meaning can carry another number in another group:
	 * account/mobile mismatch is 2 here but 1 under FORCE_BIND_MOBILE_*.
	 */
	public static final int BIND_MOBILE_ACCOUNT_NOT_ACCORDANCE = 2;//账号与手机号不一致
	public static final int BIND_MOBILE_DEVICE_NOT_ACCORDANCE = 3;//设备与手机号不一致
	public static final int BIND_MOBILE_NOT_ACCORDANCE = 4;//手机号与输入手机号不符合
	public static final int BIND_MOBILE_ACCOUNT_DEVICE_NOT_RELATION = 5;//账号与设备未关联
	public static final int BIND_MOBILE_SMS_AUTH_CODE_INVALID = 6;//绑定手机短信验证码无效
	public static final int BIND_MOBILE_INNER_AUTH_CODE_INVALID = 7;//账号设备内部验证码无效
	public static final int BIND_MOBILE_ACCOUNT_ALREADY_SET_MOBILE = 8;//账号已经设置手机号

	/*强制绑定定义*/
	public static final int FORCE_BIND_MOBILE_ACCOUNT_NOT_ACCORDANCE = 1;//账号与手机号不一致
	/**
	 * Force-bind drops the already-registered case, so every meaning shifts down one; for example,
	 * inner auth code invalid is 7 in bind but 5 here.
	 */
	public static final int FORCE_BIND_MOBILE_DEVICE_NOT_ACCORDANCE = 2;//设备与手机号不一致
	public static final int FORCE_BIND_MOBILE_NOT_ACCORDANCE = 3;//手机号与输入手机号不符合
	public static final int FORCE_BIND_MOBILE_ACCOUNT_DEVICE_NOT_RELATION = 4;//账号与设备未关联
	public static final int FORCE_BIND_MOBILE_INNER_AUTH_CODE_INVALID = 5;//账号设备内部验证码无效

	//获取授权短信验证码 错误
	public static final int GET_ACCREDIT_AUTH_CODE_ACCOUNT_NOT_EXIST = 1;//账号不存在
	/**
	 * These run 1 to 4. Send-times overrun is 3 here but 4 in the GET_MOBILE_AUTH_CODE_* group, so
	 * the two groups' values cannot be mixed.
	 */
	public static final int GET_ACCREDIT_AUTH_CODE_ACCOUNT_MOBILE_UNBIND = 2;//账号未绑定手机
	public static final int GET_ACCREDIT_AUTH_CODE_SEND_SMS_TIMES_OVERRUN = 3;//发送短信次数超限
	public static final int GET_ACCREDIT_AUTH_CODE_SEND_SMS_FAIL = 4;//发送短信失败


	/*-----------------上‘请求常量定义’分割线-----------------*/

	/*账户登录请求常量定义*/
	//以下是登录post请求常量定义
	public static final int GET_LOGIN_RESET_PWD_AUTH_CODE_MOBILE_NOT_REGISTER = 1;//手机号未注册
	/**
	 * Reset-password codes run 1 to 3; send-times overrun is 2 here.
	 */
	public static final int GET_LOGIN_RESET_PWD_AUTH_CODE_SEND_SMS_TIMES_OVERRUN = 2;//发送短信次数超限
	public static final int GET_LOGIN_RESET_PWD_AUTH_CODE_SEND_SMS_FAIL = 3;//发送短信失败

	//账号登录post请求常量定义
	public static final int ACCOUNT_LOGIN_TIMES_OVERRUN = 1;//登录失败次数超限
	/**
	 * Account-login codes run 1 to 10. Mobile login uses the same first four meanings with the
	 * same numbers, then diverges: seal is 6 here but 9 there.
	 */
	public static final int ACCOUNT_LOGIN_UN_ACCREDIT = 2;//登录未授权
	public static final int ACCOUNT_LOGIN_NOT_HAVE_ACCREDIT = 3;//未拥有授权
	public static final int ACCOUNT_LOGIN_WILL_TRANSFER = 4;//账号即将转移
	public static final int ACCOUNT_LOGIN_PASSWORD_ERROR = 5;//密码错误
	public static final int ACCOUNT_LOGIN_SEAL = 6;//账号被封停
	public static final int ACCOUNT_LOGIN_FREEZE = 7;//账号被冻结
	public static final int ACCOUNT_LOGIN_LOGOUT = 8;//账号被注销
	public static final int ACCOUNT_LOGIN_UN_EXIST = 9;//账号不存在
	public static final int ACCOUNT_LOGIN_NOT_TRANSFER = 10;//账号转移失败

	/*第三方账户验证*/
	public static final int THIRD_PARTY_VERIFY_SUCCESS = 1;//验证成功
	/**
	 * Unlike RESULT_SUCCESS = 0, third-party verification uses 1 for success, 101 to 104 for the
	 * named failures and -1 for the rest. A check for 0 therefore never sees a success here.
	 */
	public static final int THIRD_PARTY_VERIFY_INVALID_USERNAME = 101;
	public static final int THIRD_PARTY_VERIFY_EMPTY_TOKEN = 102;
	public static final int THIRD_PARTY_VERIFY_ERROR_TOKEN = 103;
	public static final int THIRD_PARTY_VERIFY_NO_SUCH_ACCOUNT = 104;
	public static final int THIRD_PARTY_VERIFY_EMPTY_USER = -1;//未知错误

	//第三方账号登录
	public static final int THIRD_PARTY_LOGIN_UN_ACCREDIT = 2;//账号未授权
	/**
	 * These reuse 2 and 3 with the same meanings as ACCOUNT_LOGIN_UN_ACCREDIT and
	 * ACCOUNT_LOGIN_NOT_HAVE_ACCREDIT.
	 */
	public static final int THIRD_PARTY_LOGIN_NOT_HAVE_ACCREDIT = 3;//无授权信息

	//通用手机登录
	public static final int MOBILE_LOGIN_TIMES_OVERRUN = 1;//手机登录失败次数超限
	/**
	 * Mobile-login codes run 1 to 13 with no gaps. Codes 5 to 8 are mobile-specific checks, which
	 * pushes seal, freeze, logout, not-registered and transfer failure to 9 to 13.
	 */
	public static final int MOBILE_LOGIN_UN_ACCREDIT = 2;//手机未授权
	public static final int MOBILE_LOGIN_NOT_HAVE_ACCREDIT = 3;//无授权信息
	public static final int MOBILE_LOGIN_WILL_TRANSFER = 4;//手机被转移
	public static final int MOBILE_LOGIN_MOBILE_NOT_ACCORDANCE = 5;//手机与授权的手机号不符
	public static final int MOBILE_LOGIN_DEVICE_NOT_ACCORDANCE = 6;//设备不一致
	public static final int MOBILE_LOGIN_SMS_AUTH_CODE_ERROR = 7;//短信验证码错误或无效
	public static final int MOBILE_LOGIN_INNER_AUTH_CODE_INVALID = 8;//内部验证码无效
	public static final int MOBILE_LOGIN_SEAL = 9;//账号封停
	public static final int MOBILE_LOGIN_FREEZE = 10;//账号冻结
	public static final int MOBILE_LOGIN_LOGOUT = 11;//账号注销
	public static final int MOBILE_LOGIN_NOT_REGISTER = 12;//账号未注册
	public static final int MOBILE_LOGIN_NOT_TRANSFER = 13;//账号转移失败

	/**
	 * These three codes follow a different order from GET_MOBILE_AUTH_CODE_*: already-bound is 3
	 * here but also 3 there, while the send codes differ.
	 */
	public static final int GET_BIND_MODIFY_MOBILE_AUTH_CODE_SEND_SMS_OVERRUN = 1;//发送短信次数超限
	public static final int GET_BIND_MODIFY_MOBILE_AUTH_CODE_SEND_SMS_FAIL = 2;//发送短信失败
	public static final int GET_BIND_MODIFY_MOBILE_AUTH_CODE_ACCOUNT_MOBILE_ALREADY_BIND = 3;//手机号已经绑定


	/**
	 * This group shares the BIND_MOBILE_ prefix with the 1-to-8 group above but restarts at 1. For
	 * example, already registered is 2 here and 1 as BIND_MOBILE_ALREADY_REGISTER, so the full
	 * name must be matched.
	 */
	public static final int BIND_MOBILE_SMS_AUTH_CODE_ERROR = 1;//短信验证码无效
	public static final int BIND_MOBILE_REGISTER = 2;//手机号已经注册
	public static final int BIND_MOBILE_ALREADY_SET_MOBILE = 3;//账号已经设置手机号

	/**
	 * Already set is 1 and already exists is 2 here, versus 5 and 6 in the CUSTOMIZE_ACCOUNT_*
	 * group above.
	 */
	public static final int CUSTOMIZE_ACCOUNT_LOGIN_ALREADY_SET = 1;//账号 已经设置过定制账号
	public static final int CUSTOMIZE_ACCOUNT_LOGIN_EXIST = 2;//定制账号系统内已经存在

	/**
	 * The modify-mobile codes use the same 1 and 2 meanings as the second bind group, and 3 means
	 * no mobile is bound yet.
	 */
	public static final int MODIFY_MOBILE_SMS_AUTH_CODE_ERROR = 1;//短信验证码无效
	public static final int MODIFY_MOBILE_REGISTER = 2;//手机号已经注册过
	public static final int MODIFY_MOBILE_NOT_SET_MOBILE = 3;//账号未绑定手机号

	//解绑设备
	public static final int UN_BIND_MOBILE_ACCOUNT_NOT_RELATION = 1;//账号与设备未关联


	//登出时设备与之前登录设备不一致
	public static final int LOGOUT_AND_LOGIN_DEVICE_NOT_ACCORDANCE = 1;//登录设备cardNo和发送cardNo不一致


	//身份验证请求常量
	public static final int CHECK_SMS_AUTH_CODE_MOBILE_NOT_ACCORDANCE = 1;//账户手机号与短信验证手机号不一致
	/**
	 * Sms-check codes run 1 to 5, and codes 1 and 2 have the same meanings as CHECK_SMS_MOBILE_* 1
	 * and 2.
	 */
	public static final int CHECK_SMS_AUTH_CODE_DEVICE_NOT_ACCORDANCE = 2;//账号设备与登录设备不一致
	public static final int CHECK_SMS_AUTH_CODE_ERROR = 3;//短信验证码无效
	public static final int CHECK_SMS_AUTH_CODE_INNER_INVALID = 4;//校验短信验证码内部无效
	public static final int CHECK_SMS_AUTH_CODE_NOT_TRANSFER = 5;//校验短信验证码账号转移错误

	//手机号所对应账号验证
	public static final int CHECK_SMS_MOBILE_NOT_ACCORDANCE = 1;//账户手机号与短信验证手机号不一致
	/**
	 * This group has no sms-code error, so inner invalid moves from 4 to 3.
	 */
	public static final int CHECK_SMS_DEVICE_NOT_ACCORDANCE = 2;//账号设备与登录设备不一致
	public static final int CHECK_SMS_INNER_INVALID = 3;//校验手机号账户对应的验证码验证码内部无效


	//校验好友手机号常量
	public static final int CHECK_FRIEND_MOBILE_ACCOUNT_UNEXIST = 1;//账号未注册
	/**
	 * The friend-mobile codes run 1 to 4, with not-registered at 1.
	 */
	public static final int CHECK_FRIEND_MOBILE_ACCOUNT_NOT_ACCORDANCE = 2;//账号与手机号未绑定
	public static final int CHECK_FRIEND_MOBILE_DEVICE_NOT_ACCORDANCE = 3;//设备的cardNo号与绑定的cardNo不一致
	public static final int CHECK_FRIEND_MOBILE_INNER_INVALID = 4;//校验手机号内部无效

	//校验好友手机号常量
	public static final int CHECK_FRIEND_AND_ACCOUNT_NOT_RELATION = 1;//账号与设备未登录
	/**
	 * This second friend group moves not-registered to 2, so a 1 from the two groups means
	 * different things.
	 */
	public static final int CHECK_FRIEND_ACCOUNT_UNEXIST = 2;//账号未注册
	public static final int CHECK_FRIEND_DEVICE_UNAUTHORIZE = 3;//设备未授权

	//解绑设备
	public static final int RELIEVE_DEVICE_NOT_EXIST = 1;//设备未注册
	/**
	 * Device not registered is 1 and not bound to the account is 2, the same numbering as the
	 * modify-device-name pair below.
	 */
	public static final int RELIEVE_DEVICE_ACCOUNT_UN_BIND = 2;//账号与设备没有绑定关系

	//推送
	public static final int PUSH_ACCOUNT_NOT_EXIST = 1;//账号不存在
	/**
	 * Account missing is 1 and device missing is 2, pairing in meaning with the two push error
	 * strings above.
	 */
	public static final int PUSH_DEVICE_NOT_EXIST = 2;//设备不存在

    //修改设备名称
    public static final int MODIFY_DEVICE_NAME_DEVICE_NOT_EXIST = 1;//设备不存在
    /**
     * These match the unbind pair's numbering, 1 for a missing device and 2 for no account
     * binding.
     */
    public static final int MODIFY_DEVICE_NAME_ACCOUNT_DEVICE_UN_BIND = 2;//设备没有和账号绑定

	//授权号创建
	public static final int CREATE_AUTHORIZE_ID_ACCOUNT_NOT_ACCORDANCE = 1;//账号与手机号不一致
	/**
	 * Account not found is 4 here, the same number as the class-wide ACCOUNT_NOT_EXIST.
	 */
	public static final int CREATE_AUTHORIZE_ID_DEVICE_NOT_ACCORDANCE = 2;//手机号与cardNo不一致
	public static final int CREATE_AUTHORIZE_ID_INNER_CODE_INVALID = 3;//授权号内部验证码不一致
	public static final int CREATE_AUTHORIZE_ID_ACCOUNT_NOT_EXIST = 4;//账号不存在

	//获取授权号信息
	public static final int GET_AUTHORIZE_INFO_ACCOUNT_NOT_RELATION = 1;//授权号与账号没有关联
	/**
	 * Not related is 1 and invalid is 2, the reverse of the device-authorize group's order.
	 */
	public static final int GET_AUTHORIZE_INFO_INVALID = 2;//无效的授权号

	//设备授权
	public static final int ACCREDIT_DEVICE_AUTHORIZE_INVALID = 1;//授权号无效
	/**
	 * Invalid authorize id is 1 and not related is 2 here.
	 */
	public static final int ACCREDIT_DEVICE_ACCOUNT_AUTHORIZE_ID_NOT_RELATION = 2;//授权号与账号没有关联
	public static final int ACCREDIT_DEVICE_CARDNO_NOT_ACCORDANCE = 3;//设备号复核不通过
	public static final int ACCREDIT_DEVICE_ACCOUNT_ALREADY_AUTHORIZE = 4;//设备已经授权了

	//校验好友
	public static final int CHECK_FRIEND_ACCREDIT_ACCOUNT_NOT_ACCORDANCE = 1;//账号与授权不一致
	/**
	 * The accredit friend-check codes run 1 to 5, and 5 covers both authCode and authorizeId being
	 * invalid.
	 */
	public static final int CHECK_FRIEND_ACCREDIT_DEVICE_NOT_ACCORDANCE = 2;//设备未绑定
	public static final int CHECK_FRIEND_ACCREDIT_NOT_FRIEND = 3;//账号彼此不是好友
	public static final int CHECK_FRIEND_ACCREDIT_INNER_INVALID = 4;//内部码无效
	public static final int CHECK_FRIEND_ACCREDIT_INVALID = 5;//authCode和authorizeId无效


	//校验短信验证码
	public static final int CHECK_SMS_ACCREDIT_ACCOUNT_NOT_ACCORDANCE = 1;//账号与授权不一致
	/**
	 * The accredit sms-check codes run 1 to 7. Codes 1 and 2 share meanings with the friend-check
	 * group above, and transfer failure comes last.
	 */
	public static final int CHECK_SMS_ACCREDIT_DEVICE_NOT_ACCORDANCE = 2;//设备未绑定
	public static final int CHECK_SMS_ACCREDIT_MOBILE_NOT_ACCORDANCE = 3;//手机号与authorizeid不对应
	public static final int CHECK_SMS_ACCREDIT_ACCOUNT_MOBILE_UN_BIND = 4;//手机号未绑定
	public static final int CHECK_SMS_ACCREDIT_SMS_ERROR = 5;//验证码无效或者过期
	public static final int CHECK_SMS_ACCREDIT_INNER_INVALID = 6;//内部验证码无效
	public static final int CHECK_SMS_ACCREDIT_ACCOUNT_NOT_TRANSFER = 7;//账号转移失败


	/*-----------------上‘登录常量定义’分割线-----------------*/

	//日志打印范围
	public static final int LOGRANGE = 200;

	/*-----------------下‘登录方式’常量定义-----------------*/

	public static int LOGINTYPE;
	/**
	 * LOGINTYPE is a mutable int that reads 0 until assigned, and 0 matches none of the modes 1 to
	 * 5.
	 */
	public static final int LOGINBYACCOUNT = 1;
	public static final int LOGINBYMOBILE = 2;
	public static final int LOGINBYALIAS = 3;
	public static final int LOGINBYMAIL = 4;
	public static final int LOGINBYAUTHCODE = 5;

	/*-----------------上‘登录方式’常量定义-----------------*/


	static {
		//终端类型
		CLIENT_TYPES.put(1, "手机");
		// Reading CLIENT_TYPES, a non-constant static, triggers class initialization, which runs
		// this block first, so callers never see the map empty. Client types use keys 1 to 5, with
		// 4 as the catch-all label.
		CLIENT_TYPES.put(2, "平板");
		CLIENT_TYPES.put(3, "PC");
		CLIENT_TYPES.put(4, "其他");
		CLIENT_TYPES.put(5, "车载");

		//登录类型
		LOGIN_TYPES.put(1, "芯片");
		// Login types use only keys 1 to 3, so looking up 4 or more returns null.
		LOGIN_TYPES.put(2, "TF卡");
		LOGIN_TYPES.put(3, "USBKey");

		//操作系统名称
		OS_NAMES.put(1, "Android");
		// OS names use keys 1 to 5, with 5 as the catch-all label. Each key is put once, so no
		// entry is overwritten.
		OS_NAMES.put(2, "IOS");
		OS_NAMES.put(3, "Windows");
		OS_NAMES.put(4, "MAC");
		OS_NAMES.put(5, "其他");
	}

}
