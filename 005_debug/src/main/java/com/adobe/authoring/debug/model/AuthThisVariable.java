package com.adobe.authoring.debug.model;

import flash.tools.debugger.Variable;

/**
 * The "this" of a stack frame, read afresh from its frame.
 */
public class AuthThisVariable extends AuthStackVariable
{
	public AuthThisVariable( AuthDebugTarget debugTarget,
			AuthStackFrame parent, Variable underlyingVariable )
	{
		super( debugTarget, parent, underlyingVariable, underlyingVariable.getName() );
	}

	public Variable getFlashVariable() throws DebugElementNoLongerExistsException
	{
		return getParentFrame().getRawThis();
	}
}
