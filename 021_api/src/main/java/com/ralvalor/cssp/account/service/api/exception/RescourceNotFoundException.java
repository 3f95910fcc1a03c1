/*
 * A ServiceException subtype for a missing resource, built only from a message passed to the
 * parent.
 */
package com.ralvalor.cssp.account.service.api.exception;

public class RescourceNotFoundException extends  ServiceException {
    private static final long serialVersionUID = 6097668390813582316L;

    public RescourceNotFoundException(String msg) {
        super(msg);
    }

}
