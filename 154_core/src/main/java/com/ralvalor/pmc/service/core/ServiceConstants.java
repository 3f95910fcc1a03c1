/*
 * Defines shared constants for the service: its code, instruction command names, instruction type
 * and result status codes, receive-result codes, terminal online and lock states, and data flags.
 * Two enums pair log types and log levels with integer codes. Callers compare their own values
 * against these fields, and the class holds no other state.
 */
package com.ralvalor.pmc.service.core;

public class ServiceConstants {
	public static final String SERVICE_CODE = "002";// 服务编号
	
	public static final String INSTRUCTION_CMD_LOCATE = "CMD_LOCATE_REAL_TIME";//定位指令
	public static final String INSTRUCTION_CMD_LOCK = "CMD_REMOTE_LOCK";//锁定指令
	public static final String INSTRUCTION_CMD_DEL_DEVICE = "CMD_DEL_DEVICE";//删除设备指令
	public static final String INSTRUCTION_CMD_ALARM = "CMD_ALARM";//设备报警指令
	public static final String INSTRUCTION_CMD_PHOTOGRAPH = "CMD_PHOTOGRAPH";//拍照指令
	public static final String INSTRUCTION_CMD_MODIFY_DEVICE_NAME = "CMD_MODIFY_DEVICE_NAME";//设备改名称指令
	public static final String INSTRUCTION_CMD_MODIFY_ACCOUNT_NICKNAME = "CMD_MODIFY_ACCOUNT_NICKNAME";//修改账户昵称指令
	public static final String INSTRUCTION_CMD_MODIFY_ACCOUNT_HEADIMAGE = "CMD_MODIFY_ACCOUNT_HEADIMAGE";//修改账户头像指令
	public static final String INSTRUCTION_CMD_MODIFY_ACCOUNT_PHONE = "CMD_MODIFY_ACCOUNT_PHONE";//修改账户手机号指令
	public static final String INSTRUCTION_CMD_DEVICE_REGISTER = "CMD_DEVICE_REGISTER";//设备注册信息
	// 指令类型
	public static final int INT_INSTRUCTION_TYPE_1 = 1;//消息推送指令
	public static final int INT_INSTRUCTION_TYPE_2 = 2;// json指令
	
    /**
     * Negative statuses mean the instruction did not reach the device. Positive statuses cover the
     * states after sending. Each value must stay distinct because statuses are told apart only by
     * these numbers.
     */
    public static final int INSTRUCTION_RESULT_STATUS_DEVICE_NOT_ALLOW_SEND = -2;//设备不允许接收对应指令
	public static final int INSTRUCTION_RESULT_STATUS_NOT_SEND = -1;// 未发送
	public static final int INSTRUCTION_RESULT_STATUS_NOT_REPORTED = 1;// 已发送但终端未上报结果
	public static final int INSTRUCTION_RESULT_STATUS_EXECUTE_FAILED = 2;// 执行失败
	public static final int INSTRUCTION_RESULT_STATUS_EXECUTE_SUCCESS = 3;// 执行成功
	public static final int INSTRUCTION_RESULT_STATUS_USER_REJECT = 4;// 用户拒绝
	public static final int INSTRUCTION_RESULT_STATUS_RECEIVER = 7; //指令已接收，还未执行
	
	/**
	 * The receiving-interface state is the one-character string "1", while the receive results
	 * below are five-digit string codes.
	 */
	public static final String RECEIVER_INSTRUTION = "1"; //指令接收接口状态
	public static final String RECEIVER_INSTRUCTION_SUCCESS = "13000";  //指令接收结果为成功
	public static final String RECEIVER_INSTRUCTION_FALUT = "13001";  //指令接收结果为失败
	public static final String RECEIVER_INSTRUCTION_ERROR = "13002";//指令code 不存在
	
	/**
	 * Online and offline are strings, but the lock states below are ints, so compare each with the
	 * matching type.
	 */
	public static final String TERMINAL_ONLINE = "1";//在线
	public static final String TERMINAL_OFFLINE = "0";//离线

	public static final int NO_DATA = 0;//没有数据
	public static final int HAS_DATA = 1;//有数据
	/**
	 * The value -1 keeps an offline device apart from NO_DATA, which is 0.
	 */
	public static final int NO_INTERNET = -1;//设备不在线
	
	public static final int TERMINAL_LOCK = 1;//锁定
	public static final int TERMINAL_UNLOCK = 2;//解锁
	/**
	 * These are boxed Integer fields, so compare them with equals rather than relying on reference
	 * equality.
	 */
	public static final Integer IS_EXECUTE = 1; // 该产看是否需要执行业务
	public static final Integer IS_NOT_EXECUTE = 0;// 该方法是否需要执行业务
	/**
	 * OPT_ADD is 0 and OPT_DEL is 1, the reverse order of IS_EXECUTE and IS_NOT_EXECUTE above.
	 */
	public static final Integer OPT_ADD = 0;// 开关状态  开
	public static final Integer OPT_DEL = 1; // 开关状态 关闭
	
	public static final int STATE_ABLE = 1;//可用
	
	
	
	//日志类型
	public enum ENUM_LOG_TYPE {
		loginLog(1), // 登录日志
		logoutLog(2), // 登出日志
		operateLog(3), // 操作日志
		InstructionLog(4), // 指令日志
		securityLog(5); // 安全日志

		/**
		 * Holds each type's integer code; getting the constant back from a code means scanning
		 * values().
		 */
		public int value;

		private ENUM_LOG_TYPE(int value) {
			this.value = value;
		}

	}
	
	//日志级别
	public enum ENUM_LOG_LEVEL {
		/**
		 * Codes run 1 to 5 in declaration order, so trace has the highest value and sorts after
		 * error.
		 */
		debug(1), info(2), warn(3), error(4),trace(5);
		public int value;

		private ENUM_LOG_LEVEL(int value) {
			this.value = value;
		}

	}

}
