package com.adobe.authoring.debug.model;

import flash.tools.debugger.Variable;

/**
 * An argument of a stack frame, read afresh from its frame by name.
 */
public class AuthArgumentVariable extends AuthStackVariable
{
	public AuthArgumentVariable( AuthDebugTarget debugTarget,
			AuthStackFrame parent, Variable underlyingVariable, String name )
	{
		super( debugTarget, parent, underlyingVariable, name );
	}

	public Variable getFlashVariable() throws DebugElementNoLongerExistsException
	{
		return getParentFrame().getRawArgument( getName() );
	}
}
