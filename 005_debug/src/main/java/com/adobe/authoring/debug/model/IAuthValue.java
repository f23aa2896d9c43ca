package com.adobe.authoring.debug.model;

import com.adobe.authoring.debug.AuthDebugException;

/**
 * The value of a variable of the debug model.
 */
public interface IAuthValue
{
	String getReferenceTypeName() throws AuthDebugException;

	String getValueString();

	IAuthVariable[] getVariables();

	boolean hasVariables();
}
