/*
 * Expands a marker in SQL text into one JDBC placeholder per value of an IN list, so each value
 * can be bound separately.
 */
package com.ralvalor.cssp.acs.service;

public class SqlHelper {

	public static String prepare(String sql, String target, int inParamsSize) {
		return sql.replace(target, createInCondition(inParamsSize));
	}

	// 生成 IN 条件的占位符列表，如 "?,?,?"
	private static String createInCondition(int size) {
		StringBuffer params = new StringBuffer();
		for (int index = 0; index < size; index++) {
			params.append("?").append(",");
		}

		// Removes the trailing comma. With size 0 the buffer is empty, so deleteCharAt(-1) throws
		// StringIndexOutOfBoundsException; callers must pass at least one value.
		return params.deleteCharAt(params.length() - 1).toString();
	}
}
