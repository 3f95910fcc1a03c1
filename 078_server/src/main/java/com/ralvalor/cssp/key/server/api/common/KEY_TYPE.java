/*
 * String codes "1" to "4" for four key types, with a check for known codes.
 */
package com.ralvalor.cssp.key.server.api.common;

/**
 * key server 管理的key类型
 */
public enum KEY_TYPE {
	kuep("1"),
	ksu("2"),
	ksf("3"),
	ksg("4");
	
	public String value;
	
	private KEY_TYPE(String value){
		this.value = value;
	}

	public static boolean isExsit(String value){
		// Null or unlisted codes give false.
		if(kuep.value.equals(value) ||
				ksu.value.equals(value) ||
				ksf.value.equals(value) ||
				ksg.value.equals(value)){
			return true;
		}
		return false;
	}
}
