/*
 * Business exception subtype that only carries a message, handed to its parent constructor.
 */
package com.ralvalor.cssp.oms.core.exception;

public class CustomerBindException extends BusinessException {
    private static final long serialVersionUID = 1L;

    public CustomerBindException(String msg){
        super(msg);
    }
}
