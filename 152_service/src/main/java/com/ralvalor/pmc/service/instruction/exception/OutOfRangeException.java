/*
 * Checked exception with a message only, so callers must catch or declare it.
 */
package com.ralvalor.pmc.service.instruction.exception;

/**
 * 发送指令参数错误
 */
public class OutOfRangeException extends Exception {

    private static final long serialVersionUID = 1L;

    public OutOfRangeException(String message) {
        super(message);
    }
}
