/*
 * Carries only a message, no cause, when a resource conflict is reported.
 */
package com.ralvalor.cssp.key.server.exception;

/**
 * 资源冲突 
 */
public class RescourseConfictException extends ServiceException {

	private static final long serialVersionUID = 911164966367762875L;

	public RescourseConfictException(String msg){
		super(msg);
	}
	

}
