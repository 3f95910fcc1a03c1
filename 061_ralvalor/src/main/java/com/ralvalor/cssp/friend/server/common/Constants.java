/*
 * Holds the default cap on friends per account, used when friend.limit is unset.
 */
package com.ralvalor.cssp.friend.server.common;

public class Constants {
	public static final int FRIEND_LIMIT_DEFAULT = 1000; // 最大好友个数
}
