/*
 * Maps the integer result codes returned by the push platform onto named outcomes, each with a
 * readable message; parse turns a raw code back into a constant and falls back to UNKONW for any
 * code no constant carries.
 */
package com.ralvalor.cssp.as.service.pn;

import com.ralvalor.thrift.datatype.ReturnValues;

/**
 * 描述: 消息推送结果集定义
 */
public enum PushResult {

	/**
	 * 完全成功
	 */
	SUCCESS(ReturnValues.SUCCESS, "完全成功"),
	/**
	 * 部分成功
	 */
	SUC_PARTIAL(ReturnValues.SUC_PARTIAL, "部分成功"),
	/**
	 * 设备号有变更
	 */
	SUC_DEV_CHANGE(ReturnValues.SUC_DEV_CHANGE, "设备号有变更"),
	/**
	 * 服务器处于非Working状态
	 */
	SERVER_UNWORKING(ReturnValues.SERVER_UNWORKING, "服务器处于非Working状态"),
	/**
	 * 请求结果不存在
	 */
	NO_CONTENT(ReturnValues.NO_CONTENT, "请求结果不存在"),
	/**
	 * 参数错误
	 */
	PARAMETER_ERROR(ReturnValues.PARAMETER_ERROR, "参数错误"),
	/**
	 * 内部错误
	 */
	INNER_ERROR(ReturnValues.INNER_ERROR, "内部错误"),
	/**
	 * 调用推送服务器异常
	 */
	INVOKE_EXCEPTION(-1, "调用推送服务器异常"),
    /**
     * 未知错误
     */
    UNKONW(-99, "未知错误");

	public int value;
	public String msg;

	private PushResult(int value, String msg) {
		this.value = value;
		this.msg = msg;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose value equals the code,
	 * so if two constants shared a code the earlier one would win.
	 */
	public static PushResult parse(int value) {
		PushResult[] values = PushResult.values();
		for (int i = 0; i < values.length; i++) {
			if(values[i].value == value){
				return values[i];
			}
		}
		return UNKONW;
	}
}
