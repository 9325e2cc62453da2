/*
 * Unchecked exception carrying a message and a cause, so callers need not declare it.
 */
package com.dortevia.exec;

public class ProcessRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public ProcessRuntimeException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
	
}
