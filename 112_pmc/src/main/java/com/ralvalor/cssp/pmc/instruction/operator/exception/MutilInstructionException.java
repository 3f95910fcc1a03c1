/*
 * Checked subclass of CorruptedException, so handlers catching CorruptedException also catch it;
 * its constructors only forward message and cause to Exception and add no fields or behaviour.
 */
package com.ralvalor.cssp.pmc.instruction.operator.exception;

public class MutilInstructionException extends CorruptedException {

    private static final long serialVersionUID = 6878200373841863351L;

    public MutilInstructionException() {
        super();
    }

    public MutilInstructionException(String message, Throwable cause) {
        super(message, cause);
    }

    public MutilInstructionException(String message) {
        super(message);
    }

    public MutilInstructionException(Throwable cause) {
        super(cause);
    }

}
