/*
 * Another CorruptedException subtype with no extra state; a catch of the parent type covers it,
 * and its constructors simply forward message and cause.
 */
package com.ralvalor.cssp.open.web.exception;

public class MutilInstructionException extends CorruptedException {

	private static final long serialVersionUID = 6878200373841863351L;

	public MutilInstructionException() {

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
