/*
 * Algorithm codes as strings, with a membership test.
 */
package com.ralvalor.cssp.key.server.api.common;

public enum ALG_TYPE {
	rsa("1"),
	sm2("2");
	
	public String value;
	
	private ALG_TYPE(String value){
		this.value = value;
	}

	public static boolean isExsit(String value){
		// Constant-first equals makes null input return false.
		if(rsa.value.equals(value) || sm2.value.equals(value)){
			return true;
		}
		return false;
	}
	
}
