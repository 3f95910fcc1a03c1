/*
 * Shared constants: three server modes that pick the Thrift transport, and message-type bit flags
 * that callers OR together.
 */
package com.ralvalor.cssp.im.client;

public class DefaultValues {

	public static int 	SERVER_MODE_THREAD_POOL = 1;
	public static int 	SERVER_MODE_NONBLOCK = 2;
	public static int 	SERVER_MODE_THREADEDSELECTOR = 3;

	/** 系统消息标志位 */
	public static int MSG_TYPE_SYS = (1<<5);

	/** 组消息标志位 */
	public static int MSG_TYPE_GROUP = (1<<2);

}
