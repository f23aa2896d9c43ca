/*
 * Presents a stack frame's scope chain as a synthetic debugger Value of type Object, so the chain
 * can be shown as one expandable node. Each member query reads the frame's raw scope chain afresh.
 * When the frame no longer exists, queries return an empty array, a count of zero or null rather
 * than throwing. All other attributes are fixed constants.
 */
package com.adobe.authoring.debug.model;

import flash.tools.debugger.Isolate;
import flash.tools.debugger.NoResponseException;
import flash.tools.debugger.NotConnectedException;
import flash.tools.debugger.NotSuspendedException;
import flash.tools.debugger.Session;
import flash.tools.debugger.Value;
import flash.tools.debugger.Variable;
import flash.tools.debugger.VariableType;
import flash.tools.debugger.concrete.DVariable;

/**
 * A Value representing the current scope chain
 */
public class ScopeChainValue implements Value {
	
	private final AuthStackFrame m_frame;
	
	public ScopeChainValue(AuthStackFrame frame)
	{
		m_frame = frame;
	}

	@Override
	public int getType()
	{
		return VariableType.OBJECT;
	}

	@Override
	public String getTypeName()
	{
		return "Object";
	}

	@Override
	public String getClassName()
	{
		return "Object";
	}

	@Override
	public long getId()
	{
		return 0;
	}

	@Override
	public String getValueAsString()
	{
		// The display text comes from the message bundle, not from any scope object.
		return Messages.getString("ScopeChainVariable.scopeChainNameInVariablesView");
	}

	@Override
	public Variable[] getMembers(Session s) throws NotSuspendedException,
												   NoResponseException,
												   NotConnectedException
	{
		try
		{
			return m_frame.getRawScopeChain();
		}
		catch (DebugElementNoLongerExistsException e)
		{
			return new Variable[0];
		}
	}

	@Override
	public Variable getMemberNamed(Session s, String name)
			throws NotSuspendedException, NoResponseException,
			NotConnectedException
	{
		try
		{
			// Members are looked up by position, so the name "2" returns the third scope-chain
			// entry. Non-numeric names return null, and so do out-of-range ones such as "-1" or a
			// number equal to the chain length.
			int index = Integer.parseInt(name);
			return m_frame.getRawScopeChain()[index];
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			return null;
		}
		catch (DebugElementNoLongerExistsException e)
		{
			return null;
		}
	}

	@Override
	public int getMemberCount(Session s) throws NotSuspendedException,
												NoResponseException,
												NotConnectedException
	{
		try
		{
			return m_frame.getRawScopeChain().length;
		}
		catch (DebugElementNoLongerExistsException e)
		{
			return 0;
		}
	}

	@Override
	public int getAttributes()
	{
		return 0;
	}

	@Override
	public boolean isAttributeSet(int variableAttribute)
	{
		return false;
	}

	@Override
	public Object getValueAsObject()
	{
		return new Object();
	}

	@Override
	public String[] getClassHierarchy(boolean allLevels)
	{
		String [] retValue = { "Object" };
		return retValue;
	}

	@Override
	public Variable[] getPrivateInheritedMembers()
	{
		// No private inherited members are reported, so this and the named lookup below both
		// return empty arrays.
		return new DVariable[0];
	}

	@Override
	public Variable[] getPrivateInheritedMemberNamed(String name)
	{
		return new DVariable[0];
	}

	@Override
	public int getIsolateId()
	{
		// the chain belongs to the main worker
		return Isolate.DEFAULT_ID;
	}
}
