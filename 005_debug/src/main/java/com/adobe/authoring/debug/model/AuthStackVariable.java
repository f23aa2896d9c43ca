/*
 * A stack variable belongs to an AuthStackFrame, and its parent, validity and id are all taken
 * from that frame.
 */
package com.adobe.authoring.debug.model;

import flash.tools.debugger.Variable;

public abstract class AuthStackVariable extends AuthVariable
{

	public AuthStackVariable( AuthDebugTarget debugTarget,
							  AuthStackFrame parent,
							  Variable underlyingVariable,
							  String name )
	{
		super( debugTarget, underlyingVariable, name );
		fParentFrame = parent;
	}

	public AuthStackFrame getParentFrame()
	{
		return fParentFrame;
	}

	public AuthDebugElement getParent()
	{
		return fParentFrame;
	}

	protected long getParentVarId()
	{
		// derived from the parent frame's position: -100 - index from top
		return -100L - fParentFrame.getIndexFromTop();
	}

	public boolean isValid()
	{
		return fParentFrame.isValid();
	}

	protected void throwExceptionIfInvalid() throws DebugElementNoLongerExistsException
	{
		// Becomes invalid as soon as the parent frame is unbound or its rebuild fails.
		if( !isValid() )
			throw new DebugElementNoLongerExistsException( 1 );
	}

	public String getExpressionText()
	{
		return getName();
	}

	private final AuthStackFrame fParentFrame;
}
