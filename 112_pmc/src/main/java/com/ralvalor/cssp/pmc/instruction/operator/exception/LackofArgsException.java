/*
 * Checked subclass of CorruptedException thrown by InstructionReceiver.buildInstructionResult when
 * the '@'-split message has fewer than five fields; consume logs it and returns true without
 * recording any result.
 */
package com.ralvalor.cssp.pmc.instruction.operator.exception;

public class LackofArgsException extends CorruptedException {

    private static final long serialVersionUID = 6878200373841863351L;

    public LackofArgsException() {
        super();
    }

    public LackofArgsException(String message, Throwable cause) {
        super(message, cause);
    }

    public LackofArgsException(String message) {
        super(message);
    }

    public LackofArgsException(Throwable cause) {
        super(cause);
    }

}
