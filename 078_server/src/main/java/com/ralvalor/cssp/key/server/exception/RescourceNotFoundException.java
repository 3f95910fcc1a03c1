/*
 * Carries only a message, no cause, for a resource that cannot be found.
 */
package com.ralvalor.cssp.key.server.exception;

/**
 * 资源不存在异常
 */
public class RescourceNotFoundException extends ServiceException {

	private static final long serialVersionUID = 6097668390813582316L;

	public RescourceNotFoundException(String msg){
		super(msg);
	}
	

}
