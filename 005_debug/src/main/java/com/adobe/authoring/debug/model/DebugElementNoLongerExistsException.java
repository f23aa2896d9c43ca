package com.adobe.authoring.debug.model;

import com.adobe.authoring.debug.AuthDebugException;

/**
 * A debug element (variable, frame or target) that vanished, e.g. because the player resumed or
 * the session ended. The code tells which kind of element: 1 a variable, 2 a stack frame, 3 the
 * session of a target.
 */
public class DebugElementNoLongerExistsException extends AuthDebugException
{
	private static final long serialVersionUID = 1L;

	public DebugElementNoLongerExistsException(int code)
	{
		super(Messages.getString("DebugElementNoLongerExistsException." + code), null); //$NON-NLS-1$
	}
}
