package com.adobe.authoring.debug;

/**
 * A failure of a debugger operation, reported to the authoring tool's callers.
 */
public class AuthDebugException extends Exception
{
	private static final long serialVersionUID = 1L;

	public AuthDebugException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
