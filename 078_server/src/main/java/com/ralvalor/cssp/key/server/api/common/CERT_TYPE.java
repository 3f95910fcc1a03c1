/*
 * Certificate purposes, each tied to an integer code: encrypt 1, sign 2.
 */
package com.ralvalor.cssp.key.server.api.common;

public enum CERT_TYPE {
	encrypt(1),
	sign(2);
	
	public int value;
	
	private CERT_TYPE(int value){
		this.value = value;
	}
}
