/*
 * Checked subclass of CorruptedException that InstructionReceiver.consume catches around operator
 * lookup and processing; consume logs it and still passes the parsed result on to
 * doInstructionResult.
 */
package com.ralvalor.cssp.pmc.instruction.operator.exception;

public class InstructionNotExistException extends CorruptedException {

    private static final long serialVersionUID = 6878200373841863351L;

    public InstructionNotExistException() {
        super();
    }

    public InstructionNotExistException(String message, Throwable cause) {
        super(message, cause);
    }

    public InstructionNotExistException(String message) {
        super(message);
    }

    public InstructionNotExistException(Throwable cause) {
        super(cause);
    }

}
