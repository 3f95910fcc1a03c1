/*
 * Static argument guards that throw IllegalArgumentException, all with the same message, when a
 * value is null, negative, blank or an empty list. They return nothing on success, so callers
 * invoke them before using the arguments.
 */
package com.ralvalor.cssp.group.util;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CheckParam {

	public static void check(Long param, Long param1) throws IllegalArgumentException {
		// Zero is accepted by every Long check here; only null or values below zero are rejected.
		if (param == null || param < 0 || param1 == null || param1 < 0) {
			throw new IllegalArgumentException("请求参数非法");
		}
	}

	public static void check(Long param, Long param1, Long param2) throws IllegalArgumentException {
		if (param == null || param < 0 || param1 == null || param1 < 0 || param2 == null || param2 < 0) {
			throw new IllegalArgumentException("请求参数非法");
		}
	}


	public static void check(Long param) throws IllegalArgumentException {
		if (param == null || param < 0 ) {
			throw new IllegalArgumentException("请求参数非法");
		}
	}

	public static void check(String param) {
		// StringUtils.isBlank also rejects whitespace-only text such as "  ".
		if (StringUtils.isBlank(param)) {
			throw new IllegalArgumentException("请求参数非法");
		}
	}

	public static <T> void check(List<T> params) {
		if (params == null || params.size() < 1) {
			throw new IllegalArgumentException("请求参数非法");
		}
	}

	public static void check(String param1, Long param2) {
		if (StringUtils.isBlank(param1) || param2 == null || param2 < 0) {
			throw new IllegalArgumentException("请求参数非法");
		}
	}

	public static void checkObject(Object param){
		if(param == null){
			throw new IllegalArgumentException("请求参数非法");
		}
	}
}
