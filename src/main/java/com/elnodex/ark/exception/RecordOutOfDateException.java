/*
 * Unchecked exception type whose getMessage is overridden to return a fixed value.
 */
package com.elnodex.ark.exception;

public class RecordOutOfDateException extends RuntimeException {
	@Override
	public String getMessage() {
		return "";
	}
}
