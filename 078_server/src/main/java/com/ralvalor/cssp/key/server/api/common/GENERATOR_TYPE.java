/*
 * Two generator kinds, each carrying an integer code of 1 or 2.
 */
package com.ralvalor.cssp.key.server.api.common;

public enum GENERATOR_TYPE {
	generator1(1),
	generator2(2);
	
	public int value;
	
	private GENERATOR_TYPE(int value){
		this.value = value;
	}
}
