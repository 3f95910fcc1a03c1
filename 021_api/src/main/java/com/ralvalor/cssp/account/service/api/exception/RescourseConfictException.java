/*
 * A ServiceException subtype for a resource conflict, whose only constructor passes the message to
 * the parent.
 */
package com.ralvalor.cssp.account.service.api.exception;

public class RescourseConfictException extends ServiceException{
    private static final long serialVersionUID = 911164966367762875L;

    public RescourseConfictException(String msg) {
        super(msg);
    }
}
