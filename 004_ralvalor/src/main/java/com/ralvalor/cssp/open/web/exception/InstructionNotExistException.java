/*
 * Subtype of CorruptedException with no state of its own, so a catch of CorruptedException also
 * takes it; each constructor only forwards to the parent's.
 */
package com.ralvalor.cssp.open.web.exception;

public class InstructionNotExistException extends CorruptedException  {

	private static final long serialVersionUID = 6878200373841863351L;

	public InstructionNotExistException() {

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
