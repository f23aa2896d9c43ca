/*
 * Presents a stack frame's scope chain to the debugger as a single variable. Its name comes from
 * the localized strings and its value wraps the frame. It is public, at level 0 and read-only. It
 * never reports a change, never needs a getter and belongs to the default isolate.
 */
package com.adobe.authoring.debug.model;

import flash.tools.debugger.Isolate;
import flash.tools.debugger.Session;
import flash.tools.debugger.Value;
import flash.tools.debugger.Variable;
import flash.tools.debugger.VariableAttribute;
import flash.tools.debugger.events.FaultEvent;

/**
 * The head of a stack frame's scope chain: a read-only variable whose value is the chain itself.
 */
public class ScopeChainVariable implements Variable {

	/**
	 * The value is built once per variable, so every getValue call returns the same object.
	 */
	private final ScopeChainValue m_value;

	public ScopeChainVariable(AuthStackFrame frame)
	{
		m_value = new ScopeChainValue(frame);
	}

	@Override
	public String getName()
	{
		return Messages.getString("ScopeChainVariable.scopeChainNameInVariablesView"); //$NON-NLS-1$
	}

	@Override
	public String getQualifiedName()
	{
		return getName();
	}

	@Override
	public String getNamespace()
	{
		return ""; //$NON-NLS-1$
	}

	@Override
	public int getScope()
	{
		return VariableAttribute.PUBLIC_SCOPE;
	}

	@Override
	public int getLevel()
	{
		return 0;
	}

	@Override
	public String getDefiningClass()
	{
		return null;
	}

	@Override
	public int getAttributes()
	{
		return VariableAttribute.READ_ONLY;
	}

	@Override
	public boolean isAttributeSet(int variableAttribute)
	{
		// READ_ONLY is the only bit set, so this is true for any mask that includes it and false
		// for zero.
		return (getAttributes() & variableAttribute) != 0;
	}

	@Override
	public Value getValue()
	{
		return m_value;
	}

	@Override
	public boolean hasValueChanged(Session s)
	{
		return false;
	}

	@Override
	public FaultEvent setValue(Session s, int type, String value)
	{
		// This matches the READ_ONLY attribute: any edit throws, and the exception names the
		// variable.
		throw new UnsupportedOperationException(getName());
	}

	@Override
	public boolean needsToInvokeGetter()
	{
		return false;
	}

	@Override
	public void invokeGetter(Session s)
	{
		// there is no getter behind the scope chain
	}

	@Override
	public int getIsolateId()
	{
		return Isolate.DEFAULT_ID;
	}
}
