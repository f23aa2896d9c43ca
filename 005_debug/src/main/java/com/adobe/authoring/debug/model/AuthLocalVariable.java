package com.adobe.authoring.debug.model;

import flash.tools.debugger.Variable;

/**
 * A local variable of a stack frame, read afresh from its frame by name.
 */
public class AuthLocalVariable extends AuthStackVariable
{
	public AuthLocalVariable( AuthDebugTarget debugTarget,
			AuthStackFrame parent, Variable underlyingVariable, String name )
	{
		super( debugTarget, parent, underlyingVariable, name );
	}

	public Variable getFlashVariable() throws DebugElementNoLongerExistsException
	{
		return getParentFrame().getRawLocal( getName() );
	}
}
