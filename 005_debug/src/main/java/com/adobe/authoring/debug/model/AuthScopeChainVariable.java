package com.adobe.authoring.debug.model;

import flash.tools.debugger.Variable;

/**
 * The scope chain of a stack frame, shown as one variable whose members are the chain's entries.
 */
public class AuthScopeChainVariable extends AuthStackVariable
{
	public AuthScopeChainVariable( AuthDebugTarget debugTarget,
			AuthStackFrame parent, Variable underlyingVariable, String name )
	{
		super( debugTarget, parent, underlyingVariable, name );
	}

	public Variable getFlashVariable() throws DebugElementNoLongerExistsException
	{
		Variable head = getParentFrame().getRawScopeChainHead();
		if( head == null )
			throw new DebugElementNoLongerExistsException( 1 );
		return head;
	}
}
