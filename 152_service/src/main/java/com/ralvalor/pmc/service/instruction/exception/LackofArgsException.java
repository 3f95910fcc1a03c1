/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.ralvalor.pmc.service.instruction.exception;

/**
 * 发送指令参数错误
 */
public class LackofArgsException extends Exception {

    private static final long serialVersionUID = 1L;

    public LackofArgsException(String message) {
        super(message);
    }
}
